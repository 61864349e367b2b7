package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;

/**
 * A native ad of the older API: the self-rendered native ad under its older names.
 */
public class VivoNativeAdPlugin extends ProVivoNativeAdPlugin {
    public VivoNativeAdPlugin(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
    }
}
