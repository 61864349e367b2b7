package com.vivo.unionsdk.service;

import android.content.Context;
import android.os.Handler;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session used when the service app is missing or older than the remote interface: there is
 * no service to bind, so connect reports state 4 (service unavailable) on the main looper.
 */
public class LegacySessionHandler extends DownloadCallback {
    static final int STATE_SERVICE_UNAVAILABLE = 4;
    private final int channelType;

    public LegacySessionHandler(Context context, String appKey, int channelType, DownloadEventListener eventListener) {
        super(context, appKey, 0, eventListener);
        this.channelType = channelType;
    }

    @Override
    public void connect() {
        LOG.i("LegacySessionHandler", "no remote service, channel " + channelType);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
                }
            }
        });
    }
}
