/*
 * Parses up to three optional blocks from an ad's JSON (a main video, a second video and a stats
 * block) and serves them through static getters keyed by an AdInfo. Each getter reaches the stored
 * instance through getSettings and chooses its value in a fixed order. Ads that
 * LiveMetricsReporter lets report take values from ExtraConfig, live ads take values from the
 * stats block, and all others take values from the main video. buildVideoInfo layers these same
 * choices onto a new VideoInfo, and createVideoConfig wraps that copy with a cache directory
 * picked by scene. ensurePrimaryVideo and createVideoConfig change stored state: the first can
 * store a new main video, the second changes the ad's video mode.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.HashUtils;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.model.VideoStats;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettings2 {
    /**
     * Main video block, set by the JSON constructor, setPrimaryVideo or ensurePrimaryVideo. Most
     * static getters read it and fall back to a default when it is null.
     */
    private VideoInfo primaryVideo;
    /**
     * Second video block. getResolution and createVideoConfig reach it only through
     * getSecondaryVideo.
     */
    private VideoInfo secondaryVideo;
    /**
     * Stats block. Live ads take their session id, source tag, total bytes, play ratio and timing
     * from it instead of from the main video.
     */
    private VideoStats videoStats;

    /**
     * Leaves all three blocks null, so hasVideo stays false until setPrimaryVideo is called.
     */
    public AdSettings2() {}

    /**
     * Each block is optional: a missing or non-object block leaves its field null. json itself
     * must be non-null, because optJSONObject is called on it directly.
     */
    public AdSettings2(JSONObject json) {
        JSONObject videoJson = json.optJSONObject(decrypt_string.decrypt(new int[]{27492 ,18,13,0,1,11}));
        // The keys are decoded once and shared by both video blocks. The stats block reuses
        // lengthKey, sizeKey and durationKey.
        String flagKey = decrypt_string.decrypt(new int[]{34362 ,95,66,95,89,79,78,95,101,89,91,89,82,95,94,101,78,67,74,95});
        String cacheKey = decrypt_string.decrypt(new int[]{52020 ,70,81,67,85,70,80,107,66,93,80,81,91,107,87,85,87,92,81,80,107,64,77,68,81});
        String bufferKey = decrypt_string.decrypt(new int[]{32005 ,115,108,97,96,106,90,117,119,96,105,106,100,97,90,118,108,127,96});
        String bitrateKey = decrypt_string.decrypt(new int[]{51701 ,147,148,153,153,151,148,150,158,170,144,155,145,150,148,135,145,170,159,128,145,146,144});
        String ratioKey = decrypt_string.decrypt(new int[]{43612 ,44,48,61,37,3,47,44,57,57,56,3,46,61,40,53,51});
        String codecKey = decrypt_string.decrypt(new int[]{38644 ,145,154,144,151,149,134,144});
        String mimeKey = decrypt_string.decrypt(new int[]{10959 ,185,166,171,170,160,144,186,189,163});
        String formatKey = decrypt_string.decrypt(new int[]{48296 ,203,199,222,205,218,247,221,218,196});
        String fpsKey = decrypt_string.decrypt(new int[]{51140 ,178,173,160,161,171,155,160,177,182,165,176,173,171,170});
        String primaryUrlKey = decrypt_string.decrypt(new int[]{28950 ,100,115,101,121,122,99,98,127,121,120});
        String heightKey = decrypt_string.decrypt(new int[]{2231 ,212,216,193,210,197,232,192,222,211,195,223});
        String widthKey = decrypt_string.decrypt(new int[]{34848 ,67,79,86,69,82,127,72,69,73,71,72,84});
        String durationKey = decrypt_string.decrypt(new int[]{4612 ,119,112,101,118,112});

        String sizeKey = decrypt_string.decrypt(new int[]{44881 ,55,56,61,52,14,57,48,34,57});
        String lengthKey = decrypt_string.decrypt(new int[]{29018 ,41,51,32,63});

        if (videoJson != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setWidth(videoJson.optInt(widthKey));
            videoInfo.setHeight(videoJson.optInt(heightKey));
            videoInfo.setUrl(videoJson.optString(primaryUrlKey));
            videoInfo.setContentLength(videoJson.optLong(lengthKey));
            videoInfo.setFrameRate(videoJson.optDouble(fpsKey));
            videoInfo.setFormat(videoJson.optString(formatKey));
            videoInfo.setMimeType(videoJson.optString(mimeKey));
            videoInfo.setCodecName(videoJson.optString(codecKey));
            // The value under sizeKey becomes the cache key, while the value under lengthKey
            // becomes the content length.
            videoInfo.setCacheKey(videoJson.optString(sizeKey));
            // Defaults when a key is absent: ratio -1, bitrate 0, buffer 300 * 1024 = 307200,
            // cache and HDR flags 0, duration -1. Width and height become 0 and the strings become
            // empty.
            videoInfo.setRatio((float) videoJson.optDouble(ratioKey, -1));
            videoInfo.setBitrate(videoJson.optInt(bitrateKey, 0));
            videoInfo.setBufferSize(videoJson.optInt(bufferKey, 300 * 1024));
            videoInfo.setCacheFlag(videoJson.optInt(cacheKey, 0));
            videoInfo.setHdrFlag(videoJson.optInt(flagKey, 0));
            videoInfo.setDurationSec(videoJson.optDouble(durationKey, -1));
            this.primaryVideo = videoInfo;
        }

        // The second block is read field by field with the same keys and defaults as the main
        // block.
        JSONObject normalJson = json.optJSONObject(decrypt_string.decrypt(new int[]{36180 ,60,102,98,97,11,34,61,48,49,59}));
        if (normalJson != null) {
            VideoInfo secondInfo = new VideoInfo();
            secondInfo.setWidth(normalJson.optInt(widthKey));
            secondInfo.setHeight(normalJson.optInt(heightKey));
            secondInfo.setUrl(normalJson.optString(primaryUrlKey));
            secondInfo.setContentLength(normalJson.optLong(lengthKey));
            secondInfo.setFrameRate(normalJson.optDouble(fpsKey));
            secondInfo.setFormat(normalJson.optString(formatKey));
            secondInfo.setMimeType(normalJson.optString(mimeKey));
            secondInfo.setCodecName(normalJson.optString(codecKey));
            secondInfo.setCacheKey(normalJson.optString(sizeKey));
            secondInfo.setRatio((float) normalJson.optDouble(ratioKey, -1));
            secondInfo.setBitrate(normalJson.optInt(bitrateKey, 0));
            secondInfo.setBufferSize(normalJson.optInt(bufferKey, 300 * 1024));
            secondInfo.setCacheFlag(normalJson.optInt(cacheKey, 0));
            secondInfo.setHdrFlag(normalJson.optInt(flagKey, 0));
            secondInfo.setDurationSec(normalJson.optDouble(durationKey, -1));
            this.secondaryVideo = secondInfo;
        }

        JSONObject statsJson = json.optJSONObject(decrypt_string.decrypt(new int[]{24146 ,51,39,54,59,61}));
        if (statsJson != null) {
            VideoStats stats = new VideoStats();
            stats.setSessionId(statsJson.optString(decrypt_string.decrypt(new int[]{42858 ,11,31,14,3,5,53,31,24,6})));
            // A missing error code, loaded byte count or elapsed time becomes Integer.MIN_VALUE
            // (-2147483648), widened to long or double. An absent value therefore reads as that
            // number, not as 0.
            stats.setErrorCode(statsJson.optInt(decrypt_string.decrypt(new int[]{19104 ,210,197,215,193,210,196,255,193,213,196,201,207,255,195,193,195,200,197,196,255,212,217,208,197}),Integer.MIN_VALUE));
            stats.setLoadedBytes(statsJson.optLong(decrypt_string.decrypt(new int[]{27536 ,241,229,244,249,255,207,224,226,245,252,255,241,244,207,227,249,234,245}),Integer.MIN_VALUE));
            stats.setTotalBytes(statsJson.optLong(lengthKey,Integer.MIN_VALUE));
            stats.setSourceTag(statsJson.optString(sizeKey));
            stats.setElapsedSeconds(statsJson.optDouble(decrypt_string.decrypt(new int[]{31177 ,168,188,173,160,166,150,173,188,187,168,189,160,166,167}),Integer.MIN_VALUE));
            // Play ratio defaults to -1 and stall count to 0. The live paths derive a frame rate
            // from elapsed seconds times (stall count + 1).
            stats.setPlayRatio(statsJson.optDouble(durationKey, -1));
            stats.setStallCount(statsJson.optInt(decrypt_string.decrypt(new int[]{14306 ,144,135,146,135,131,150,189,129,141,151,140,150}), 0));
            this.videoStats = stats;
        }
    }

    /**
     * Each block is written in its own try, so one failure does not skip the others. Null blocks
     * are left out. The videos and the stats are written as JSON objects.
     */
    public void writeTo(JSONObject out) {
        try {
            if (this.primaryVideo != null) {
                out.put(decrypt_string.decrypt(new int[]{1485 ,187,164,169,168,162}), this.primaryVideo.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (this.secondaryVideo != null) {
                out.put(decrypt_string.decrypt(new int[]{26 ,114,40,44,47,69,108,115,126,127,117}), this.secondaryVideo.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (this.videoStats != null) {
                out.put(decrypt_string.decrypt(new int[]{30863 ,238,250,235,230,224}), this.videoStats.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The page shown as the ad's end card. */
    public static String getEndCardUrl(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getEndCard();
    }

    /** Whether the ad asks for its end card's load result (report flag 1). */
    public static boolean shouldReportLoadResult(AdInfo adInfo) {
        return adInfo != null && adInfo.getReportFlag() == 1;
    }

    public void setPrimaryVideo(VideoInfo videoInfo) {
        // Replaces the stored main video. Later getters for this ad see the new object, and
        // ensurePrimaryVideo returns it unchanged.
        this.primaryVideo = videoInfo;
    }

    public static String getVideoUrl(AdInfo adInfo) {
        // Uses the same order in which buildVideoInfo sets the mime type. A reporting ad returns
        // its reward title, a live ad its stats session id, and any other ad the main video's mime
        // type value. With no settings or no main video, the decoded default is returned.
        AdSettings2 settings2 = getSettings(adInfo);
        String defaultValue = decrypt_string.decrypt(new int[]{27096 });
        if (settings2 == null) return defaultValue;

        if (LiveMetricsReporter.canReport(adInfo)) return ExtraConfig.getRewardTitle(adInfo);

        // This branch expects a live ad to carry a stats block.
        if (LiveChecker.isLive(adInfo)) return getVideoStats(adInfo).getSessionId();

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return defaultValue;
        return videoInfo2.getMimeType();
    }

    public static String getFormat(AdInfo adInfo) {
        // Same order without a live branch. A reporting ad returns its reward description, which
        // buildVideoInfo also writes as the format.
        AdSettings2 settings2 = getSettings(adInfo);
        String defaultValue = decrypt_string.decrypt(new int[]{29516 });
        if (settings2 == null) return defaultValue;

        if (LiveMetricsReporter.canReport(adInfo)) return ExtraConfig.getRewardDesc(adInfo);

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return defaultValue;
        return videoInfo2.getFormat();
    }

    public static int getVideoWidth(AdInfo adInfo) {
        // Width, like height below, comes only from the main video, with no reporting or live
        // override. The result is 0 when there are no settings or no main video.
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return 0;

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return 0;
        return videoInfo2.getWidth();
    }

    public static int getVideoHeight(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return 0;

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return 0;
        return videoInfo2.getHeight();
    }

    /**
     * Ad style 166 with an ExtraConfig takes its size from there, as {endDelay, loopCount}. The
     * secondary video is used only when video mode and play mode are both 1 and it exists.
     * Otherwise ensurePrimaryVideo is used, which can create and store a primary entry for live
     * ads. Returns null when nothing applies.
     */
    public static int[] getResolution(AdInfo adInfo) {
        int[] resolution;

        if (adInfo != null) {
            if (adInfo.getAdStyle() == 166 && ExtraConfig.isEnabled(adInfo)) {
                int loopCount = ExtraConfig.getLoopCount(adInfo);
                int delaySeconds = ExtraConfig.getEndDelay(adInfo);
                resolution = new int[]{delaySeconds, loopCount};
                return resolution;
            }

            // Both modes must equal 1. If the second video is missing, control falls through to
            // the main video path instead of returning null.
            if (adInfo.getVideoMode() == 1 && adInfo.getPlayMode() == 1) {
                VideoInfo videoInfo2 = getSecondaryVideo(adInfo);
                if (videoInfo2 != null) {
                    resolution = videoInfo2.parseRange();
                    return resolution;
                }
            }

            VideoInfo videoInfo2 = ensurePrimaryVideo(adInfo);
            if (videoInfo2 != null) {
                return videoInfo2.parseRange();
            }
        }
        resolution = null;
        return resolution;
    }

    public static double getFrameRate(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return 0;

        // A reporting ad returns its timeout, doubled for slot type 9. A 15 s timeout gives 30 for
        // slot type 9 and 15 for any other slot.
        if (LiveMetricsReporter.canReport(adInfo)) {
            int timeoutSec = ExtraConfig.getTimeoutSeconds(adInfo);
            AdSlotConfig slotConfig = adInfo.getAdSlot();
            if (slotConfig != null && slotConfig.getSlotType() == 9) {
                timeoutSec *= 2;
            }
            return timeoutSec;
        }

        if (LiveChecker.isLive(adInfo)) {
            // Elapsed seconds are cast to int before the multiply. With 12.7 s and 2 stalls this
            // gives 12 * 3 = 36, while buildVideoInfo multiplies the uncast value and gets 38.1.
            int elapsed = (int) getVideoStats(adInfo).getElapsedSeconds();
            return elapsed * (getVideoStats(adInfo).getStallCount() + 1);
        }

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) {
            return 0;
        }
        return videoInfo2.getFrameRate();
    }

    /**
     * Branch order matches getVideoUrl. The reporting path keys the cache by the MD5 of the reward title. The final
     * line needs a non-null primary video.
     */
    public static String getCacheKey(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return decrypt_string.decrypt(new int[]{47619});

        if (LiveMetricsReporter.canReport(adInfo)) {
            String title = ExtraConfig.getRewardTitle(adInfo);
            // The hash is computed again on each call from the current reward title, the same
            // input buildVideoInfo hashes for its cache key.
            return HashUtils.hash(title);
        }

        if (LiveChecker.isLive(adInfo)) {
            return getVideoStats(adInfo).getSourceTag();
        }

        return settings2.primaryVideo.getCacheKey();
    }

    public static String getCodecName(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        // The codec comes only from the main video, with no reporting or live override.
        String defaultValue = decrypt_string.decrypt(new int[]{25080 });

        if (settings2 == null) return defaultValue;

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return defaultValue;
        return videoInfo2.getCodecName();
    }

    public static int getValidationCode(AdInfo adInfo) {
        // Checks run in order and the first failure wins. Settings whose URL and format are both
        // empty return 414, not 415. Both checks use the same branches as getVideoUrl and
        // getFormat, including the reporting and live values.
        if (getSettings(adInfo) == null) return 413;
        if (TextUtils.isEmpty(getVideoUrl(adInfo))) return 414;
        if (TextUtils.isEmpty(getFormat(adInfo))) return 415;
        return 200;
    }

    public static boolean isSingleBitrate(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return false;

        VideoInfo videoInfo2 = settings2.primaryVideo;
        if (videoInfo2 == null) return false;
        // Only a bitrate of exactly 1 counts. The parse default of 0, or any other value, gives
        // false.
        return videoInfo2.getBitrate() == 1;
    }

    public static boolean hasVideoStats(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return false;
        // True only when the ad's JSON carried a stats block, the block the live branches read.
        return settings2.videoStats != null;
    }

    public static boolean isHdr(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return false;
        return settings2.primaryVideo.isHdr();
    }

    public static VideoInfo buildVideoInfo(AdInfo adInfo, int forceMode) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null) return null;

        // The overrides below go into a new object, so they never change the stored main video.
        VideoInfo result = new VideoInfo();
        VideoInfo primary = settings2.primaryVideo;
        // Copies each main video field one by one. Without a main video, the later overrides apply
        // to a fresh VideoInfo.
        if (primary != null) {
            result.setWidth(primary.getWidth());
            result.setHeight(settings2.primaryVideo.getHeight());
            result.setUrl(settings2.primaryVideo.getUrl());
            result.setContentLength(settings2.primaryVideo.getContentLength());
            result.setFrameRate(settings2.primaryVideo.getFrameRate());
            result.setFormat(settings2.primaryVideo.getFormat());
            result.setMimeType(settings2.primaryVideo.getMimeType());
            result.setCodecName(settings2.primaryVideo.getCodecName());
            result.setCacheKey(settings2.primaryVideo.getCacheKey());
            result.setBitrate(settings2.primaryVideo.getBitrate());
            result.setBufferSize(settings2.primaryVideo.getBufferSize());
            result.setCacheFlag(settings2.primaryVideo.getCacheFlag());
            result.setHdrFlag(settings2.primaryVideo.getHdrFlag());
            result.setRatio(settings2.primaryVideo.getRatio());
            result.setDurationSec(settings2.primaryVideo.getDurationSec());
        }

        // Overrides run in a fixed order and each later step wins: first the reporting values,
        // then the live stats, then the forced landing.
        boolean isRewardLive = LiveMetricsReporter.canReport(adInfo);
        if (isRewardLive) {
            result.setFormat(ExtraConfig.getRewardDesc(adInfo));
            result.setMimeType(ExtraConfig.getRewardTitle(adInfo));

            String rewardTitle = ExtraConfig.getRewardTitle(adInfo);
            result.setCacheKey(HashUtils.hash(rewardTitle));

            // A reporting ad always gets content length -1, buffer 0 and cache flag 1. The frame
            // rate field holds the timeout in seconds, without the slot type 9 doubling that
            // getFrameRate applies.
            result.setContentLength(-1);
            int timeout = ExtraConfig.getTimeoutSeconds(adInfo);
            result.setFrameRate(timeout);
            result.setBufferSize(0);
            result.setCacheFlag(1);
        }

        // A live ad replaces the mime type, cache key, length, duration and frame rate with stats
        // values and sets the cache flag and buffer to 0. This step needs the stats block to be
        // present.
        if (LiveChecker.isLive(adInfo)) {
            result.setMimeType(settings2.videoStats.getSessionId());
            result.setCacheFlag(0);
            result.setBufferSize(0);

            result.setCacheKey(settings2.videoStats.getSourceTag());
            result.setContentLength(settings2.videoStats.getTotalBytes());
            result.setDurationSec(settings2.videoStats.getPlayRatio());
            result.setFrameRate(settings2.videoStats.getElapsedSeconds() * (settings2.videoStats.getStallCount() + 1));
        }

        if (AdConfig2.isForceLanding(adInfo)) {
            // With forced landing on, forceMode 2 always switches to the landing URLs and
            // forceMode 1 does so only when the mime type is still empty. For example, forceMode 1
            // with an empty mime type stores the web URL as the mime type and the landing URL as
            // the url. forceMode 0 never switches.
            boolean condition = TextUtils.isEmpty(result.getMimeType()) && forceMode == 1;
            if ((forceMode == 2 || condition)) {
                result.setMimeType(AdConfig2.getWebUrl(adInfo));
                result.setUrl(AdConfig2.getLandingUrl(adInfo));
            }
        }

        return result;
    }

    public static VideoInfo getVideoInfo(AdInfo adInfo) {
        // Passes forceMode 0, so the forced landing URLs never apply here.
        return buildVideoInfo(adInfo, 0);
    }

    public static VideoInfo ensurePrimaryVideo(AdInfo adInfo) {
        AdSettings2 norm = getSettings(adInfo);
        if (norm == null) return null;

        // A stored main video is returned unchanged. Only when none is stored can a new one be
        // built.
        VideoInfo existing = norm.primaryVideo;
        if (existing != null) return existing;

        // A live ad with live type 3 and a non-live ad both return null at this point, because the
        // stored main video is null.
        if (LiveChecker.isLive(adInfo) && adInfo.getLiveType() == 3) {
            return existing;
        }

        if (!LiveChecker.isLive(adInfo)) return norm.primaryVideo;

        // For any other live ad, a VideoInfo is built from the stats block and stored, so later
        // calls and getters return this same object.
        VideoInfo video = new VideoInfo();
        if (LiveChecker.isLive(adInfo)) {
            video.setMimeType(norm.videoStats.getSessionId());
            video.setCacheFlag(0);
            video.setBufferSize(0);
            video.setCacheKey(norm.videoStats.getSourceTag());
            video.setContentLength(norm.videoStats.getTotalBytes());
            video.setFrameRate(norm.videoStats.getElapsedSeconds() * (norm.videoStats.getStallCount() + 1));
        }
        norm.primaryVideo = video;
        return video;
    }

    /** The ad's own video config, the one a preload plays; null for an ad without video. */
    public static VideoConfig getPreloadVideoConfig(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getVideoConfig();
    }

    /** The ad's own video config when it carries a backup (second) source; otherwise null. */
    public static VideoConfig getBackupVideoConfig(AdInfo adInfo) {
        VideoConfig config = getPreloadVideoConfig(adInfo);
        return config != null && config.getSecondaryVideoInfo() != null ? config : null;
    }

    /** The main video's length in seconds (-1 when not given); 0 without a main video. */
    public static double getVideoDuration(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null || settings2.primaryVideo == null) return 0;
        return settings2.primaryVideo.getDurationSec();
    }

    /** The ad's middle page, as its cover image (URL and size); null when the ad has none. */
    public static AdImage getMiddlePageInfo(AdInfo adInfo) {
        return adInfo == null ? null : AdTemplate.toImage(adInfo.getMiddlePage());
    }

    /** The middle page's cover image URL; null without a middle page. */
    public static String getCoverUrl(AdInfo adInfo) {
        AdImage cover = getMiddlePageInfo(adInfo);
        return cover == null ? null : cover.getImageUrl();
    }

    public static int getCoverWidth(AdInfo adInfo) {
        AdImage cover = getMiddlePageInfo(adInfo);
        return cover == null ? 0 : cover.getWidth();
    }

    public static int getCoverHeight(AdInfo adInfo) {
        AdImage cover = getMiddlePageInfo(adInfo);
        return cover == null ? 0 : cover.getHeight();
    }

    public static VideoInfo getSecondaryVideo(AdInfo adInfo) {
        AdSettings2 norm = getSettings(adInfo);
        if (norm == null) return null;
        return norm.secondaryVideo;
    }

    public static VideoStats getVideoStats(AdInfo adInfo) {
        AdSettings2 norm = getSettings(adInfo);
        if (norm != null) {
            return norm.videoStats;
        }
        return null;
    }

    public static VideoConfig createVideoConfig(int scene, AdInfo adInfo, int forceMode) {
        // Changes the ad's video mode before anything reads it. Mode 1 drops to 0 when the SDK
        // version check fails, and a live ad always gets 0. The cache directory lookup and the
        // VideoConfig below then both use the changed mode.
        if (adInfo.getVideoMode() == 1 && !SdkVersion.isSupported()) {
            adInfo.setVideoMode(0);
        }

        if (LiveChecker.isLive(adInfo)) {
            adInfo.setVideoMode(0);
        }

        String proxyKey;
        // Scenes 1 to 4 pick the ad, video, image or temp directory of the cache proxy for this
        // mode. Scene 0 and any other value use the decoded default.
        switch (scene) {
            case 1:
                proxyKey = CacheDirs.getProxy(adInfo.getVideoMode()).getAdDir();
                break;
            case 2:
                proxyKey = CacheDirs.getProxy(adInfo.getVideoMode()).getVideoDir();
                break;
            case 3:
                proxyKey = CacheDirs.getProxy(adInfo.getVideoMode()).getImageDir();
                break;
            case 4:
                proxyKey = CacheDirs.getProxy(adInfo.getVideoMode()).getTempDir();
                break;
            case 0:
            default:
                proxyKey = decrypt_string.decrypt(new int[]{5337});
                break;
        }

        // The first video is the layered copy from buildVideoInfo. The second is the stored second
        // video, passed as it is.
        VideoConfig config = new VideoConfig(
                proxyKey,
                buildVideoInfo(adInfo, forceMode),
                getSecondaryVideo(adInfo),
                adInfo.getVideoMode(),
                adInfo.getPlayMode()
        );
        // The ad's position is copied onto the config after construction.
        config.setPosition(adInfo.getPosition());
        return config;
    }

    public static VideoConfig createVideoConfig(int scene, AdInfo adInfo) {
        // Passes forceMode 0, so forced landing never switches the URLs.
        return createVideoConfig(scene, adInfo, 0);
    }

    private static AdSettings2 getSettings(AdInfo adInfo) {
        // Every static accessor uses this lookup, so a null ad and an ad without settings look the
        // same to callers.
        if (adInfo == null) return null;
        return adInfo.getSettings2();
    }

    /** The main video's size in bytes; 0 without a main video. */
    public static long getVideoSize(AdInfo adInfo) {
        AdSettings2 settings2 = getSettings(adInfo);
        if (settings2 == null || settings2.primaryVideo == null) return 0;
        return settings2.primaryVideo.getContentLength();
    }

    /** A live ad's play settings, from the ad's live config. */
    public static LiveConfig getLiveConfig(AdInfo adInfo) {
        // A null ad or a missing live config still yields an object, with max play count 1 and
        // buffer time 0.
        return new LiveConfig(adInfo == null ? null : adInfo.getLiveConfig());
    }

    /** How long (ms) a live ad's stream buffers before it plays. */
    public static double getLiveBufferTime(AdInfo adInfo) {
        return getLiveConfig(adInfo).getBufferTime();
    }

    /** A live ad's play settings: how often its stream may play and how long it buffers (ms). */
    public static class LiveConfig {
        private final double maxPlayCount;
        private final double bufferTime;

        LiveConfig(JSONObject json) {
            // A missing key takes the same default as a null config.
            maxPlayCount = json == null ? 1 : json.optDouble("max_play_count", 1);
            bufferTime = json == null ? 0 : json.optDouble("buffer_time", 0);
        }

        public double getMaxPlayCount() {
            return maxPlayCount;
        }

        public double getBufferTime() {
            return bufferTime;
        }
    }

    /** A failed video preload still completes the load (the ad then plays from the network). */
    public static boolean isVideoFailCallbackEnabled(AdInfo adInfo) {
        // Any play mode other than 1 gives true. A null ad gives false.
        return adInfo != null && adInfo.getPlayMode() != 1;
    }

    /** The picture shown behind the page's bottom banner: the ad's first image, else its icon. */
    public static String getImageUrl(AdInfo adInfo) {
        if (adInfo == null) return null;
        // Only the first image is checked. If the list is empty or its first entry is null, the
        // icon is used even when later images exist.
        if (adInfo.getImageList() != null && !adInfo.getImageList().isEmpty() && adInfo.getImageList().get(0) != null) {
            return adInfo.getImageList().get(0).getUrl();
        }
        return adInfo.getIcon() == null ? null : adInfo.getIcon().getUrl();
    }

    /** The ad's JSON carried a video block (main, second or stats). */
    public boolean hasVideo() {
        return primaryVideo != null || secondaryVideo != null || videoStats != null;
    }

    /**
     * The file name the video cache keeps the main video under: its cache key, else (no key could
     * be made) the last part of the video's address; null without a main video.
     */
    public static String getVideoCacheFileName(AdInfo adInfo) {
        // The cache key is looked up only when a main video exists, because getCacheKey's last
        // step reads it.
        String key = getSettings(adInfo) == null || getSettings(adInfo).primaryVideo == null ? null : getCacheKey(adInfo);
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        String url = getVideoUrl(adInfo);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // When the URL has no last path segment, the text of the URL's hash code is used as the
        // name.
        String name = android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
