package com.bytedance.sdk.openadsdk.core.abi;

import android.os.Build;

/** The platform level checks of the ABI lookup. */
final class VersionCheck {
    private VersionCheck() {
    }

    static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
