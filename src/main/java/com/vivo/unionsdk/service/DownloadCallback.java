package com.vivo.unionsdk.service;

import android.content.Context;

/**
 * A session with the channel's service app: connect starts it, and the listener hears each state
 * (0 connected, any other value a failure). Subclasses pick how the service is reached.
 */
public abstract class DownloadCallback {

    /** Hears the session state: 0 when it is up, otherwise the code of the failure. */
    public interface DownloadEventListener {
        void onStateChanged(int state);
    }

    protected Context context;
    protected String appKey;
    protected int clientVersion;
    protected DownloadEventListener eventListener;

    public DownloadCallback(Context context, String appKey, int clientVersion, DownloadEventListener eventListener) {
        this.context = context;
        this.appKey = appKey;
        this.clientVersion = clientVersion;
        this.eventListener = eventListener;
    }

    public abstract void connect();

    /** Ends the session; the listener hears nothing more from it. */
    public void release() {
        eventListener = null;
    }
}
