package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a self-rendered native ad.
 */
public interface ProVivoNativeAdListener {
    void onAdFailed(VivoAdError error);
}
