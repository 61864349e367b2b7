package com.efs.sdk.base.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stats.AltLogSender;
import com.efs.sdk.base.core.util.CacheFileUtil;
import com.efs.sdk.base.core.util.concurrent.ThreadManager;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The reporting SDK's upload side from LogSendHandler: cached logs go to a local server, failures
 * are retried five times before the longer wait; one process holds the upload lock; uploaded bytes
 * are counted per window. Uploads run inline instead of on the worker pool.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControllerCenter.GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        env.mAppContext = app;
        env.mAppid = "App1";
        field(WorkThreadUtil.class, "executor").set(null, new InlineExecutor());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void waitForLock() {
        ProcessFileLock lock = ProcessFileLock.ProcessFileLockHolder.getInstance();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!lock.isReady() && System.nanoTime() < end) {
            Thread.yield(); // the lock is taken on a thread of its own
        }
        assertTrue(lock.isReady());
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
            exchange.sendResponseHeaders(code, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void uploadCachedLogs_sendsAndDeletes_retriesFiveTimesOnFailure() throws Exception {
        waitForLock();
        // the SDK's own stat logs skip the flow limit and go to the backup address
        String statType = decrypt_string.decrypt(new int[]{33134, 25, 15});
        File logDir = CacheFileUtil.getLogDir(app, false);
        List<String> received = new ArrayList<>();
        HttpServer ok = server(200, received);
        try {
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl =
                    "http://127.0.0.1:" + ok.getAddress().getPort() + "/log";
            assertTrue(CacheManager.getInstance().save(statType, "{\"n\":1}".getBytes()));
            LogSendHandler.getInstance().sendEmptyMessage(0);
            shadowOf(ThreadManager.handlerThread.getLooper()).idle();
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("{\"n\":1}"));
            assertEquals(0, logDir.listFiles().length);
        } finally {
            ok.stop(0);
        }

        List<String> refused = new ArrayList<>();
        HttpServer bad = server(500, refused);
        try {
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl =
                    "http://127.0.0.1:" + bad.getAddress().getPort() + "/log";
            CacheManager.getInstance().save(statType, "{\"n\":2}".getBytes());
            LogSendHandler.getInstance().sendEmptyMessage(0);
            shadowOf(ThreadManager.handlerThread.getLooper()).idle();
            // five rounds at once, then the loop waits getLogSendDelayMills; the log stays cached
            assertEquals(5, refused.size());
            assertEquals(1, logDir.listFiles().length);
        } finally {
            bad.stop(0);
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl = null;
        }
    }

    /**
     * The set-up alone starts the send loops: one send interval later a cached stat log is
     * uploaded (the stat logs go to the unsigned sender), and the code-log loop is waiting too.
     */
    @Test
    public void setUpStartsTheSendLoops() throws Exception {
        String statType = decrypt_string.decrypt(new int[]{33134, 25, 15});
        List<String> received = new ArrayList<>();
        HttpServer ok = server(200, received);
        try {
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl =
                    "http://127.0.0.1:" + ok.getAddress().getPort() + "/log";
            assertTrue(CacheManager.getInstance().save(statType, "{\"n\":3}".getBytes()));
            ControllerCenter.init(app);
            assertTrue(LogSendHandler.getInstance().hasMessages(10));
            waitForLock();
            shadowOf(ThreadManager.handlerThread.getLooper())
                    .idleFor(Duration.ofMillis(ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills()));
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("{\"n\":3}"));
        } finally {
            ok.stop(0);
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl = null;
        }
    }

    // The signed senders (Remote/BackupLogSender) stop at their hidden HTTP method name under the
    // hidden-string stand-in, so the tests below let the SDK's unsigned AltLogSender do the upload.
    @Test
    public void codeLogs_message10SendsThemAfterSetUp_sendThreadLives() throws Exception {
        waitForLock();
        ControllerCenter.init(app);
        Field codeSender = field(LogSendHandler.class, "codeSender");
        codeSender.set(LogSendHandler.getInstance(), new AltLogSender());
        File codeDir = CacheFileUtil.getLogDir(app, true);
        codeDir.mkdirs();
        Files.write(new File(codeDir, "code_1").toPath(), "trace-1".getBytes());
        List<String> received = new ArrayList<>();
        HttpServer ok = server(200, received);
        try {
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl =
                    "http://127.0.0.1:" + ok.getAddress().getPort() + "/log";
            LogSendHandler.getInstance().sendEmptyMessage(10);
            shadowOf(ThreadManager.handlerThread.getLooper()).idle();
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("trace-1"));
            assertEquals(0, codeDir.listFiles().length);
            assertTrue(ThreadManager.handlerThread.isAlive());
        } finally {
            ok.stop(0);
            codeSender.set(LogSendHandler.getInstance(), new BackupLogSender());
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl = null;
        }
    }

    @Test
    public void flowLimitHit_isCountedByTheCollectorAndSentWithTheNextRound() throws Exception {
        waitForLock();
        ControllerCenter.init(app);
        // the size limits are keyed by the window names, hidden in two tables that the stand-in
        // gives apart; the test keys them as the SDK does
        @SuppressWarnings("unchecked")
        Map<String, Long> limits = (Map<String, Long>) field(FlowLimitHandler.class, "SIZE_LIMITS").get(null);
        @SuppressWarnings("unchecked")
        Set<String> windows = ((Map<String, Long>) field(FlowLimitHandler.class, "FLUSH_INTERVALS").get(null)).keySet();
        for (String window : windows) {
            limits.put(window, 1048576L);
        }
        LogSendHandler.getInstance().sender = new AltLogSender();
        List<String> received = new ArrayList<>();
        HttpServer ok = server(200, received);
        try {
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl =
                    "http://127.0.0.1:" + ok.getAddress().getPort() + "/log";
            // more than any window allows (1 or 2 MiB)
            assertFalse(FlowLimitHandler.getInstance().checkFlowLimit("queue", 3_000_000L));
            LogSendHandler.getInstance().sendEmptyMessage(0);
            shadowOf(ThreadManager.handlerThread.getLooper()).idle();
            assertEquals(1, received.size());
            assertTrue(received.get(0).contains("flow_limit"));
        } finally {
            ok.stop(0);
            limits.keySet().removeAll(windows);
            LogSendHandler.getInstance().sender = new RemoteLogSender();
            RemoteConfigManager.getInstance().remoteConfig.mUploadUrl = null;
        }
    }

    @Test
    public void oneUploadingProcess_holdsTheLockFile() {
        waitForLock();
        // taken once per process (in the files of the test that came first) and kept
        assertTrue(ProcessFileLock.lock.isValid() && !ProcessFileLock.lock.isShared());
    }

    @Test
    public void cachedLog_isReadBackUnderItsWholeType() {
        assertTrue(CacheManager.getInstance().save("net_perf", "{\"n\":4}".getBytes()));
        List<LogDto> logs = CacheManager.getInstance().getLogDto(10, new IFileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }

            @Override
            public boolean hasTask() {
                return true;
            }

            @Override
            public void finish() {
            }
        });
        assertEquals(1, logs.size());
        assertEquals("net_perf", logs.get(0).getLogType());
    }

    @Test
    public void trafficLimit_countsUploadedBytesPerWindowAndResets() throws Exception {
        FlowLimitHandler handler = FlowLimitHandler.getInstance();
        handler.sendMessage(Message.obtain(handler, 0, 500, 0, "queue"));
        handler.sendMessage(Message.obtain(handler, 0, 250, 0, "queue"));
        shadowOf(ThreadManager.looperThread.getLooper()).idle();
        Field field = FlowLimitHandler.class.getDeclaredField("prefs");
        field.setAccessible(true);
        SharedPreferences prefs = (SharedPreferences) field.get(handler);
        String day = decrypt_string.decrypt(new int[]{17674, 108, 102, 101, 125, 85, 110, 107, 115});
        String sep = decrypt_string.decrypt(new int[]{45798, 185});
        assertEquals(750L, prefs.getLong(day, 0));
        assertEquals(750L, prefs.getLong(day + sep + "queue", 0));
        // three windows, four counters each (all, queue, network, both)
        int counters = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (Long.valueOf(750L).equals(e.getValue())) {
                counters++;
            }
        }
        assertEquals(12, counters);
        // a window whose time is up starts again at zero; the others keep counting
        handler.sendMessage(Message.obtain(handler, 1, 0, 0, day));
        shadowOf(ThreadManager.looperThread.getLooper()).idle();
        assertEquals(0L, prefs.getLong(day + sep + "queue", -1));
        String hour = decrypt_string.decrypt(new int[]{4578, 132, 142, 141, 149, 189, 138, 141, 151, 144});
        assertEquals(750L, prefs.getLong(hour, 0));
    }

    private static final class InlineExecutor extends AbstractExecutorService {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return new ArrayList<>();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
