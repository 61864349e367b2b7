/*
 * Works out two playback thresholds in seconds for each ad display, from remote config and the
 * ad's video duration, and hands them out as milliseconds measured from an adjustable offset.
 * updateProgress runs once per new instance id. It picks the limit helpers by ad kind and reward
 * state, stores the start and end values and zeroes the offset, after which update may move the
 * offset. The played-time value is a separate static slot with its own setter and getter,
 * untouched by the limit logic. All state is static, so every caller shares one current display.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;

// 视频播放时间相关限制的计算器
public class PlayTimeCalc {

    /**
     * Offset in seconds that both millis getters subtract; updateProgress resets it to 0 for each
     * new instance, and only update sets it otherwise.
     */
    private static volatile int offsetSecond;
    /**
     * Start and end thresholds in seconds for the current display, written together at the end of
     * updateProgress; -1 in startSecond marks a non-skippable ad outside reward video.
     */
    private static volatile int startSecond;
    private static volatile int endSecond;
    /**
     * Instance id of the last display that updateProgress processed, kept to detect repeat calls.
     */
    private static volatile String lastInstanceId;
    private static volatile int playedMillis;

    /** How far the page's video has played, in milliseconds (its progress events set it). */
    public static int getPlayedTime() {
        return playedMillis;
    }

    public static void setPlayedTime(int millis) {
        playedMillis = millis;
    }

    /**
     * Stores the value as-is, with no range check, so a negative or larger-than-start value makes
     * getRemainingMillis negative.
     */
    public static void update(int second) {
        offsetSecond = second;
    }

    /** The offset set through update (in seconds); the strategies turn fallback off while it is non-zero. */
    public static int getSwitchState() {
        return offsetSecond;
    }

    /**
     * Example: startSecond 15 and offset 5 give 1000 * (15 - 5) = 10000 ms.
     */
    public static int getRemainingMillis() {
        return 1000 * (startSecond - offsetSecond);
    }

    /**
     * Same scaling for the end threshold, for example endSecond 30 and offset 0 give 30000 ms.
     */
    public static int getEndMillis() {
        return 1000 * (endSecond - offsetSecond);
    }

    /**
     * adR and its instance id must not be null. A repeat call for the same instance returns early,
     * so an offset set through update survives it.
     */
    public static void updateProgress(AdRecord adR) {
        int start, end;
        String mainADInstanceId = adR.getInstanceId();

        // 如果是同一次广告展示，不需要更新
        if (mainADInstanceId.equals(lastInstanceId)) {
            return;
        }
        lastInstanceId = mainADInstanceId;

        // Reward video splits on whether the ad result reports a reward, then on video versus
        // non-video; every other ad kind uses the skippable and video flags.
        if (adR.getAdLoader().isRewardVideo()) {
            if (adR.getAdResult() != null && adR.getAdResult().isRewarded()) {
                start = getPauseLimit(adR);
                end = getCompleteLimit(adR);
            } else {
                if (adR.isVideoAd()) {
                    start = getLimitWithSdk(adR, false);
                    end = getReplayLimit(adR);
                } else {
                    start = getSkipLimit(adR);
                    end = getStartLimit(adR);
                }
            }
        } else {
            start = adR.isSkippable() ? getLimit(adR, false) : -1;
            // getMaxLimit works in milliseconds, so dividing by 1000 converts it to seconds and
            // drops any remainder, for example 5500 becomes 5.
            end = adR.isVideoAd() ? getMaxLimit(adR) / 1000 : getInitialLimit(adR);
        }

        startSecond = start;
        endSecond = end;
        // Resetting the offset here makes each new display start unshifted.
        offsetSecond = 0;
    }

    public static int getInitialLimit(AdRecord adR) {
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{37914,115,124,105,121,105,110}), adR.getPosId(), 0, adR.getAdDataModel());
    }

    public static int getMaxLimit(AdRecord adR) {
        // The duration cap is one second short of the video, scaled to ms: a 4 s video gives
        // min(3000, configured value or 5000) = 3000.
        return Math.min(1000 * (adR.getVideoDuration() - 1), ConfigCache.getIntFromSource(
                decrypt_string.decrypt(new int[]{998,143,128,149,144,139,150,146}), adR.getPosId(), 5000,
                adR.getAdDataModel()));
    }

    public static int getLimitWithSdk(AdRecord adR, boolean autoPlay) {
        AdItem adItem = adR.getAdResult();
        if (adItem != null) {
            int cacheIndex = adItem.getIndex();
            // Index 1 and indexes RewardVideoHelper treats as special fall through to the
            // key-based limit below; any other index has its own configured limit.
            if (cacheIndex != 1 && !RewardVideoHelper.isSpecialCacheIndex(cacheIndex)) {
                return getLimitByIndex(adR, cacheIndex);
            }
        }

        // Called from updateProgress with autoPlay false, so the first key is consulted and the
        // limit is the smallest of duration minus one, that key if positive, and the second key
        // defaulting to 30.
        return getLimitByKeys(adR, autoPlay, decrypt_string.decrypt(new int[]{26729,27,12,26,29,25,5}), 0,
                decrypt_string.decrypt(new int[]{28784,2,21,7,17,2,20,38,25,20,21,31,53,22,22,21,19,4,25,6,21,36,25,29,21}), 30);
    }

    public static int getStartLimit(AdRecord adR) {
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{6542,232,253,252,231,237,253,250})
                , adR.getPosId(), 0, adR.getAdDataModel());
    }

    public static int getLimit(AdRecord adR, boolean autoPlay) {
        return getLimitByKeys(adR, autoPlay, decrypt_string.decrypt(new int[]{26648,113,118,107,108,104,116}), 0,
                decrypt_string.decrypt(new int[]{15709,52,41,46,43,56,41}), 30);
    }

    private static int getLimitByKeys(AdRecord adR, boolean autoPlay, String configKey,
                                      int autoPlayDefault, String commonConfigKey, int commonDefault) {
        // Starts from one second short of the video; a zero or missing duration makes this -1,
        // which the later min calls keep.
        int l = adR.getVideoDuration() - 1;

        if (!autoPlay) {
            int start = ConfigCache.getIntFromSource(configKey, adR.getPosId(), autoPlayDefault,
                    adR.getAdDataModel());
            // A value of 0 or below means unset and leaves the duration cap alone. Example:
            // duration 20 gives l = 19, config 10 gives 10, and a common value of 30 keeps 10.
            if (start > 0) {
                l = Math.min(l, start);
            }
        }

        int indexL = ConfigCache.getIntFromSource(commonConfigKey, adR.getPosId(),
                commonDefault, adR.getAdDataModel());
        return Math.min(l, indexL);
    }

    private static int getLimitByIndex(AdRecord adR, int index) {
        // Only video ads are capped by duration; other ads take the configured value alone.
        int max = adR.isVideoAd() ? adR.getVideoDuration() - 1 : Integer.MAX_VALUE;
        // The key is the decrypted prefix with the index appended, so each cache index reads its
        // own entry, defaulting to 5.
        return Math.min(max, ConfigCache.getIntFromSource(
                decrypt_string.decrypt(new int[]{2014,173,181,189,172,186,129}) + index, adR.getPosId(), 5, adR.getAdDataModel()));
    }

    public static int getSkipLimit(AdRecord adR) {
        AdItem adItem = adR.getAdResult();
        if (adItem != null) {
            int cacheIndex = adItem.getIndex();
            if (cacheIndex != 1 && !RewardVideoHelper.isSpecialCacheIndex(cacheIndex)) {
                return getLimitByIndex(adR, cacheIndex);
            }
        }
        // Fallback when there is no ad result or the index is 1 or special; this one has no
        // duration cap and defaults to 15.
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{60861,219,206,212,207,201}), adR.getPosId(), 15, adR.getAdDataModel());
    }

    public static int getCompleteLimit(AdRecord adR) {
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{61307,9,30,12,26,9,31,43,26,28,30,56,23,20,8,30,47,18,22,30}), adR.getPosId(), 0, adR.getAdDataModel());
    }

    public static int getPauseLimit(AdRecord adR) {
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{56747,217,206,220,202,217,207,251,202,204,206,238,205,205,206,200,223,194,221,206,255,194,198,206}), adR.getPosId(), 15, adR.getAdDataModel());
    }

    public static int getReplayLimit(AdRecord adR) {
        // The configured value defaults to 0, so without config this returns 0 unless the duration
        // is under one second.
        int max = adR.getVideoDuration() - 1;
        return Math.min(max, ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{12461,223,200,218,204,223,201,251,196,201,200,194,238,193,194,222,200,254,197,194,218,249,196,192,200}), adR.getPosId(), 0, adR.getAdDataModel()));
    }
}
