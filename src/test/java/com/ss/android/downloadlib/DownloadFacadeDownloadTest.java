package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ad's app download through the ad downloader's entry: DownloadFacade binds the ad's model to a
 * download button task, then a click on it goes through the task (DownloadActionHandler,
 * DownloadController2, DownloadUtils) to the app downloader and the engine, which fetches the APK
 * from a local server. Under the decrypt_string stand-in the engine can't open its output file
 * (the file mode is a hidden string), so the download ends there, failed with 1000, and the
 * button's listener hears the start and the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeDownloadTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final byte[] body = new byte[32 * 1024];

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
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
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class ButtonListener implements DownloadStatusChangeListener {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        DownloadShortInfo failure;

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
            started.countDown();
        }

        @Override
        public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo shortInfo) {
            // A status update can reach the button before the engine has set the error code: wait
            // for the one that carries it.
            failure = shortInfo;
            if (shortInfo.failStatus != 0) {
                failed.countDown();
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo shortInfo) {
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo shortInfo) {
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
    public void clickOnAnAdDownloadFetchesTheApkAndReportsTheStandInFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        // Under the app's external storage no storage permission is asked for.
        File dir = new File(context.getExternalCacheDir().getParent(), "ads");
        dir.mkdirs();

        DownloadFacade facade = DownloadFacade.getInstance(context);
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(42L).setIsAd(true).setLogExtra("{}")
                .setDownloadUrl(url).setAppName("Game").setPackageName("com.example.game").setFilePath(dir.getAbsolutePath())
                .setFileName("game.apk").build();
        AdDownloadEventConfig eventConfig = new AdDownloadEventConfig.Builder().setDownloadScene(1).build();
        AdDownloadController controller = new AdDownloadController.Builder().setLinkMode(0).setDownloadMode(0).build();
        ButtonListener listener = new ButtonListener();

        facade.startDownload(context, 7, listener, model);
        // Binding runs on the facade's pool: the click goes to the task once it is bound.
        final String taskUrl = url;
        runUntil(new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                return DownloadTaskManager.getInstance().getDownloadTask(taskUrl) != null || super.await(timeout, unit);
            }
        });
        facade.handleDownloadAction(url, 42L, 2, eventConfig, controller, null);
        runUntil(listener.failed);

        assertEquals(0, listener.started.getCount());
        assertEquals(1, requests.get());
        assertNotNull(listener.failure);
        assertEquals(-1, listener.failure.status);
        assertEquals(1000, listener.failure.failStatus);
        assertTrue(listener.failure.fileName.endsWith("game.apk"));
    }
}
