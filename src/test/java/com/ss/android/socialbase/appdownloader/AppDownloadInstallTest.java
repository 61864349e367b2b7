package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertArrayEquals;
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
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An app download through the app downloader's entry (AppConfig.startDownload with a
 * DownloadRequestBuilder) from a local server, then the install request for the finished task:
 * the install intent views the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadInstallTest {
    // The package mime type as the installer compares it (through the decrypt_string stand-in).
    private static final String APK_MIME = decrypt_string.decrypt(new int[]{2721, 192, 209, 209, 205, 200, 194, 192, 213, 200, 206,
            207, 142, 215, 207, 197, 143, 192, 207, 197, 211, 206, 200, 197, 143, 209, 192, 194, 202, 192, 198, 196, 140, 192, 211, 194,
            201, 200, 215, 196});

    private HttpServer server;
    private final byte[] body = new byte[64 * 1024];
    private File dir;

    @Before
    public void setUp() throws IOException {
        new Random(3).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "apps");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class EndListener extends AbsDownloadListener {
        final CountDownLatch ended = new CountDownLatch(1);
        DownloadInfo successInfo;
        BaseException failure;

        @Override
        public void onSuccessed(DownloadInfo info) {
            successInfo = info;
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

    @Test
    public void downloadsApkAndStartsInstallIntentForTheSavedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EndListener listener = new EndListener();
        DownloadRequestBuilder builder = new DownloadRequestBuilder(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk")
                .name("app.apk").title("App").savePath(dir.getAbsolutePath()).mimeType(APK_MIME)
                .showNotification(false).mainThreadListener(listener);

        int id = AppConfig.getInstance().startDownload(builder);
        assertTrue(id != 0);
        runUntil(listener.ended);

        assertNull(listener.failure);
        assertNotNull(listener.successInfo);
        File apk = new File(dir, "app.apk");
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        assertEquals(-3, Downloader.getInstance(context).getStatus(id));

        // A finished task's control action installs it.
        AppConfig.getInstance().controlTask(context, id, -3);
        final Intent[] install = new Intent[1];
        CountDownLatch started = new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                install[0] = install[0] != null ? install[0] : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null || super.await(timeout, unit);
            }
        };
        runUntil(started);

        assertNotNull(install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertTrue((install[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
