package com.ss.android.downloadlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadEvent;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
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
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * An ad's app download through the ad downloader's entry: DownloadFacade binds the ad's model to a
 * download button task, then a click on it goes through the task (DownloadActionHandler,
 * DownloadController2, DownloadUtils) to the app downloader and the engine, which fetches the APK
 * from a local server. Under the decrypt_string stand-in the engine can't open its output file
 * (the file mode is a hidden string), so the download ends there, failed with 1000, and the
 * button's listener hears the start and the failure; where a test opens the file with the test's
 * WritableOutputFile, the download goes on to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeDownloadTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final byte[] body = new byte[32 * 1024];

    @Before
    public void setUp() throws IOException, InterruptedException {
        // Under the stand-in every download has the same id (its key's format is a hidden string):
        // a button here must not find what earlier tests left under it.
        Downloader downloader = Downloader.getInstance(RuntimeEnvironment.getApplication());
        int id = DownloadManager2.computeDownloadId("url", "path");
        downloader.cancel(id, true);
        runUntil(() -> downloader.getDownloadInfo(id) == null && !downloader.isDownloading(id));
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
        // Robolectric's file systems have no free space unless told: this one has 400 MB.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class ButtonListener implements DownloadStatusChangeListener {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch paused = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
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
            paused.countDown();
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
            finished.countDown();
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

    /** Runs until the condition holds (or the time is up). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        runUntil(new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                return condition.getAsBoolean() || super.await(timeout, unit);
            }
        });
    }

    /**
     * Binds the ad's download of the file at path to a button with the listener, and returns the
     * download's id. Under the app's external storage no storage permission is asked for. (Each ad
     * has a package of its own: a button finds earlier downloads of its package.)
     */
    private int bind(long adId, String path, ButtonListener listener) throws InterruptedException {
        return bind(adId, path, "{}", listener);
    }

    private int bind(long adId, String path, String logExtra, ButtonListener listener) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        File dir = new File(context.getExternalCacheDir().getParent(), "ads");
        dir.mkdirs();
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(adId).setIsAd(true).setLogExtra(logExtra)
                .setDownloadUrl(url).setAppName("Game").setPackageName("com.example.ad" + adId).setFilePath(dir.getAbsolutePath())
                .setFileName(path.substring(1)).build();
        DownloadFacade.getInstance(context).startDownload(context, 7, listener, model);
        // Binding runs on the facade's pool: the click goes to the task once it is bound.
        runUntil(() -> DownloadTaskManager.getInstance().getDownloadTask(url) != null);
        return DownloadManager2.computeDownloadId(url, dir.getAbsolutePath());
    }

    /** A click on the ad's download button (the configs are bound with it). */
    private void click(long adId, String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        AdDownloadEventConfig eventConfig = new AdDownloadEventConfig.Builder().setDownloadScene(1).build();
        AdDownloadController controller = new AdDownloadController.Builder().setLinkMode(0).setDownloadMode(0).build();
        DownloadFacade.getInstance(RuntimeEnvironment.getApplication()).handleDownloadAction(url, adId, 2, eventConfig, controller, null);
    }

    @Test
    public void clickOnAnAdDownloadFetchesTheApkAndReportsTheStandInFailure() throws Exception {
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        DownloadFacade.getInstance(RuntimeEnvironment.getApplication()).getDownloadConfig().setAdConfig(new AdConfig() {
            @Override
            public void reportEvent(DownloadEvent event) {
                events.add(event);
            }

            @Override
            public void reportEventImmediately(DownloadEvent event) {
                events.add(event);
            }
        });
        ButtonListener listener = new ButtonListener();
        bind(42L, "/game.apk", listener);
        click(42L, "/game.apk");
        runUntil(listener.failed);

        assertEquals(0, listener.started.getCount());
        assertEquals(1, requests.get());
        assertNotNull(listener.failure);
        assertEquals(-1, listener.failure.status);
        assertEquals(1000, listener.failure.failStatus);
        assertTrue(listener.failure.fileName.endsWith("game.apk"));
        // The ad's events carry its id and the scene of the click's event config (an earlier test's
        // downloads may still report theirs).
        DownloadEvent event = events.stream().filter(e -> e.getAdId() == 42L).findFirst().orElse(null);
        assertNotNull(event);
        assertEquals(1, event.getScene());
    }

    /**
     * With the settings' task-key flag on, a download whose URL gives no file-name key is kept
     * under its URL, and the lookup by URL still finds its task.
     */
    @Test
    public void taskKeptUnderItsUrlIsFoundWithTheTaskKeyFlagOn() throws Exception {
        JSONObject settings = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{21807, 73, 70, 67, 91, 74, 93, 112, 75, 64, 88, 65, 67, 64, 78, 75, 112, 90, 93, 67, 112, 68, 74, 86}), 1)
                .put(decrypt_string.decrypt(new int[]{41184, 134, 137, 140, 148, 133, 146, 191, 132, 143, 151, 142, 140, 143, 129, 132, 191, 149, 146, 140, 191, 139, 133, 153}), 1);
        DownloadGlobals.setSettings(() -> settings);
        try {
            bind(44L, "/keyed.apk", new ButtonListener());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/keyed.apk";
            assertNotNull(DownloadTaskManager.getInstance().getDownloadTask(url));
        } finally {
            DownloadGlobals.setSettings(null);
        }
    }

    /**
     * A click while the download runs (its server answered with ranges, then holds the rest of the
     * body back) pauses it; the next click resumes it with a request for the bytes still missing,
     * and the file completes. (The output file is opened by the test's WritableOutputFile.)
     */
    @Test
    @Config(shadows = WritableOutputFile.class)
    public void clickPausesTheRunningDownloadAndTheNextClickResumesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] apk = new byte[256 * 1024];
        new Random(5).nextBytes(apk);
        int held = 64 * 1024;
        CountDownLatch answer = new CountDownLatch(1);
        List<String> ranges = new CopyOnWriteArrayList<>();
        server.createContext("/held.apk", exchange -> {
            requests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (apk.length - 1) + "/" + apk.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                if (start == 0) {
                    out.write(apk, 0, held);
                    out.flush();
                    answer.await(20, TimeUnit.SECONDS);
                    out.write(apk, held, apk.length - held);
                } else {
                    out.write(apk, start, apk.length - start);
                }
            } catch (IOException | InterruptedException readerGone) {
                exchange.close();
            }
        });
        ButtonListener listener = new ButtonListener();
        int id = bind(43L, "/held.apk", listener);
        Downloader downloader = Downloader.getInstance(context);

        click(43L, "/held.apk");
        // The server's answer says the download can be resumed, and the first part of the body is in.
        runUntil(() -> downloader.canResume(id) && downloader.getDownloadInfo(id).getCurBytes() > 0);
        click(43L, "/held.apk");
        runUntil(() -> downloader.getStatus(id) == -2 && listener.paused.getCount() == 0);
        answer.countDown();
        assertEquals(0, listener.paused.getCount());
        assertEquals(1, requests.get());

        click(43L, "/held.apk");
        runUntil(listener.finished);
        assertEquals(2, requests.get());
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-"));
        File dir = new File(context.getExternalCacheDir().getParent(), "ads");
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "held.apk").toPath()));
    }

    /**
     * The host's monitor callback, set through the download config, hears the reports, and the
     * errors the downloader catches (init registers the error reporter for them).
     */
    @Test
    public void monitorCallbackSetThroughTheConfigHearsTheReports() throws Exception {
        List<Integer> levels = new CopyOnWriteArrayList<>();
        DownloadFacade.getInstance(RuntimeEnvironment.getApplication()).getDownloadConfig()
                .setMonitorCallback((message, level, extras) -> levels.add(level)).init();

        // The host gave none of the configs the downloader needs: set-up warns (level 2).
        assertEquals(2, (int) levels.get(0));

        // A click on an ad whose log extra isn't JSON: the download's header can't be read from
        // it, and the caught error reaches the monitor as an error (level 1).
        ButtonListener listener = new ButtonListener();
        bind(44L, "/bad.apk", "not json", listener);
        click(44L, "/bad.apk");
        runUntil(() -> levels.contains(1));
        assertTrue(levels.contains(1));
        // its download ends (no such file here) before the next test's downloads, which share its id
        runUntil(listener.failed);
        assertEquals(0, listener.failed.getCount());
    }
}
