package com.bykv.vk.openvk.component.video.api;

import android.content.Context;

import com.bytedance.sdk.component.http.CallContext;

/**
 * Process-wide settings of the video component: the app context it was initialised with, the
 * player type in use (2 = the platform player), the HTTP client video requests share and an
 * optional provider of the downloader's client.
 */
public final class AppContext {
    private static volatile Context context;
    private static volatile int playerType;
    private static volatile CallContext callContext;
    private static volatile HttpProvider httpProvider;

    /**
     * Gives the downloader a preconfigured client builder.
     */
    public interface HttpProvider {
        CallContext.Builder getClientBuilder();
    }

    private AppContext() {
    }

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getPlayerType() {
        return playerType;
    }

    public static HttpProvider getHttpProvider() {
        return httpProvider;
    }

    public static synchronized CallContext getCallContext() {
        if (callContext == null) {
            callContext = new CallContext.Builder().build();
        }
        return callContext;
    }
}
