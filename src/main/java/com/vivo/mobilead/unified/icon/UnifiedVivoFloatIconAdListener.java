package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a floating icon ad.
 */
public interface UnifiedVivoFloatIconAdListener {
    void onAdFailed(VivoAdError error);
}
