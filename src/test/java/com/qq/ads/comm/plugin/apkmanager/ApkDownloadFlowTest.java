package com.qq.ads.comm.plugin.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qq.e.comm.DownloadHostService;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An APK download: ApkManager.startDownload sends the task to the app's download service (the
 * host service named for this build, which hands it to ApkDownloadService), and the service's
 * runner downloads it while the task's listeners hear each status.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadFlowTest {

    private final List<Integer> heard = new CopyOnWriteArrayList<>();

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private void listen(String key) {
        ApkManager.getInstance().addListener(key, new ApkTask() {
            @Override
            public void onStatusChanged(String id, int status, int progress, long total) {
                heard.add(status);
            }
        });
    }

    /** A runner listener that keeps the result code in result[0]. */
    private static ApkDownloadJob.DownloadEventListener resultInto(final int[] result) {
        return new ApkDownloadJob.DownloadEventListener() {
            @Override
            public void onResult(int code, String message, File file) {
                result[0] = code;
            }

            @Override
            public void onProgress(long done, long total) {
            }

            @Override
            public void onStatusChanged(int stage) {
            }
        };
    }

    @Test
    public void startDownloadGoesToTheHostService() {
        ApkManager.getInstance().startDownload(new ApkDownloadTask("com.example.game"));

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadHostService.class.getName(), started.getComponent().getClassName());
        // The task travels under a hidden extra key, which this build doesn't decode: the service
        // can't read it back, so it only answers START_NOT_STICKY.
        DownloadHostService service = Robolectric.buildService(DownloadHostService.class, started).create().get();
        assertEquals(2, service.onStartCommand(started, 0, 1));
    }

    @Test
    public void runnerTakesUpTheTaskAndGivesUpOneWithoutUrl() {
        final String key = "com.example.nourl";
        listen(key);
        final int[] result = {-1};
        ApkDownloadRunner runner = new ApkDownloadRunner(RuntimeEnvironment.getApplication(), new ApkDownloadTask(key), new Intent(), new ReentrantLock());
        runner.setListener(resultInto(result));

        runner.run();

        assertTrue(heard.toString(), heard.contains(4));
        assertEquals(heard.toString(), 64, (int) heard.get(heard.size() - 1));
        assertEquals(64, ApkManager.getInstance().getTaskIdByUrl(key));
        assertTrue(result[0] != 0);
    }

    /** A runner interrupted while it waits for the download lock (the service's pool shut down) reports an error. */
    @Test
    public void runnerInterruptedWhileWaitingForTheLockReportsAnError() {
        final int[] result = {-1};
        ApkDownloadRunner runner = new ApkDownloadRunner(RuntimeEnvironment.getApplication(),
                new ApkDownloadTask("com.example.interrupted"), new Intent(), new ReentrantLock());
        runner.setListener(resultInto(result));
        Thread.currentThread().interrupt();
        try {
            runner.run();
        } finally {
            Thread.interrupted();
        }

        assertEquals(1, result[0]);
    }
}
