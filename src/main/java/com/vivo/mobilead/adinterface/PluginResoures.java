package com.vivo.mobilead.adinterface;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resources of the ad SDK's views. The SDK runs inside the host here (no plugin package with its
 * own resources), so they come from the host's resources.
 */
public class PluginResoures {
    private static final PluginResoures INSTANCE = new PluginResoures();

    public static PluginResoures getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
