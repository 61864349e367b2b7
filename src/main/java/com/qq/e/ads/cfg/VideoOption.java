package com.qq.e.ads.cfg;

/**
 * How an app wants an ad's video played; by default it starts muted.
 */
public class VideoOption {

    private final boolean autoPlayMuted;

    public VideoOption(boolean autoPlayMuted) {
        this.autoPlayMuted = autoPlayMuted;
    }

    public boolean getAutoPlayMuted() {
        return autoPlayMuted;
    }
}
