package com.vivo.unionsdk.account;

import android.content.Context;

/**
 * The game-task channel: LoginStateManager opens it for packages the service allowed; game tasks
 * are refused while it is closed.
 */
public class AdChannelHelper {
    private static final AdChannelHelper INSTANCE = new AdChannelHelper();
    private volatile boolean available;

    public static AdChannelHelper getInstance() {
        return INSTANCE;
    }

    public void initChannel(Context context) {
        available = context != null;
    }

    public boolean isAvailable() {
        return available;
    }
}
