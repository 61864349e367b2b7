package com.vivo.unionsdk.service;

import android.content.Context;
import android.os.Handler;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session used when the service app is missing or older than the remote interface. An old
 * service app is bound as RemoteServiceClient binds it, and, below version 600, gets the separate
 * account and pay callbacks; without one (no version) connect reports state 4 (service unavailable)
 * on the main looper.
 */
public class LegacySessionHandler extends RemoteServiceClient {
    static final int STATE_SERVICE_UNAVAILABLE = 4;
    private final int channelType;

    public LegacySessionHandler(Context context, String appKey, int channelType, int serviceVersion,
                                DownloadEventListener eventListener) {
        super(context, appKey, channelType, serviceVersion, eventListener);
        this.channelType = channelType;
    }

    @Override
    public void connect() {
        if (getSdkVersion() >= 0) {
            super.connect();
            return;
        }
        LOG.i("LegacySessionHandler", "no service app, channel " + channelType);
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
