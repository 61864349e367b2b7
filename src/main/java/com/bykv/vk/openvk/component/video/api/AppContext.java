package com.bykv.vk.openvk.component.video.api;

import com.bytedance.sdk.component.http.CallContext;

/**
 * Process-wide settings of the video component: the player type in use (2 = the platform player)
 * and the HTTP client video requests share.
 */
public final class AppContext {
    private static volatile int playerType;
    private static volatile CallContext callContext;

    private AppContext() {
    }

    public static int getPlayerType() {
        return playerType;
    }

    public static synchronized CallContext getCallContext() {
        if (callContext == null) {
            callContext = new CallContext.Builder().build();
        }
        return callContext;
    }
}
