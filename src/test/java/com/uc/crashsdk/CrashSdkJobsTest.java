package com.uc.crashsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.file.CrashSwitch;
import com.uc.crashsdk.file.CrashUploader;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.file.ReportManager;
import com.uc.crashsdk.file.ThreadScheduler;
import com.uc.crashsdk.file.XorFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The crash SDK's jobs from their entries: configuration, foreground tracking, daily counts,
 * upload, remote switch, restart after a crash. Hidden strings come from the decrypt_string
 * stand-in, so where the code compares them with each other the test uses the same call.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashSdkJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FileUtils2.init(app);
        CrashConfig.init(new CustomInfo(), new VersionInfo());
        // a switch request of an earlier test marks the process as checked (the stored answer is
        // no longer read); each test starts as a new process
        Field running = ReportManager.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, false);
    }

    private static VersionInfo version(String v, String build) {
        VersionInfo info = new VersionInfo();
        info.mVersion = v;
        info.mBuildId = build;
        return info;
    }

    @Test
    public void configure_holdsCopiesAppliesRulesAndCountsChanges() {
        CustomInfo info = new CustomInfo();
        info.mAppId = "app1";
        info.mOmitJavaCrash = true;
        info.mSwitchKeyHeader = new byte[]{1, 2, 3, 4};
        info.mSwitchKeyIv = new byte[]{5, 6, 7, 8};
        CrashConfig.init(info, version("1.2", "b7"));
        info.mAppId = "changed";
        assertEquals("app1", CrashConfig.getAppId());
        // the switch key is held as its own copy: neither the caller's array nor a reader's edit
        // of what it was handed changes it
        info.mSwitchKeyHeader[0] = 9;
        info.mSwitchKeyIv[0] = 9;
        CrashSwitch.getHeaderBytes()[1] = 9;
        assertArrayEquals(new byte[]{1, 2, 3, 4}, CrashSwitch.getHeaderBytes());
        assertArrayEquals(new byte[]{5, 6, 7, 8}, AppInfo.getIvBytes());
        // omitting Java crashes turns their default handler off
        assertFalse(CrashConfig.isCallJavaDefaultHandler());
        assertEquals("1.2", CrashConfig.getVersion());
        assertEquals("b7", CrashConfig.getBuildId());
        // an empty version falls back to the installed version name
        CrashConfig.updateVersionInfo(new VersionInfo());
        assertEquals(AppInfo.getVersion(), CrashConfig.getVersion());

        Bundle bundle = new Bundle();
        bundle.putString("mUserId", "u1");
        bundle.putInt("mMaxAnrLogCountPerProcess", 5);
        CustomInfo next = CrashConfig.mergeBundleIntoInfo(null, bundle);
        assertEquals(2, CrashConfig.updateConfig(next));
        assertEquals("u1", CrashConfig.getUserId());
        assertEquals(0, CrashConfig.updateConfig(next));

        Bundle wrong = new Bundle();
        wrong.putString("mMaxAnrLogCountPerProcess", "five");
        try {
            CrashConfig.mergeBundleIntoInfo(null, wrong);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        CustomInfo same = new CustomInfo();
        same.mCrashLogsFolderName = same.mTagFilesFolderName;
        try {
            CrashConfig.validateFolders(same);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // without the native library the settings pushes run through the stand-in
        CrashConfig.syncBasicInfo();
        CrashConfig.pushLogSettings();
        CrashConfig.pushRuntimeSettings();
        assertTrue(CrashMonitor.isMainProcess());
    }

    @Test
    public void foregroundTracking_followsActivityLifecycle() {
        assertTrue(CrashMonitor.registerLifecycle(app));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CrashMonitor.isBackgroundOnly()); // in the foreground, not exited
        // the state file's open mode is a hidden string, so the Java write fails and is logged
        controller.pause().stop();
        assertFalse(CrashMonitor.isBackgroundOnly());
        // the last activity gone: the session is marked as exited
        controller.destroy();
        assertTrue(CrashMonitor.isCrashed());
        // back to the foreground clears it
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(CrashMonitor.isCrashed());
        assertTrue(CrashMonitor.isBackgroundOnly());
    }

    @Test
    public void dailyCounts_recordKeysIntoStatusFile() throws Exception {
        File status = new File(CrashMonitor.getStatusFilePath());
        status.delete();
        CrashInfoFile.recordKeyCount(100, 2);
        String text = new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8);
        String name = CrashInfoFile.getKeyNames().get(100);
        assertTrue(text.contains(CrashReport.getSessionTag()));
        assertTrue(text.contains(name));
        assertTrue(text.endsWith("2" + decrypt_string.decrypt(new int[]{38340, 206})));
        // a zero count and an unknown key leave the file alone
        CrashInfoFile.recordKeyCount(100, 0);
        assertFalse(CrashInfoFile.dispatch(751, new Object[]{12345, 1}));
        assertEquals(text, new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8));

        // the stand-in's tag markers don't pair up, so reporting finds no tag and tells nobody
        List<String> stats = new ArrayList<>();
        CrashCallbackDispatcher.setClient(new RecordingClient(stats));
        assertFalse(CrashInfoFile.dispatch(755, new Object[]{status.getPath()}));
        assertTrue(stats.isEmpty());
    }

    @Test
    public void callbacks_clientFirstThenAtMostThreeCallbacks() {
        List<String> seen = new ArrayList<>();
        CrashCallbackDispatcher.setClient(new RecordingClient(seen));
        ValueCallback<Bundle> cb = bundle -> seen.add("cb" + bundle.size());
        int added = 0;
        for (int i = 0; i < 5; i++) {
            if (CrashCallbackDispatcher.addStatsCallback(cb)) {
                added++;
            }
        }
        assertEquals(3, added);
        CrashCallbackDispatcher.notifyAddCrashStats("tag", 100, 4);
        assertEquals("[tag:100:4, cb3, cb3, cb3]", seen.toString());
        File log = new File("x.log");
        assertEquals(new File("swapped"), CrashCallbackDispatcher.beforeUpload(log));
    }

    private static HttpServer server(int code, List<String> bodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bodies.add(out.toString("UTF-8"));
            byte[] answer = "ok".getBytes();
            exchange.sendResponseHeaders(code, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void upload_postsFileAndRetriesOnce() throws Exception {
        File log = new File(app.getFilesDir(), "crash.log");
        Files.write(log.toPath(), "crash-content".getBytes());
        List<String> bodies = new ArrayList<>();
        HttpServer ok = server(200, bodies);
        try {
            String url = "http://127.0.0.1:" + ok.getAddress().getPort() + "/up";
            assertTrue(CrashUploader.uploadFile(log, "token1", url));
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0).contains("crash-content"));
            assertTrue(bodies.get(0).contains("token1"));
            assertArrayEquals("ok".getBytes(), CrashUploader.postBytes(url, new byte[]{1, 2}));
        } finally {
            ok.stop(0);
        }
        List<String> failed = new ArrayList<>();
        HttpServer bad = server(500, failed);
        try {
            String url = "http://127.0.0.1:" + bad.getAddress().getPort() + "/up";
            assertFalse(CrashUploader.uploadFile(log, "token1", url));
            assertEquals(2, failed.size());
            assertNull(CrashUploader.postBytes(url, new byte[]{1}));
            // an empty file is not sent
            File empty = new File(app.getFilesDir(), "empty.log");
            Files.write(empty.toPath(), new byte[0]);
            assertFalse(CrashUploader.uploadFile(empty, "t", url));
            assertEquals(3, failed.size());
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void remoteSwitch_storedAnswerTurnsStatsOffAndRequestFailsFast() {
        CrashReport.prepare();
        File stack = new File(CrashMonitor.getStackFilePath());
        stack.getParentFile().mkdirs();
        stack.delete();
        String sep = decrypt_string.decrypt(new int[]{33832, 8});
        String off = decrypt_string.decrypt(new int[]{12074, 24});
        assertTrue(XorFileStore.writeEncodedFile(stack.getPath(),
                off + sep + System.currentTimeMillis() + sep + 1));
        assertTrue(CrashSwitch.isSwitchOff());
        assertTrue(CrashSwitch.shouldSkip(false, "stats"));
        // an answer older than 72 hours no longer counts
        assertTrue(XorFileStore.writeEncodedFile(stack.getPath(),
                off + sep + (System.currentTimeMillis() - 73 * 3600_000L) + sep + 1));
        assertFalse(CrashSwitch.isSwitchOff());
        stack.delete();

        ReportManager.scheduleReport();
        shadowOf(ThreadScheduler.getHandler(0).getLooper()).idleFor(Duration.ofSeconds(91));
        // the request can't be built without the hidden cipher, so no answer is stored and
        // reporting stays on
        assertFalse(stack.exists());
        assertFalse(CrashSwitch.isSwitchOff());
    }

    @Test
    public void debugLevel_fromTheConfigRaisesLimitsAndSkipsTheSwitch() {
        CrashReport.prepare();
        File stack = new File(CrashMonitor.getStackFilePath());
        stack.getParentFile().mkdirs();
        String sep = decrypt_string.decrypt(new int[]{33832, 8});
        String off = decrypt_string.decrypt(new int[]{12074, 24});
        assertTrue(XorFileStore.writeEncodedFile(stack.getPath(),
                off + sep + System.currentTimeMillis() + sep + 1));
        assertTrue(CrashSwitch.isSwitchOff());
        CustomInfo info = new CustomInfo();
        info.mDebugLevel = 3;
        CrashConfig.init(info, new VersionInfo());
        assertEquals(200, CrashConfig.getMaxBuiltinLogFilesCount());
        assertTrue(CrashConfig.isBackupLogs());
        // at level 3 the switch's stored "off" answer is not consulted
        assertFalse(CrashSwitch.isSwitchOff());
    }

    @Test
    public void restart_onlyOncePerInterval() {
        CustomInfo info = new CustomInfo();
        info.mCrashRestartInterval = 10;
        CrashConfig.init(info, new VersionInfo());
        new File(CrashConfig.getTagFilesPath()).mkdirs();
        List<Boolean> restarts = new ArrayList<>();
        CrashCallbackDispatcher.addRestartCallback(bundle -> restarts.add(true));
        CrashMonitor.scheduleRestartIntent();
        CrashMonitor.checkRestartInterval(app);
        assertEquals(1, restarts.size());
        CrashMonitor.checkRestartInterval(app);
        assertEquals(1, restarts.size());
    }

    private static final class RecordingClient implements ICrashClient {
        private final List<String> seen;

        RecordingClient(List<String> seen) {
            this.seen = seen;
        }

        @Override
        public void onLogGenerated(File logFile, String logType) {
        }

        @Override
        public void onClientProcessLogGenerated(String processName, File logFile, String logType) {
        }

        @Override
        public File onBeforeUploadLog(File logFile) {
            return new File("swapped");
        }

        @Override
        public void onCrashRestarting(boolean isJavaCrash) {
        }

        @Override
        public void onAddCrashStats(String processName, int key, int count) {
            seen.add(processName + ":" + key + ":" + count);
        }

        @Override
        public String onGetCallbackInfo(String category, boolean isJavaCrash) {
            return null;
        }
    }
}
