package com.vivo.mobilead.unified.base.countdown;

/**
 * Told when an ad view becomes visible or hidden, and when its window gains or loses focus.
 */
public interface ViewStatusListener {
    void onVisibilityChanged(boolean visible);

    void onWindowFocusChanged(boolean focus);
}
