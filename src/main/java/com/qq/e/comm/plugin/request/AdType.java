package com.qq.e.comm.plugin.request;

/**
 * The ad and request types the plugin knows, each with the id it is sent and stored under. Besides
 * the ad formats it holds the request kinds (PRIMARY, MULTI_AD, LONG_TIMEOUT, ...), the
 * capability ids a request announces (ALLOW_*) and the frequency-limit kinds (*_LIMIT_AD).
 */
public enum AdType {
    DEFAULT(0),
    SPLASH(1),
    NATIVE(2),
    NATIVE_EXPRESS(3),
    UNIFIED_BANNER(4),
    UNIFIED_INTERSTITIAL(5),
    UNIFIED_INTERSTITIAL_FULLSCREEN(6),
    REWARDVIDEOAD(7),
    FULLSCREEN_VIDEO(8),
    TEMPLATE(9),
    MULTI_AD(10),
    PRIMARY(11),
    LONG_TIMEOUT(12),
    PRIMARY_SPECIAL_TYPE(13),
    SECONDARY_SPECIAL_TYPE(14),
    ALLOW_PRE_FETCH(15),
    ALLOW_REWARD_VIDEO(16),
    ALLOW_TEMPLATE_VIEW(17),
    ALLOW_COMPLAINT(18),
    SHARED_LIMIT_AD(19),
    SHARED_LIMIT_AD_EXTRA(20),
    OWN_LIMIT_AD(21);

    public final int id;

    AdType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name();
    }

    /**
     * The type with this id, or null for an unknown id.
     */
    public static AdType fromValue(int id) {
        for (AdType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type with this name (any case), or null for an unknown or null name.
     */
    public static AdType fromName(String name) {
        for (AdType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public boolean isSplash() {
        return this == SPLASH;
    }

    /** No type here is a bidding loader's (the bidding requests go through the mediation queue). */
    public boolean isBidding() {
        return false;
    }

    /**
     * The ad count a request asks for when its caller gives none: 1 for splash (SplashAdLoader's
     * default), 10 for the others (AdPreloadManager's default).
     */
    public int getDefaultMaxHeight() {
        return this == SPLASH ? 1 : 10;
    }

    public boolean isBanner() {
        return this == UNIFIED_BANNER;
    }

    public boolean isRewardVideo() {
        return this == REWARDVIDEOAD;
    }

    /** The formats that play a video: reward video and full-screen video. */
    public boolean isVideoType() {
        return this == REWARDVIDEOAD || this == FULLSCREEN_VIDEO;
    }

    /**
     * The primary request kind, whose ad events (the 1400xxx family) also report the request's
     * config.
     */
    public boolean needsConfigReport() {
        return this == PRIMARY;
    }

    public boolean isInterstitial() {
        return this == UNIFIED_INTERSTITIAL || this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    public boolean isFullScreenInterstitial() {
        return this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    /**
     * The types shown in a full-screen activity.
     */
    public boolean isFullScreen() {
        return this == REWARDVIDEOAD || this == UNIFIED_INTERSTITIAL_FULLSCREEN || this == FULLSCREEN_VIDEO;
    }

    public boolean isNativeUnified() {
        return this == NATIVE;
    }

    public boolean isNativeExpress() {
        return this == NATIVE_EXPRESS;
    }

    public boolean isNative() {
        return this == NATIVE || this == NATIVE_EXPRESS;
    }

    /**
     * The types of the unified ad API: unified native, banner and interstitials.
     */
    public boolean isUnified() {
        return this == NATIVE || this == UNIFIED_BANNER || this == UNIFIED_INTERSTITIAL
                || this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    /**
     * Whether this type may load only on Wi-Fi. The per-type network policy is part of the
     * server settings, which are not here: no type is restricted.
     */
    public boolean isWifiOnly() {
        return false;
    }

    /** Whether this type is explicitly allowed on mobile networks (server policy, see isWifiOnly). */
    public boolean isMobileAllowed() {
        return false;
    }
}
