package com.ss.android.socialbase.downloader.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A Handler that passes its messages to a Callback (status messages: what, id, same-task id, exception). */
public class DownloadHandler extends Handler {
    public interface Callback {
        void handleMessage(Message msg);
    }

    private final Callback callback;

    public DownloadHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
