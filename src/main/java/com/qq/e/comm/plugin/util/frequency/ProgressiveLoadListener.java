/*
 * Drives a stepwise load ratio for an ad that has a close delay, and reports play statistics for
 * it. The constructor calls loadConfig, which reads per-position or general settings and decides
 * whether the ad is reportable. Only reportable ads have their progress moved forward, in stepMs
 * increments, by onPlayProgress and onVideoEvent, which then push the new ratio to the
 * RatioListener. onFinish sends the end-of-play events and then detaches the listener. A static
 * counter, raised once per reportable instance in reportFinalState, limits how many later
 * instances can become reportable.
 */
package com.qq.e.comm.plugin.util.frequency;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.net.StatCache;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressiveLoadListener implements StatListener {

    /**
     * Shared by every instance in the process. Each instance compares it with the threshold only
     * once, in loadConfig, so an increment affects only instances created afterwards.
     */
    private static final AtomicInteger sLoadedCount = new AtomicInteger(0);

    private final AdRecord adData;
    /**
     * This field is not final because onFinish clears it, and the event handlers return early once
     * it is null.
     */
    private RatioListener listener;
    /**
     * The close delay converted from seconds to milliseconds; for example, a delay of 30 gives
     * 30000. Every percentage below divides by this value.
     */
    private final int totalMs;
    private final String placementId;
    private final ReportCallback reportContext;
    private final ReportParams reportParams;

    /**
     * True only when every check in loadConfig passes. It gates the handlers, getLoadRatio and the
     * play type, and onFinish or disable clear it.
     */
    private boolean reportable;
    private String statusText = decrypt_string.decrypt(new int[]{52438});
    private int resultCode;
    private boolean cacheExists;
    private int watchedMs;
    private int firstLoadMs;
    private int secondLoadMs;
    private int stepMs;
    private int minDurationMs;
    private int specialMs;
    private int normalMs;
    private int specialCount = 0;
    private int normalCount = 0;
    private boolean limitReached;
    private boolean counted;
    private int reportedStep = Integer.MIN_VALUE;
    /**
     * The furthest progress granted so far, in milliseconds. It stays 0 until the first handled
     * event seeds it.
     */
    private volatile int maxProgress;
    /**
     * Holds the current ratio between 0 and 1. Once it reaches 1.0, no further steps are granted.
     */
    private double ratio;

    public ProgressiveLoadListener(AdRecord adRecord, RatioListener module) {
        this.adData = adRecord;
        this.listener = module;
        this.totalMs = adRecord.getCloseDelay() * 1000;
        this.placementId = adRecord.getSceneId();
        this.reportContext = ReportCallback.create(adRecord);
        this.reportParams = new ReportParams();
        Integer closeDelay = adRecord.getCloseDelay();
        this.reportParams.put(
                decrypt_string.decrypt(new int[]{51303, 3, 18}), closeDelay);
        // This call must come last, because loadConfig reads adData, totalMs and placementId,
        // which are set above.
        loadConfig();
    }

    // 先读广告位专属配置，没有再读通用配置
    private int getConfigInt(String baseKey, int fallback) {
        String posKey = FrequencyLimiter.buildCacheKey(adData, baseKey);
        int custom = PluginManager.getInstance().getStatistics().getInt(posKey, adData.getPosId(), -1);
        if (custom >= 0) return custom;
        return PluginManager.getInstance().getStatistics().getInt(baseKey, adData.getPosId(), fallback);
    }

    private void setLoadProgress(double progress) {
        ratio = progress;
        // 95%以后默认直接完成
        if (progress > 0.95) {
            ratio = 1.0;
        }
        listener.onRatioChanged(this, ratio);
    }

    private void reportPlayStart(int percent) {
        // Sends the play-start event only once. A percent of 0 maps to -1; any other percent
        // becomes a position in whole seconds, e.g. 50 with totalMs 30000 gives 50*30000/100/1000
        // = 15.
        if (reportedStep != Integer.MIN_VALUE) {
            return;
        }
        reportedStep = percent == 0 ? -1 : percent * totalMs / 100 / 1000;
        StatReporter.report(1406010, reportContext, reportedStep, 0, reportParams);
    }

    private void reportImpression(LoadError loadError) {
        // Records an impression only if progress was ever granted. The key is the error's hash
        // code, or a fixed string when there is no error.
        if (maxProgress > 0) {
            String key = loadError != null ? String.valueOf(loadError.hashCode())
                    : decrypt_string.decrypt(new int[]{29570, 179, 176, 177, 182, 183, 183, 180, 181});
            StatCache.getInstance().record(adData.getSceneId(), adData.getPlacementId(), key);
        }
    }

    /**
     * Returns 1 when reportable and 2 otherwise; this is sent as the second value of the status,
     * show and final-state events.
     */
    private int getPlayType() {
        return reportable ? 1 : 2;
    }

    /**
     * Seeds progress from firstLoadMs, capped at the total; for example, 20000 and 60000 give
     * 20000.
     */
    private void initMaxProgress() {
        if (maxProgress <= 0) {
            maxProgress = Math.min(firstLoadMs, totalMs);
        }
    }

    private void loadConfig() {
        // Every value is in milliseconds except the count threshold. A default applies only when
        // neither the position-specific key nor the general key holds a value.
        firstLoadMs = getConfigInt(decrypt_string.decrypt(new int[]{7582, 237, 238, 234, 247, 243, 251}), 20000);
        secondLoadMs = getConfigInt(decrypt_string.decrypt(new int[]{12919, 27, 21, 3, 30, 26, 18}), 10000);
        stepMs = getConfigInt(decrypt_string.decrypt(new int[]{38642, 144, 134, 155, 159, 151}), 10000);
        minDurationMs = getConfigInt(decrypt_string.decrypt(new int[]{63651, 199, 205, 193, 215, 202, 206, 198}), 2000);
        int minTotalMs = getConfigInt(decrypt_string.decrypt(new int[]{53252, 105, 109, 106, 114, 96, 113}), 20000);
        int loadCountThreshold = getConfigInt(decrypt_string.decrypt(new int[]{64797, 121, 120, 113, 116, 112, 116, 105}), 5);

        // checkAdType also sets resultCode and statusText, which the report methods read later.
        boolean typeOk = checkAdType();
        boolean whiteOk = checkWhiteList();
        // With the default threshold of 5, an instance created after five counted ones is not
        // reportable, and reportShow then sends the limit event.
        limitReached = loadCountThreshold <= sLoadedCount.get();
        // totalMs must exceed minTotalMs (20000 by default), so a 20-second delay is not enough.
        // The totalMs > 0 check keeps the later divisions by totalMs away from zero.
        reportable = typeOk && totalMs > minTotalMs && !limitReached && totalMs > 0
                && whiteOk && FrequencyLimiter.isEligibleType6(adData);

        File cacheFile = FileUtils2.getCachedFileByName(placementId);
        cacheExists = cacheFile != null && cacheFile.exists();
        Logger2.logFormat(
                decrypt_string.decrypt(new int[]{36858, 185, 190, 180, 172, 147, 158, 159, 149, 190, 149, 141, 148, 150, 149, 155, 158, 174, 136, 147, 157, 157, 159, 136}),
                decrypt_string.decrypt(new int[]{45316, 105, 87, 101, 98, 97, 84, 104, 101, 125, 80, 109, 105, 97, 36, 57, 36, 33, 96, 40, 36, 105, 82, 109, 96, 97, 107, 64, 113, 118, 101, 112, 109, 107, 106, 36, 57, 36, 33, 96, 40, 36, 105, 80, 118, 109, 99, 99, 97, 118, 70, 113, 98, 98, 97, 118, 80, 109, 105, 97, 36, 57, 36, 33, 96, 40, 36, 105, 109, 106, 65, 98, 98, 97, 103, 112, 82, 109, 96, 97, 107, 64, 113, 118, 101, 112, 109, 107, 106, 36, 57, 36, 33, 96, 40, 36, 109, 119, 80, 118, 109, 99, 99, 97, 118, 75, 106, 36, 57, 36, 33, 102, 40, 109, 119, 64, 97, 114, 109, 103, 97, 65, 106, 101, 102, 104, 97, 36, 57, 36, 33, 102, 40, 36, 97, 118, 118, 107, 118, 80, 109, 105, 97, 119, 36, 57, 36, 33, 96, 40, 36, 105, 77, 119, 65, 106, 101, 102, 104, 97, 36, 57, 36, 33, 102, 40, 36, 105, 77, 119, 82, 109, 96, 97, 107, 72, 107, 101, 96, 97, 96, 36, 57, 36, 33, 102}),
                firstLoadMs, totalMs, secondLoadMs, minTotalMs, typeOk, whiteOk, sLoadedCount.get(), reportable, cacheExists);
    }

    /**
     * Returns false when the configured string contains the lower-cased app id as a substring. An
     * empty app id or an empty list lets every app pass.
     */
    private boolean checkWhiteList() {
        String appId = PluginManager.getInstance().getCacheStore().getAppId();
        if (TextUtils.isEmpty(appId)) {
            return true;
        }
        String whiteList = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{35202, 244, 230, 235, 241, 230, 231}),
                        decrypt_string.decrypt(new int[]{51688}));
        if (TextUtils.isEmpty(whiteList)) {
            return true;
        }
        return !whiteList.contains(appId.toLowerCase());
    }

    private boolean checkAdType() {
        resultCode = getConfigInt(decrypt_string.decrypt(new int[]{56252, 202, 222, 201, 218, 218, 217, 206, 253, 216, 232, 197, 204, 217}), 0);
        // Values up to 10000 are used directly, and only 1 enables the ad. Larger values act as a
        // key into NumberResolver for this ad, and its answer replaces resultCode.
        if (resultCode <= 10000) {
            return resultCode == 1;
        }

        resultCode = NumberResolver.getInstance().getInt(adData.getAdDataModel(), String.valueOf(resultCode), 0);
        switch (resultCode) {
            // Of the resolved values, only 4 enables the ad. Values 2 and 3 disable it and set
            // statusText, and any other value is logged as a warning and disables it.
            case 2:
                statusText = decrypt_string.decrypt(new int[]{51699, 177, 178, 160, 182});
                return false;
            case 3:
                statusText = decrypt_string.decrypt(new int[]{13549, 172, 172});
                return false;
            case 4:
                statusText = decrypt_string.decrypt(new int[]{45047, 182, 181});
                return true;
            default:
                String message = decrypt_string.decrypt(new int[]{20533, 80, 71, 71, 90, 71, 21, 84, 81, 65, 76, 69, 80, 21, 67, 84, 89, 64, 80, 15}) + resultCode;
                Logger2.logWarning(decrypt_string.decrypt(new int[]{49361, 146, 149, 159, 135, 184, 181, 180, 190, 149, 190, 166, 191, 189, 190, 176, 181, 133, 163, 184, 182, 182, 180, 163}), message);
                return false;
        }
    }

    /**
     * True for resultCode 2, 3 or 4, whether the code was configured directly or resolved. For any
     * other code, no status, show, cache or final-state event is sent.
     */
    private boolean isValidState() {
        return resultCode > 1 && resultCode <= 4;
    }

    @Override
    public AdRecord getAdData() {
        return adData;
    }

    @Override
    public void onPlayProgress(int playedMs, int step, int percent) {
        // Does nothing after onFinish, which nulls the listener, or when the ad is not reportable.
        if (listener == null || !reportable) {
            return;
        }
        initMaxProgress();
        reportPlayStart(percent);
        watchedMs = playedMs;

        // A step is granted once playback comes within secondLoadMs of the current progress.
        int threshold = maxProgress - secondLoadMs;
        Logger2.logFormat(decrypt_string.decrypt(new int[]{57919, 124, 123, 113, 105, 86, 91, 90, 80, 123, 80, 72, 81, 83, 80, 94, 91, 107, 77, 86, 88, 88, 90, 77}),
                decrypt_string.decrypt(new int[]{63578, 53, 52, 10, 53, 41, 51, 46, 51, 53, 52, 15, 42, 62, 59, 46, 63, 96, 122, 57, 47, 40, 40, 63, 52, 46, 10, 53, 41, 51, 46, 51, 53, 52, 122, 103, 122, 127, 62, 118, 122, 55, 25, 47, 40, 40, 63, 52, 46, 30, 53, 45, 52, 54, 53, 59, 62, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 55, 14, 40, 51, 61, 61, 63, 40, 24, 47, 60, 60, 63, 40, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 54, 63, 60, 46, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 55, 12, 51, 62, 63, 53, 30, 47, 40, 59, 46, 51, 53, 52, 122, 103, 122, 127, 62, 118, 122, 55, 25, 47, 40, 40, 63, 52, 46, 30, 53, 45, 52, 54, 53, 59, 62, 8, 59, 46, 51, 53, 122, 103, 122, 127, 116, 110, 60}),
                playedMs, maxProgress, secondLoadMs, threshold, totalMs, ratio);

        if (threshold <= playedMs && ratio < 1.0) {
            // Worked example with total 60000, first 20000, second 10000 and step 10000: the
            // threshold is 10000, so at 12000 ms played, progress becomes min(30000, 60000) =
            // 30000 and the ratio is 0.5. If playback is already ahead of progress, the step
            // starts from the played time instead.
            int newProgress = Math.max(maxProgress, playedMs);
            double progress = Math.min(newProgress + stepMs, totalMs);
            setLoadProgress(progress / (double) totalMs);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{51104, 207, 206, 240, 207, 211, 201, 212, 201, 207, 206, 245, 208, 196, 193, 212, 197, 128, 195, 193, 204, 204, 194, 193, 195, 203, 128, 154, 128, 206, 197, 216, 212, 228, 207, 215, 206, 204, 207, 193, 196, 226, 213, 198, 198, 197, 210, 244, 201, 205, 197, 128, 157, 128, 133, 142, 148, 198, 140, 128, 205, 227, 213, 210, 210, 197, 206, 212, 228, 207, 215, 206, 204, 207, 193, 196, 244, 201, 205, 197, 128, 157, 128, 133, 196, 140, 128, 205, 238, 197, 216, 212, 226, 213, 198, 198, 197, 210, 244, 201, 205, 197, 128, 157, 128, 133, 196, 140, 128, 205, 246, 201, 196, 197, 207, 228, 213, 210, 193, 212, 201, 207, 206, 128, 157, 128, 133, 196}),
                    progress, maxProgress, stepMs, totalMs);
            maxProgress = (int) progress;
        }
    }

    @Override
    public void onVideoEvent(int playedMs, FrameInfo info) {
        if (listener == null || !reportable) {
            return;
        }
        initMaxProgress();
        boolean isSpecialFrame = info == FrameInfo.SPECIAL;
        if (isSpecialFrame) {
            specialMs = Math.max(playedMs, specialMs);
        } else {
            normalMs = Math.max(playedMs, normalMs);
        }
        Logger2.logFormat(decrypt_string.decrypt(new int[]{52159, 252, 251, 241, 233, 214, 219, 218, 208, 251, 208, 200, 209, 211, 208, 222, 219, 235, 205, 214, 216, 216, 218, 205}),
                decrypt_string.decrypt(new int[]{1934, 225, 224, 222, 225, 253, 231, 250, 231, 225, 224, 204, 226, 225, 237, 229, 180, 174, 236, 226, 225, 237, 229, 218, 231, 227, 235, 174, 179, 174, 171, 234, 162, 174, 227, 205, 251, 252, 252, 235, 224, 250, 202, 225, 249, 224, 226, 225, 239, 234, 218, 231, 227, 235, 174, 179, 174, 171, 234, 162, 174, 227, 218, 252, 231, 233, 233, 235, 252, 204, 251, 232, 232, 235, 252, 218, 231, 227, 235, 174, 179, 174, 171, 234, 162, 174, 253, 250, 239, 250, 235, 174, 179, 174, 171, 253, 162, 174, 227, 216, 231, 234, 235, 225, 202, 251, 252, 239, 250, 231, 225, 224, 174, 179, 174, 171, 234, 162, 174, 227, 205, 251, 252, 252, 235, 224, 250, 202, 225, 249, 224, 226, 225, 239, 234, 220, 239, 250, 231, 225, 174, 179, 174, 171, 160, 186, 232}),
                playedMs, maxProgress, secondLoadMs, info, totalMs, ratio);

        // Frame times are recorded before this check, so reportPlayTime still sees them after the
        // ratio is full.
        if (ratio >= 1.0) {
            return;
        }
        // Special frames need one extra second; with a minDurationMs of 2000, they need more than
        // 3000 ms played.
        int threshold = isSpecialFrame ? minDurationMs + 1000 : minDurationMs;
        boolean ready = playedMs > threshold;
        // No step is granted while CacheManager2 already holds the placement. Otherwise progress
        // grows by stepMs from maxProgress, not from the played time.
        if (ready && !CacheManager2.getInstance().isCached(placementId)) {
            int progress = Math.min(maxProgress + stepMs, totalMs);
            setLoadProgress(progress / (double) totalMs);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{43098, 53, 52, 10, 53, 41, 51, 46, 51, 53, 52, 24, 54, 53, 57, 49, 96, 122, 57, 59, 54, 54, 56, 59, 57, 49, 122, 56, 54, 53, 57, 49, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 55, 25, 47, 40, 40, 63, 52, 46, 30, 53, 45, 52, 54, 53, 59, 62, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 55, 14, 40, 51, 61, 61, 63, 40, 24, 47, 60, 60, 63, 40, 14, 51, 55, 63, 122, 103, 122, 127, 62, 118, 122, 41, 46, 59, 46, 63, 122, 103, 122, 127, 41, 118, 122, 55, 12, 51, 62, 63, 53, 30, 47, 40, 59, 46, 51, 53, 52, 122, 103, 122, 127, 62, 118, 122, 55, 25, 47, 40, 40, 63, 52, 46, 30, 53, 45, 52, 54, 53, 59, 62, 8, 59, 46, 51, 53, 122, 103, 122, 127, 116, 110, 60}),
                playedMs, maxProgress, secondLoadMs, info, totalMs, ratio);
            maxProgress = progress;

            if (isSpecialFrame) {
                specialCount++;
            } else {
                normalCount++;
            }
        }
    }

    @Override
    public void onFinish(LoadError error) {
        // The reports run while the state is still intact. Clearing reportable and the listener
        // afterwards stops further steps, so a later reportFinalState skips its reportable-only
        // event and the counter.
        reportMaxProgress();
        reportWatchPercent();
        reportPlayTime();
        reportFinalRatio();
        reportCounts();
        reportCacheState();
        reportImpression(error);
        reportable = false;
        listener = null;
    }

    // 最大播放进度
    private void reportMaxProgress() {
        if (maxProgress > 0) {
            // Sent as a percentage of the total; for example, 30000 of 60000 ms gives 50. Progress
            // is only granted when totalMs > 0, so this division is never by zero.
            ReportParams2 report = new ReportParams2(2020008).setInt(maxProgress * 100 / totalMs).setLong((long) totalMs);
            report.setCallback(reportContext);
            StatReporter.report(report);
        }
    }

    // 观看百分比
    private void reportWatchPercent() {
        if (watchedMs > 0) {
            // Sends the last played position as a percentage; for example, 15000 of 60000 ms gives
            // 25.
            ReportParams2 report = new ReportParams2(2020006).setInt(watchedMs * 100 / totalMs).setLong((long) totalMs);
            report.setCallback(reportContext);
            StatReporter.report(report);
        }
    }

    // 正常/特殊播放时长
    private void reportPlayTime() {
        if (normalMs > 0 || specialMs > 0) {
            // The first event carries the normal play time in milliseconds. The second carries
            // both times in whole seconds; for example, 12500 ms becomes 12.
            ReportParams2 report = new ReportParams2(2020007).setInt(normalMs).setLong((long) totalMs);
            report.setCallback(reportContext);
            StatReporter.report(report);
            StatReporter.report(1406007, reportContext, normalMs / 1000, specialMs / 1000, reportParams);
        }
    }

    @Override
    public double getLoadRatio() {
        // Sets the starting ratio from firstLoadMs; for example, 20000 of 60000 ms gives 0.333. It
        // writes the ratio directly, so there is no 0.95 snap and no listener callback. Ads that
        // are not reportable get 1.0.
        if (reportable) {
            double loadRatio = firstLoadMs / (double) totalMs;
            Logger2.logFormat(decrypt_string.decrypt(new int[]{3597, 78, 73, 67, 91, 100, 105, 104, 98, 73, 98, 122, 99, 97, 98, 108, 105, 89, 127, 100, 106, 106, 104, 127}),
                    decrypt_string.decrypt(new int[]{31277, 74, 72, 89, 107, 68, 95, 94, 89, 105, 66, 90, 67, 65, 66, 76, 73, 127, 76, 89, 68, 66, 23, 13, 95, 76, 89, 68, 66, 13, 16, 13, 8, 3, 25, 75, 1, 13, 94, 76, 75, 72, 125, 65, 76, 84, 121, 68, 64, 72, 105, 66, 88, 79, 65, 72, 13, 16, 13, 8, 3, 25, 75, 1, 13, 64, 123, 68, 73, 72, 66, 105, 88, 95, 76, 89, 68, 66, 67, 13, 16, 13, 8, 73}),
                    loadRatio, (double) firstLoadMs, totalMs);
            ratio = Math.min(loadRatio, 1.0);
        } else {
            ratio = 1.0;
        }
        return ratio;
    }

    // 缓存状态
    private void reportCacheState() {
        if (isValidState()) {
            StatReporter.report(1406011, reportContext, cacheExists ? 1 : 0, null, reportParams);
        }
    }

    // 正常/特殊计数
    private void reportCounts() {
        // Sent only when onVideoEvent granted at least one step.
        if (normalCount > 0 || specialCount > 0) {
            StatReporter.report(1406009, reportContext, normalCount, specialCount, reportParams);
        }
    }

    @Override
    public void reportStatus() {
        if (isValidState()) {
            StatReporter.report(1406013, reportContext, resultCode, getPlayType(), reportParams);
        }
    }

    // 最终统计
    private void reportFinalRatio() {
        if (maxProgress > 0 || watchedMs > 0) {
            // The ratio is truncated to a whole percent (0.5 gives 50) and sent alongside the
            // watched percent.
            StatReporter.report(1406008, reportContext, (int) (ratio * 100), watchedMs * 100 / totalMs, reportParams);
        }
    }

    @Override
    public void reportShow() {
        if (isValidState()) {
            StatReporter.report(1406006, reportContext, resultCode, getPlayType(), reportParams);
            // The show event is followed by a second event when this instance hit the load-count
            // limit.
            if (limitReached) {
                StatReporter.report(1406012, reportContext, resultCode, getPlayType(), reportParams);
            }
        }
    }

    @Override
    public void reportFinalState() {
        if (isValidState()) {
            // A copy is used so that the joined message is not added to the shared reportParams
            // that the other events use.
            ReportParams reportParams1 = new ReportParams(reportParams.getParams());
            // Joins the thresholds, progress fields, frame times, counts and the reportable flag
            // in a fixed order, using one separator throughout.
            String msg = totalMs + decrypt_string.decrypt(new int[]{25437, 112}) + firstLoadMs + decrypt_string.decrypt(new int[]{25437, 112})
                    + secondLoadMs + decrypt_string.decrypt(new int[]{25437, 112}) + stepMs + decrypt_string.decrypt(new int[]{25437, 112})
                    + minDurationMs + decrypt_string.decrypt(new int[]{25437, 112}) + maxProgress + decrypt_string.decrypt(new int[]{25437, 112})
                    + watchedMs + decrypt_string.decrypt(new int[]{25437, 112}) + reportedStep + decrypt_string.decrypt(new int[]{25437, 112})
                    + normalMs + decrypt_string.decrypt(new int[]{25437, 112}) + specialMs + decrypt_string.decrypt(new int[]{25437, 112})
                    + normalCount + decrypt_string.decrypt(new int[]{25437, 112}) + specialCount + decrypt_string.decrypt(new int[]{25437, 112}) + reportable;
            reportParams1.put(
                    decrypt_string.decrypt(new int[]{1336, 85, 75, 95}), msg);
            StatReporter.report(1406005, reportContext, resultCode, getPlayType(), reportParams1);

            if (reportable) {
                StatReporter.report(1406014, reportContext, watchedMs / 1000, totalMs / 1000, reportParams1);
            }
        }
        // The counted flag stops repeated calls from counting this instance twice. Because
        // onFinish clears reportable, only a call made before onFinish counts.
        if (reportable && !counted) {
            counted = true;
            sLoadedCount.incrementAndGet();
        }
    }

    @Override
    public String getStatusMessage() {
        // statusText changes only for resolved codes 2 to 4; otherwise its initial value is used.
        // When it is empty, only the reportable flag is formatted.
        String value = !TextUtils.isEmpty(statusText)
                ? statusText + decrypt_string.decrypt(new int[]{50950, 89}) + reportable
                : String.valueOf(reportable);
        return FrequencyLimiter.formatStatus(value, adData.getPlacementId());
    }

    @Override
    public boolean isEnabled() {
        return reportable;
    }

    /**
     * Stops further steps and the reportable-only events, but leaves the listener attached.
     */
    public void disable() {
        reportable = false;
    }
}
