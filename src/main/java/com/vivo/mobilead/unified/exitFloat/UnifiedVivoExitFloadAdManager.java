package com.vivo.mobilead.unified.exitFloat;

/**
 * The exit floating ad, loaded alongside the other formats' loads. It needs a position id from
 * the media, and no caller in this app gives one, so there is nothing to request.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void loadAd() {
    }
}
