package com.vivo.ad.nativead;

import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

/**
 * The media's listener for a native ad of the older API (VivoNativeAdPlugin).
 */
public interface NativeAdListener extends ProVivoNativeAdListener {
}
