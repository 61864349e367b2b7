package com.vivo.unionsdk.account;

import android.os.Build;

/**
 * Whether the system offers dynamic launcher shortcuts (ShortcutManager, API 25 and up).
 */
public class FeatureSupport {
    private static final FeatureSupport INSTANCE = new FeatureSupport();

    public static FeatureSupport getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
