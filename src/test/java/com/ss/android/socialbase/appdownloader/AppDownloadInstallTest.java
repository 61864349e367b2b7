package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.WritableOutputFile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An app download through the app downloader's entry (AppConfig.startDownload with a
 * DownloadRequestBuilder) from a local server, then the install step of the finished task.
 * Under the decrypt_string stand-in the engine can't open its output file (the file mode is a
 * hidden string), so the download itself ends in that failure; the test then puts the file in
 * place and marks the task finished, as a written body would have, before asking to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadInstallTest {
    // The package mime type as the installer compares it (through the decrypt_string stand-in).
    private static final String APK_MIME = decrypt_string.decrypt(new int[]{2721, 192, 209, 209, 205, 200, 194, 192, 213, 200, 206,
            207, 142, 215, 207, 197, 143, 192, 207, 197, 211, 206, 200, 197, 143, 209, 192, 194, 202, 192, 198, 196, 140, 192, 211, 194,
            201, 200, 215, 196});

    private HttpServer server;
    private final byte[] body = new byte[64 * 1024];
    private final AtomicInteger requests = new AtomicInteger();
    private File dir;

    @Before
    public void setUp() throws IOException {
        new Random(3).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Robolectric's file systems have no free space unless told: this one has 400 MB.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "apps");
        dir.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // AppConfig is a process-wide singleton: the next test starts from a fresh one.
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static class EndListener extends AbsDownloadListener {
        final CountDownLatch ended = new CountDownLatch(1);
        BaseException failure;

        @Override
        public void onSuccessed(DownloadInfo info) {
            ended.countDown();
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            failure = e;
            ended.countDown();
        }
    }

    /** Runs the main looper (and the download service the engine asks for) until done says so. */
    private static void runUntil(CountDownLatch done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts /app.apk through AppConfig, runs it to its end, then puts the body in place and marks
     * the task finished. Returns the task id.
     */
    private int downloadAndFinish() throws Exception {
        return downloadAndFinish(null);
    }

    /** As downloadAndFinish(), with the download's own settings. */
    private int downloadAndFinish(JSONObject settings) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        EndListener listener = new EndListener();
        DownloadRequestBuilder builder = new DownloadRequestBuilder(context, url)
                .name("app.apk").title("App").savePath(dir.getAbsolutePath()).mimeType(APK_MIME)
                .showNotification(false).mainThreadListener(listener).downloadSetting(settings);

        int id = AppConfig.getInstance().startDownload(builder);
        // Without a task key the URL is the key of the task id.
        assertEquals(DownloadManager2.computeDownloadId(url, dir.getAbsolutePath()), id);
        runUntil(listener.ended);

        assertEquals(1, requests.get());
        assertNotNull(listener.failure);
        assertEquals(1000, listener.failure.getErrorCode());
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        assertEquals("App", info.getTitle());
        assertEquals("app.apk", info.getName());

        // Each hidden string of the code is its own placeholder under the stand-in, so the type
        // that AppConfig stores is not the one the installer compares: the record gets the
        // installer's, as a real run has one package type throughout.
        Files.write(new File(dir, "app.apk").toPath(), body);
        info.setMimeType(APK_MIME);
        DownloadManager2.getDownloadCache().onDownloadCompleted(id, body.length);
        assertEquals(-3, Downloader.getInstance(context).getStatus(id));
        return id;
    }

    /** Runs the main looper until the install step started an activity or reported gave word. */
    private static Intent awaitInstall(final CountDownLatch reported) throws InterruptedException {
        final Intent[] install = new Intent[1];
        CountDownLatch done = new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                if (install[0] == null) {
                    install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return install[0] != null || reported.getCount() == 0 || super.await(timeout, unit);
            }
        };
        runUntil(done);
        return install[0];
    }

    @Test
    public void finishedDownloadStartsTheInstallIntentForTheSavedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int id = downloadAndFinish();

        // A finished task's control action installs it.
        AppConfig.getInstance().controlTask(context, id, -3);
        Intent install = awaitInstall(new CountDownLatch(1));

        // (Its action is a hidden string, a placeholder under the stand-in.)
        assertNotNull(install);
        assertEquals(Uri.fromFile(new File(dir, "app.apk")), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void hostInterceptorHoldsTheInstallBackAndHearsTheParseResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BaseException[] parsed = new BaseException[1];
        final CountDownLatch asked = new CountDownLatch(1);
        DeleteListener interceptor = new DeleteListener() {
            @Override
            public void onDownloadEvent(int downloadId, int event, String extra, int status, long downloadTime) {
            }

            @Override
            public boolean canDelete(int downloadId, boolean needOpen) {
                asked.countDown();
                return true;
            }

            @Override
            public void onDownloadDeleted(DownloadInfo downloadInfo) {
            }

            @Override
            public void onPackageNameResolved(int downloadId, int event, String expected, String actual, String extra) {
            }

            @Override
            public boolean isCleanEnabled() {
                return false;
            }

            @Override
            public void onAppInstalled(Context c, String packageName) {
            }
        };
        AppConfig.getInstance().initLegacy(context, null, null, interceptor, new DownloadCallback() {
            @Override
            public void handleDownloadEvent(DownloadInfo downloadInfo, BaseException e, int status) {
                if (status == 2001 || status == 11) {
                    parsed[0] = e;
                }
            }
        });
        int id = downloadAndFinish();

        AppConfig.getInstance().controlTask(context, id, -3);
        Intent install = awaitInstall(asked);

        // The file is no package: the parse result is error 2001; the interceptor keeps the
        // install intent from being started.
        assertNotNull(parsed[0]);
        assertEquals(2001, parsed[0].getErrorCode());
        assertNull(install);
    }

    /**
     * The ad downloader's set-up hooks each started install: with the download's check setting
     * on, the check runs once the install has started and, finding no ad record for this plain
     * download, says so to the host's monitor callback (a debug report, level 3).
     */
    @Test
    public void adDownloaderSetUpChecksTheStartedInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The check's message and setting key are hidden strings, placeholders under the stand-in.
        final String noRecord = decrypt_string.decrypt(new int[]{59999, 62, 55, 127, 49, 62, 43, 54, 41, 58, 18, 48, 59, 58, 51, 98, 49, 42,
                51, 51});
        final List<String> reports = new CopyOnWriteArrayList<>();
        // Under the stand-in every download has the same id: ad records that earlier tests left
        // under it would be this download's.
        DownloadModelManager.getInstance().getAdModels().clear();
        DownloadFacade.getInstance(context).getDownloadConfig()
                .setMonitorCallback((message, level, extras) -> reports.add(level + " " + extras)).init();
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{31988, 151, 156, 145, 151, 159, 171, 149, 132, 132, 152,
                157, 154, 159, 171, 153, 155, 144, 145}), 2);
        int id = downloadAndFinish(settings);

        AppConfig.getInstance().controlTask(context, id, -3);
        assertNotNull(awaitInstall(new CountDownLatch(1)));
        runUntil(new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                return reports.stream().anyMatch(r -> r.contains(noRecord)) || super.await(timeout, unit);
            }
        });

        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("3 ") && r.contains(noRecord)));
    }

    /**
     * A download that installs itself without a notification goes on to its install once it is
     * written, without any further call: the host's install handler is asked for it. (The output
     * file is opened by the test's WritableOutputFile; the setting that asks for the install is a
     * hidden key, a placeholder under the stand-in.)
     */
    @Test
    @Config(shadows = WritableOutputFile.class)
    public void finishedAutoInstallDownloadAsksForItsInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        final List<DownloadInfo> asked = new CopyOnWriteArrayList<>();
        final CountDownLatch handled = new CountDownLatch(1);
        AppConfig.getInstance().setInstallHandler((info, callback) -> {
            asked.add(info);
            handled.countDown();
        });
        EndListener listener = new EndListener();
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{32736, 129, 149, 148, 143, 191, 137, 142, 147, 148, 129,
                140, 140, 191, 151, 136, 133, 142, 191, 146, 133, 147, 149, 141, 133}), 1);
        DownloadRequestBuilder builder = new DownloadRequestBuilder(context, url)
                .name("app.apk").title("App").savePath(dir.getAbsolutePath())
                .autoInstallWithoutNotification(true).mainThreadListener(listener).downloadSetting(settings);

        int id = AppConfig.getInstance().startDownload(builder);
        runUntil(listener.ended);
        runUntil(handled);

        assertNull(listener.failure);
        assertEquals(1, asked.size());
        assertEquals(id, asked.get(0).getId());
        assertTrue(new File(dir, "app.apk").exists());
    }
}
