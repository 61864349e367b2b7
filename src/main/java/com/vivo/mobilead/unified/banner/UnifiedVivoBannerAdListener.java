package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a banner ad.
 */
public interface UnifiedVivoBannerAdListener {
    void onAdFailed(VivoAdError error);
}
