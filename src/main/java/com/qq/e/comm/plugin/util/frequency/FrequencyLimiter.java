package com.qq.e.comm.plugin.util.frequency;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Settings and rules of the partial (progressive) preload of ad videos: which ads take part, how
 * much of a video is fetched, and the per-type setting keys.
 */
public class FrequencyLimiter {

    private static final double EPSILON = 1e-6;

    private FrequencyLimiter() {
    }

    public static int getConfigInt(String key) {
        return PluginManager.getInstance().getStatistics().getInt(key, 0);
    }

    /** The setting text under key, null when unset. */
    public static String getCodeName(String key) {
        return PluginManager.getInstance().getStatistics().getStringOrNull(key);
    }

    /**
     * The material URL configured for an ad (its ad type or its trace info); neither picks another
     * URL.
     */
    public static String buildRequestUrl(String url, Object adInfo) {
        return url;
    }

    /** The per-ad-type form of a setting key. */
    public static String buildCacheKey(AdRecord adRecord, String baseKey) {
        return adRecord == null || adRecord.getAdLoader() == null ? baseKey : ConfigCache.composeKey(baseKey, adRecord.getAdLoader());
    }

    /** Ads of types 3, 5 and 6 take part in partial preloading. */
    public static boolean isEligibleType3Or5Or6(AdRecord adRecord) {
        int type = adRecord.getAdType();
        return type == 3 || type == 5 || type == 6;
    }

    /** Ads of types 4 and 5 may play a splash video from a partial file (the preload ratio decides). */
    public static boolean isEligibleType4Or5(AdRecord adRecord) {
        int type = adRecord.getAdType();
        return type == 4 || type == 5;
    }

    public static boolean isEligibleType6(AdRecord adRecord) {
        return adRecord.getAdType() == 6;
    }

    public static boolean isZero(double score) {
        return Math.abs(score) < EPSILON;
    }

    public static boolean isFraction(double score) {
        return score > EPSILON && score < 1 - EPSILON;
    }

    /** The share of the video to fetch for a fractional score: the score itself, whatever the size. */
    public static double limitByRatio(double score, int size) {
        return score;
    }

    /** The status text with the placement it was measured for. */
    public static String formatStatus(String value, String placementInfo) {
        return placementInfo == null ? value : value + ";" + placementInfo;
    }
}
