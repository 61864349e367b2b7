package com.vivo.ad.privacy;

import android.content.Context;

/**
 * The whole screen as the area a shake is made over (an H5 page's shake has no view of its own):
 * it holds the detector the page started, and stops it when shaking is turned off.
 */
public class ScreenHelper implements ShakeableView {
    private ShakeManager shakeManager;

    public ScreenHelper(Context context) {
    }

    @Override
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    @Override
    public void disableShake() {
        if (shakeManager != null) {
            shakeManager.setEnabled(false);
            shakeManager.stop();
        }
    }
}
