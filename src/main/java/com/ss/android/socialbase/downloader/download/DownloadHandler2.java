package com.ss.android.socialbase.downloader.download;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread with a Handler to post to: start() before posting, stop() ends it. */
public class DownloadHandler2 {
    private final HandlerThread thread;
    private Handler handler;

    public DownloadHandler2(String name) {
        this.thread = new HandlerThread(name);
    }

    public void start() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void stop() {
        thread.quit();
    }

    public boolean post(Runnable runnable) {
        return handler != null && handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler != null && handler.postDelayed(runnable, delayMillis);
    }
}
