package com.bytedance.sdk.openadsdk.core.download.listener;

import static org.junit.Assert.assertEquals;

import com.ss.android.download.api.model.DownloadShortInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * App download job: the downloader's status changes reach the app's download listener of the ad
 * (the SDK runs in one process) with the app name, and the listener's state code follows them.
 */
public class AdDownloadListenerTest {

    private static final class Recorder implements DownloadEventListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onIdle() { calls.add("idle"); }

        @Override
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
            calls.add("active:" + totalBytes + "," + currentBytes + "," + fileName + "," + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
            calls.add("paused:" + currentBytes);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
            calls.add("failed:" + currentBytes);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            calls.add("finished:" + totalBytes + "," + fileName + "," + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            calls.add("installed:" + fileName + "," + appName);
        }
    }

    private static DownloadShortInfo info(long total, long current, String fileName) {
        DownloadShortInfo info = new DownloadShortInfo();
        info.totalBytes = total;
        info.currentBytes = current;
        info.fileName = fileName;
        return info;
    }

    @Test
    public void statusChangesReachTheAppListener() {
        Recorder app = new Recorder();
        AdDownloadListener listener = new AdDownloadListener("tag", "Game");
        listener.setListener(app);
        assertEquals(1, listener.getStatus());

        listener.onDownloadStart(null, null);
        assertEquals(2, listener.getStatus());
        listener.onDownloadActive(info(100, 40, "g.apk"), 40);
        assertEquals(3, listener.getStatus());
        listener.onDownloadPaused(info(100, 50, "g.apk"), 50);
        assertEquals(4, listener.getStatus());
        listener.onDownloadFailed(info(100, 60, "g.apk"));
        assertEquals(5, listener.getStatus());
        listener.onDownloadFinished(info(100, 100, "g.apk"));
        assertEquals(6, listener.getStatus());
        listener.onInstalled(info(100, 100, "g.apk"));
        assertEquals(7, listener.getStatus());

        assertEquals(6, app.calls.size());
        assertEquals("idle", app.calls.get(0));
        assertEquals("active:100,40,g.apk,Game", app.calls.get(1));
        assertEquals("paused:50", app.calls.get(2));
        assertEquals("failed:60", app.calls.get(3));
        assertEquals("finished:100,g.apk,Game", app.calls.get(4));
        assertEquals("installed:g.apk,Game", app.calls.get(5));
    }

    @Test
    public void afterCancelTheAppHearsNothingButTheStateStillMoves() {
        Recorder app = new Recorder();
        AdDownloadListener listener = new AdDownloadListener("tag", "Game");
        listener.setListener(app);

        listener.cancel();
        listener.onDownloadActive(info(100, 40, "g.apk"), 40);
        listener.onIdle();

        assertEquals(0, app.calls.size());
        assertEquals(1, listener.getStatus());
    }
}
