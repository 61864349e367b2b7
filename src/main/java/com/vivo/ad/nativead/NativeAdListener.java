package com.vivo.ad.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a native ad of the older API (VivoNativeAdPlugin).
 */
public interface NativeAdListener {
    void onAdFailed(VivoAdError error);
}
