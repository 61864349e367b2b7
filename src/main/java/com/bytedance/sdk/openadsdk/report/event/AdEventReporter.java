/*
 * Tracks each ad video play and reports its stages as analytics events. reportPlayStart creates a
 * PlayRecord keyed by the player controller in the shared playStates map. The later per-play
 * methods read that record for its session id, count, config and ad, build a typed report plus
 * JSON params, and pass them through sendEvent to the core AdEventReporter. reportPlayFinish,
 * reportPlayExtra and reportPlayFailure remove the record. The feed and full-screen helpers near
 * the end do not use the map: they turn a ReportExtra.Builder into JSON and send a labelled event
 * straight to the core reporter.
 */
package com.bytedance.sdk.openadsdk.report.event;

import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.core.component.loader.NativeVideoPresenter;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.bridge.RequestJsonBuilder;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.bytedance.sdk.openadsdk.report.DownloadReport;
import com.bytedance.sdk.openadsdk.report.DurationReport;
import com.bytedance.sdk.openadsdk.report.LoadStatsReport;
import com.bytedance.sdk.openadsdk.report.LoadTiming;
import com.bytedance.sdk.openadsdk.report.MediaReport;
import com.bytedance.sdk.openadsdk.report.model.PlayRecord;
import com.bytedance.sdk.openadsdk.report.PlayStatsReport;
import com.bytedance.sdk.openadsdk.report.ProgressReport;
import com.bytedance.sdk.openadsdk.report.model.ReportEvent;
import com.bytedance.sdk.openadsdk.report.model.ReportExtra;
import com.bytedance.sdk.openadsdk.report.RetryStatsReport;
import com.bytedance.sdk.openadsdk.report.SessionTiming;
import com.bytedance.sdk.openadsdk.report.TimeRangeReport;
import com.bytedance.sdk.openadsdk.report.TrackingReport;
import com.bytedance.sdk.openadsdk.report.UrlDurationReport;
import com.bytedance.sdk.openadsdk.report.VideoReport;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports video cache and playback events of ads.
 */
public class AdEventReporter {

    /**
     * Play state per video key, shared by all report methods. Every per-play report returns
     * silently when no record is found here, so reportPlayStart must run before the others. Weak
     * keys let an entry go once the VideoPlayerController is no longer strongly held, even if no finishing call
     * removes it.
     */
    private static final Map<VideoPlayerController, PlayRecord> playStates = Collections.synchronizedMap(new WeakHashMap<VideoPlayerController, PlayRecord>());

    /**
     * Builds a new params object in which each field is added only when its guard holds. A null or
     * empty session id leaves out the id, a count of 0 or less leaves out the count, and the live
     * flag is added only for live ads. Video fields need both a config and the chosen VideoInfo,
     * the ratio must be above zero, and the shake limit needs adInfo. A JSONException stops
     * filling, and whatever was already put is still returned.
     */
    public static JSONObject buildEventParams(VideoConfig videoConfig, String sessionId, int count, int status, AdInfo adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sessionId)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{10427, 200, 222, 200, 200, 210, 212, 213, 228, 210, 223}), sessionId);
            }
            // The count is stored as text, so a count of 2 becomes the string "2".
            if (count > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{30201, 137, 149, 152, 128, 166, 141, 128, 137, 156}), String.valueOf(count));
            }
            boolean isLive = LiveChecker.isLive(adInfo);
            if (isLive) {
                jsonObject.put(decrypt_string.decrypt(new int[]{7816, 225, 251, 215, 233, 253, 236, 225, 231}), 1);
            }
            if (videoConfig != null) {
                VideoInfo videoInfo = null;
                // The same primary or secondary choice as getDurationMillis, so both describe the
                // same video. Choosing the secondary info also adds one fixed marker pair.
                if (!videoConfig.useSecondaryInfo()) {
                    videoInfo = videoConfig.getPrimaryVideoInfo();
                } else {
                    videoInfo = videoConfig.getSecondaryVideoInfo();
                    jsonObject.put(decrypt_string.decrypt(new int[]{9876, 247, 251, 240, 241, 247}), decrypt_string.decrypt(new int[]{48981, 61, 103, 99, 96}));
                }
                if (videoInfo != null) {
                    // The resolution is the video's size text, kept in its url field (parseRange reads it).
                    jsonObject.put(decrypt_string.decrypt(new int[]{34830, 120, 103, 106, 107, 97, 81, 124, 107, 125, 97, 98, 123, 122, 103, 97, 96}), videoInfo.getUrl());
                    // Several fields read the same VideoInfo. status is whatever the caller
                    // passes, and every caller in this class passes the config's play mode.
                    jsonObject.put(decrypt_string.decrypt(new int[]{50487, 65, 94, 83, 82, 88, 104, 68, 94, 77, 82}), videoInfo.getContentLength());
                    jsonObject.put(decrypt_string.decrypt(new int[]{51104, 214, 201, 196, 197, 207, 255, 213, 210, 204}), videoInfo.getUrl());
                    jsonObject.put(decrypt_string.decrypt(new int[]{7046, 246, 234, 231, 255, 227, 244, 217, 242, 255, 246, 227}), status);
                    jsonObject.put(decrypt_string.decrypt(new int[]{31896, 232, 244, 249, 225, 199, 235, 232, 253, 253, 252, 199, 234, 249, 236, 241, 247}), videoInfo.getBitrate());
                    // A ratio of 0 or below is omitted rather than written as 0.
                    if (videoInfo.getRatio() > 0) {
                        jsonObject.put(decrypt_string.decrypt(new int[]{8096, 211, 212, 193, 210, 212}), videoInfo.getRatio());
                    }
                }
            }
            if (adInfo != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{63409, 213, 200, 223, 208, 220, 216, 210, 238, 219, 222, 216, 223, 238, 197, 200, 193, 212}), adInfo.getShakeLimit());
            }
        } catch (JSONException e) {
        }
        // Can be a partly filled object when a put threw part way through.
        return jsonObject;
    }

    /**
     * The four typed wrappers differ only in the event type string. They go through reportEvent,
     * so no extra JSON is attached.
     */
    public static void reportVideoEvent(final ReportEvent<VideoReport> event) {
        reportEvent(event, decrypt_string.decrypt(new int[]{5065, 165, 166, 168, 173, 150, 191, 160, 173, 172, 166, 150, 186, 189, 168, 187, 189}));
    }

    public static void reportMediaEvent(final ReportEvent<MediaReport> event) {
        reportEvent(event, decrypt_string.decrypt(new int[]{16315, 215, 212, 218, 223, 228, 205, 210, 223, 222, 212, 228, 200, 206, 216, 216, 222, 200, 200}));
    }

    public static void reportTrackingEvent(final ReportEvent<TrackingReport> event) {
        reportEvent(event, decrypt_string.decrypt(new int[]{332, 32, 35, 45, 40, 19, 58, 37, 40, 41, 35, 19, 41, 62, 62, 35, 62}));
    }

    public static void reportUrlDurationEvent(ReportEvent<UrlDurationReport> event) {
        reportEvent(event, decrypt_string.decrypt(new int[]{36256, 204, 207, 193, 196, 255, 214, 201, 196, 197, 207, 255, 195, 193, 206, 195, 197, 204}));
    }

    /**
     * Decides whether enough of the video is cached. For dynamic type 0, the cached byte count is
     * compared against a buffer size: getBufferBytes when buffering by size, otherwise
     * getBufferSize, and a positive threshold replaces either. Example: 300000 cached bytes
     * against a 500000 buffer with threshold 0 gives false; a threshold of 200000 gives true.
     * Dynamic type 1 asks the proxy whether the video is cached, and any other type gives false.
     * adInfo must be non-null.
     */
    public static boolean shouldReportPlay(AdInfo adInfo, VideoPlayerController videoKey, VideoConfig vc) {
        int dynamicType = adInfo.getDynamicType();
        CacheManager proxy = CacheDirs.getProxy(dynamicType);
        boolean report = false;
        if (dynamicType == 0) {
            long cachedBytes = proxy.getCacheSize(vc);
            // enough data is cached once the cached bytes reach the required buffer size
            int bufSize = vc.isBufferBySize() ? (int) vc.getBufferBytes() : vc.getBufferSize();
            bufSize = vc.getBufferThreshold() > 0 ? vc.getBufferThreshold() : bufSize;
            report = cachedBytes >= bufSize;
        } else if (dynamicType == 1) {
            report = proxy.isCached(vc);
        }
        return report;
    }

    /**
     * Starts a play. Any null argument means nothing is stored or sent, and every later per-play
     * call then returns early. Each start gets a fresh random session id, and a second start on
     * the same controller replaces the earlier record. From then on, the later events of this play
     * carry the new id.
     */
    public static void reportPlayStart(AdInfo adInfo, VideoPlayerController videoKey, VideoConfig vc) {
        if (adInfo == null || videoKey == null || vc == null) return;
        String sessionId = UUID.randomUUID().toString();
        CacheManager proxy = CacheDirs.getProxy(adInfo.getDynamicType());
        boolean report = shouldReportPlay(adInfo, videoKey, vc);
        // The count records the cache state at start: 1 when shouldReportPlay says enough is
        // cached, 2 otherwise.
        int count = report ? 1 : 2;
        // elapsedRealtime is monotonic and counts deep sleep, so reportPlayEnd can subtract it
        // without wall-clock jumps.
        long startTime = SystemClock.elapsedRealtime();
        PlayRecord record = new PlayRecord(startTime, sessionId, count, vc, adInfo);
        // Stored before anything is sent, so the record exists even if reporting below fails.
        playStates.put(videoKey, record);
        long cachedBytes = proxy.getCacheSize(vc);
        DurationReport report2 = new DurationReport();
        // Zero cached bytes leaves the DurationReport unset, and only a positive byte count is
        // written as its duration.
        if (cachedBytes > 0) {
            report2.setDuration(cachedBytes);
        }
        LogUtils.e(decrypt_string.decrypt(new int[]{51810, 18, 11, 22}), decrypt_string.decrypt(new int[]{14101, 101, 102, 47}) + count + decrypt_string.decrypt(new int[]{35531, 235}) + cachedBytes);
        RequestJsonBuilder.recordPlay(count, cachedBytes, adInfo, vc);
        JSONObject params = buildEventParams(vc, sessionId, count, vc.getPlayMode(), adInfo);
        // Adds the config's extra map stored under one key. mergeMap ignores a missing or non-map
        // value.
        mergeMap(params, vc.getExtra(decrypt_string.decrypt(new int[]{62225, 84, 73, 69, 67, 80, 78, 65, 93, 80, 72, 78, 66, 69, 80, 67, 69})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<DurationReport> event = new ReportEvent(adInfo, key, params, report2);
        // The flag is true only for play mode -1.
        event.setFlag(vc.getPlayMode() == -1);
        reportEvent(event, decrypt_string.decrypt(new int[]{50342, 214, 202, 199, 223, 249, 213, 210, 199, 212, 210}));
    }

    /**
     * Reports a play end without removing the record, so later stage reports still find it. Live
     * ads are reported only while AdDisplayConfig.isActive holds. Results that are not cancelled
     * also submit the separate ad-log event first.
     */
    public static void reportPlayEnd(final VideoPlayerController videoKey, final PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        final VideoConfig context = record.getVideoConfig();
        final AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        if (LiveChecker.isLive(adInfo)) {
            if (!AdDisplayConfig.isActive(adInfo)) {
                return;
            }
        }
        boolean cancelled = result.isCancelled();
        if (!cancelled) {
            sendAdLogEvent(adInfo, context, result);
        }
        DownloadReport report = new DownloadReport();
        report.setStatus(result.isSuccess() ? 1 : 0);
        // The report's end-time field receives the current cached byte count, not a time.
        report.setEndTime(CacheDirs.getProxy(adInfo.getDynamicType()).getCacheSize(context));
        // The begin-time field holds milliseconds since reportPlayStart: a start at 10000 and a
        // call at 13500 give 3500.
        report.setBeginTime(SystemClock.elapsedRealtime() - record.getStartTime());
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{32852, 17, 12, 0, 6, 21, 11, 4, 24, 21, 13, 11, 7, 0, 21, 6, 0})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<DownloadReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(cancelled);
        // The name may be swapped for direct-download ads by resolveEventName.
        reportEvent(event, resolveEventName(adInfo, decrypt_string.decrypt(new int[]{29456, 118, 117, 117, 116, 79, 96, 124, 113, 105})));
    }

    /**
     * Maps an event name for direct-download ads only. A null or invalid ad, or an ad that is not
     * direct download, returns old as it is. For direct-download ads, three exact names are
     * swapped for fixed replacements and any other name passes through. old must be non-null in
     * that case, because equals is called on it.
     */
    public static String resolveEventName(AdInfo adInfo, String old) {
        if (adInfo == null) return old;
        if (adInfo.isInvalid()) return old;
        String newName = old;
        if (adInfo.isDirectDownload()) {
            if (old.equals(decrypt_string.decrypt(new int[]{43107, 5, 6, 6, 7, 60, 12, 21, 6, 17}))) {
                newName = decrypt_string.decrypt(new int[]{52263, 87, 75, 70, 94, 120, 72, 81, 66, 85});
            } else if (old.equals(decrypt_string.decrypt(new int[]{19448, 158, 157, 157, 156, 167, 136, 148, 153, 129}))) {
                newName = decrypt_string.decrypt(new int[]{32251, 139, 151, 154, 130});
            } else if (old.equals(decrypt_string.decrypt(new int[]{6245, 3, 0, 0, 1, 58, 7, 23, 0, 4, 14}))) {
                newName = decrypt_string.decrypt(new int[]{17237, 37, 57, 52, 44, 10, 55, 39, 48, 52, 62});
            }
        }
        return newName;
    }

    /**
     * Sends a progress event in TimeRangeReport form. Besides the report, an extra JSON with the
     * result's duration and status value is handed to sendEvent, and the callback copies it into
     * the top level of the event JSON.
     */
    public static void reportPlayProgress(VideoPlayerController videoKey, PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        // startTime holds the result's duration. It feeds the early-return check and the extra
        // JSON, while the report's begin time comes from getStartTime.
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        // Both values must be positive: an end time of 0 or a duration of 0 sends nothing.
        if (endTime <= 0 || startTime <= 0) return;
        TimeRangeReport report = new TimeRangeReport();
        report.setBeginTime(result.getStartTime());
        report.setEndTime(endTime);
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{13470, 219, 198, 202, 204, 223, 193, 206, 210, 223, 199, 193, 223, 221, 202, 215, 209, 208})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<TimeRangeReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{4104, 108, 125, 122, 105, 124, 97, 103, 102}), startTime);
            object.put(decrypt_string.decrypt(new int[]{2715, 235, 254, 233, 248, 254, 245, 239}), result.getStatusValue());
            // Calls sendEvent directly so the extra object is passed. reportEvent would send an
            // empty one.
            sendEvent(event, decrypt_string.decrypt(new int[]{29532, 58, 57, 57, 56, 3, 44, 61, 41, 47, 57}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportPlayProgress, but it carries a LoadTiming report and its own extra-map
     * key and event type.
     */
    public static void reportPlayStall(VideoPlayerController videoKey, PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        if (endTime <= 0 || startTime <= 0) return;
        LoadTiming report = new LoadTiming();
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{60601, 252, 225, 237, 235, 248, 230, 233, 245, 248, 224, 230, 248, 250, 237, 240, 246, 247})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<LoadTiming> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{20659, 215, 198, 193, 210, 199, 218, 220, 221}), startTime);
            object.put(decrypt_string.decrypt(new int[]{40479, 111, 122, 109, 124, 122, 113, 107}), result.getStatusValue());
            sendEvent(event, decrypt_string.decrypt(new int[]{3485, 251, 248, 248, 249, 194, 254, 242, 243, 233, 244, 243, 232, 248}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike progress and stall, the duration is not checked and an end time of 0 is accepted;
     * only a negative end time stops it. The report also carries the result's status, its progress
     * count and the caller's type string.
     */
    public static void reportPlayStatus(VideoPlayerController videoKey, PlayRecord.Result result, String type) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        if (endTime < 0) return;
        ProgressReport report = new ProgressReport();
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        report.setStatus(result.getStatus());
        report.setCount(result.getProgressCount());
        report.setType(type);
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{37632, 69, 88, 84, 82, 65, 95, 80, 76, 65, 89, 95, 83, 84, 65, 82, 84})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<ProgressReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{28868, 160, 177, 182, 165, 176, 173, 171, 170}), startTime);
            object.put(decrypt_string.decrypt(new int[]{19911, 183, 162, 181, 164, 162, 169, 179}), result.getStatusValue());
            sendEvent(event, decrypt_string.decrypt(new int[]{19697, 129, 157, 144, 136, 174, 148, 131, 131, 158, 131}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the play. The record is removed before anything is built, so later per-play calls on
     * this controller return early. There is no time check, so an end time of 0 is still reported.
     * The report carries the retry count and the retries.
     */
    public static void reportPlayFinish(VideoPlayerController videoKey, PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        // Removal comes first, so the record is gone even if building or sending below throws.
        playStates.remove(videoKey);
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        RetryStatsReport report = new RetryStatsReport();
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        report.setCount(result.getRetryCount());
        report.setRetries(result.getRetries());
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{25949, 24, 5, 9, 15, 28, 2, 13, 17, 28, 4, 2, 14, 9, 28, 15, 9})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<RetryStatsReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{11940, 192, 209, 214, 197, 208, 205, 203, 202}), startTime);
            object.put(decrypt_string.decrypt(new int[]{52360, 248, 237, 250, 235, 237, 230, 252}), result.getStatusValue());
            sendEvent(event, decrypt_string.decrypt(new int[]{56263, 162, 169, 163, 164, 166, 181, 163, 152, 180, 172, 174, 183}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a final event for the play. Its params get the caller's extraValues instead of the
     * config's extras, and the name is passed through resolveEventName. The early returns above
     * the report leave the record in place, while reaching the end removes it.
     */
    public static void reportPlayExtra(VideoPlayerController videoKey, PlayRecord.Result result, Map<String, Object> extraValues) {
        if (videoKey == null || result == null) return;
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        // Returning here skips the removal at the end, so the record stays for later calls.
        if (endTime <= 0) return;
        SessionTiming report = new SessionTiming();
        // The result's start time goes to the start field and the end time to the end field.
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        report.setStatus(result.getStatusCode());
        // This report takes getStatusCode and getElapsedCount, other getters than the progress or
        // load reports use.
        report.setCount(result.getElapsedCount());
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, extraValues);
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<SessionTiming> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{11153, 245, 228, 227, 240, 229, 248, 254, 255}), startTime);
            object.put(decrypt_string.decrypt(new int[]{10036, 68, 81, 70, 87, 81, 90, 64}), result.getStatusValue());
            // recordPlay gets the duration before sending. A put that throws above skips both
            // calls.
            RequestJsonBuilder.recordPlay(startTime, adInfo, context);
            sendEvent(event, resolveEventName(adInfo, decrypt_string.decrypt(new int[]{52208, 150, 149, 149, 148, 175, 146, 130, 149, 145, 155})), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try/catch, so a JSONException still removes the record.
        playStates.remove(videoKey);
    }

    /**
     * Sends a load event and then a failure event for the same result, then removes the record.
     */
    public static void reportPlayFailure(VideoPlayerController videoKey, PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        // This must run before the removal below, because reportPlayLoad needs the record. It
        // sends nothing when the result's count is 0 or below, or when its end time is not
        // positive.
        reportPlayLoad(videoKey, result);
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        long startTime = result.getDuration();
        long endTime = result.getEndTime();
        // An end time of 0 or below returns before the removal, so the record is kept.
        if (endTime <= 0) return;
        LoadStatsReport report = new LoadStatsReport();
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        report.setCount(result.getElapsedCount());
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{63482, 191, 162, 174, 168, 187, 165, 170, 182, 187, 163, 165, 187, 185, 174, 179, 181, 180})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<LoadStatsReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{65094, 34, 51, 52, 39, 50, 47, 41, 40}), startTime);
            object.put(decrypt_string.decrypt(new int[]{6196, 68, 81, 70, 87, 81, 90, 64}), result.getStatusValue());
            RequestJsonBuilder.recordPlay(startTime, adInfo, context);
            sendEvent(event, resolveEventName(adInfo, decrypt_string.decrypt(new int[]{47153, 87, 84, 84, 85, 110, 94, 71, 84, 67})), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playStates.remove(videoKey);
    }

    /**
     * Sends a PlayStatsReport. The result's count must be positive, otherwise a warning is logged
     * and nothing is sent. The end time must also be positive. The record is read but not removed.
     */
    public static void reportPlayLoad(VideoPlayerController videoKey, PlayRecord.Result result) {
        if (videoKey == null || result == null) return;
        if (result.getCount() <= 0) {
            LogUtils.w(decrypt_string.decrypt(new int[]{29170, 164, 155, 150, 151, 157, 183, 132, 151, 156, 134, 191, 147, 156, 147, 149, 151, 128}), decrypt_string.decrypt(new int[]{56692, 55, 21, 26, 23, 17, 24, 84, 24, 27, 19, 84, 6, 17, 4, 27, 6, 0, 84, 3, 28, 17, 26, 84, 22, 1, 18, 18, 17, 6, 84, 23, 27, 1, 26, 0, 84, 29, 7, 84, 68}));
            return;
        }
        PlayRecord record = playStates.get(videoKey);
        if (record == null) return;
        VideoConfig context = record.getVideoConfig();
        AdInfo adInfo = record.getAdInfo();
        if (context == null || adInfo == null) return;
        long endTime = result.getEndTime();
        if (endTime <= 0) return;
        PlayStatsReport report = new PlayStatsReport();
        report.setStartTime(result.getStartTime());
        report.setEndTime(endTime);
        report.setCount(result.getCount());
        int count = record.getCount();
        JSONObject params = buildEventParams(context, record.getSessionId(), count, context.getPlayMode(), adInfo);
        mergeMap(params, context.getExtra(decrypt_string.decrypt(new int[]{10223, 170, 183, 187, 189, 174, 176, 191, 163, 174, 182, 176, 174, 172, 187, 166, 160, 161})));
        String key = AdUtils2.getAdTypeName(adInfo);
        ReportEvent<PlayStatsReport> event = new ReportEvent(adInfo, key, params, report);
        event.setFlag(result.isCancelled());
        reportEvent(event, decrypt_string.decrypt(new int[]{33817, 105, 117, 120, 96, 70, 123, 108, 127, 127, 124, 107}));
    }

    /**
     * A null extra makes sendEvent use an empty JSON object.
     */
    private static void reportEvent(final ReportEvent event, String type) {
        sendEvent(event, type, null);
    }

    /**
     * Returns true only for an enabled event whose ad has a video-config JSON string that parses
     * as an array. That array must hold objects whose name field matches, ignoring case, each of
     * three fixed names. For example, an array that holds only two of the three gives false. An
     * empty string, a parse error, or an element that is not an object also gives false; the parse
     * error and the non-object case are logged.
     */
    private static boolean hasRequiredFlags(ReportEvent event) {
        if (event != null && event.isEnabled()) {
            AdInfo adInfo = event.getAdInfo();
            if (adInfo == null) return false;
            String detailJson = adInfo.getVideoConfig().getJsonString();
            if (TextUtils.isEmpty(detailJson)) return false;

            try {
                JSONArray array = new JSONArray(detailJson);
                int len = array.length();
                // A chained assignment that sets all three flags to false.
                boolean cb, cf, cch = cb = cf = false;
                for (int i = 0; i < len; i++) {
                    JSONObject object = array.getJSONObject(i);
                    // optString gives an empty string for a missing name, so such elements match
                    // none of the three.
                    String key = object.optString(decrypt_string.decrypt(new int[]{20527, 65, 78, 66, 74}));
                    if (decrypt_string.decrypt(new int[]{13483, 200, 196, 197, 223, 206, 197, 223, 244, 207, 194, 207}).equalsIgnoreCase(key)) {
                        cb = true;
                    } else if (decrypt_string.decrypt(new int[]{62190, 141, 129, 128, 154, 139, 128, 154, 177, 155, 154, 131, 157, 129, 155, 156, 141, 139}).equalsIgnoreCase(key)) {
                        cf = true;
                    } else if (decrypt_string.decrypt(new int[]{6143, 156, 144, 145, 139, 154, 145, 139, 160, 140, 155, 148, 160, 137, 154, 141, 140, 150, 144, 145}).equalsIgnoreCase(key)) {
                        cch = true;
                    }
                }
                return cb && cf && cch;
            } catch (JSONException e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{46887, 113, 78, 67, 66, 72, 98, 81, 66, 73, 83, 106, 70, 73, 70, 64, 66, 85}), e.getMessage());
            }
        }
        return false;
    }

    /**
     * Normalises the event and hands it to the core reporter. A null event sends nothing, and a
     * null extra becomes an empty object.
     */
    private static void sendEvent(final ReportEvent event, String type, JSONObject extra) {
        if (event == null) return;
        if (extra == null) {
            extra = new JSONObject();
        }
        String tag = event.getEventName();
        if (event.isEnabled() && !TextUtils.isEmpty(tag)) {
            // The type is given a fixed prefix only when the event is enabled, has a non-empty
            // name, lacks the required flags and has one of three names. Any other event keeps its
            // type unchanged.
            if (!hasRequiredFlags(event)) {
                if (tag.equals(decrypt_string.decrypt(new int[]{13601, 82, 85, 83, 68, 64, 76}))
                        || tag.equals(decrypt_string.decrypt(new int[]{60, 89, 81, 94, 89, 88, 89, 88, 99, 93, 88}))
                        || tag.equals(decrypt_string.decrypt(new int[]{51067, 31, 9, 26, 12, 36, 26, 31}))) {
                    type = decrypt_string.decrypt(new int[]{38560, 195, 213, 211, 212, 207, 205, 197, 210, 255}) + type;
                }
            }
        }
        // Counts the type after any prefix has been added, so the count matches the type that is
        // sent.
        EventCounter.record(type, event.getAdInfo());
        // A final copy so the callback can capture it.
        final JSONObject extraJson = extra;
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(event.getAdInfo(), event.getEventName(), type, new JsonCallback() {
            @Override
            public void fill(JSONObject json) throws JSONException {
                // The callback copies the extra keys first and puts the payload string last, so an
                // extra key equal to the payload key is overwritten.
                Iterator<String> keys = extraJson.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    json.put(name, extraJson.opt(name));
                }
                JSONObject payload = event.getPayload();
                // The report writes its fields into the object returned by getPayload before it is
                // serialised.
                if (event.getReport() != null) {
                    event.getReport().writeTo(payload);
                }
                // The payload goes in as a JSON string, not as a nested object.
                String exts = payload.toString();
                json.put(decrypt_string.decrypt(new int[]{55176, 233, 236, 215, 237, 240, 252, 250, 233, 215, 236, 233, 252, 233}), exts);
            }
        });
    }

    /**
     * Submits a ReportCallable to EventReporter2. Its build() reads the captured config and result
     * when EventReporter2 calls it. It collects the duration in milliseconds, the result's end
     * time, the cache source type, the MIME type, the cache file path, the play mode and the
     * package name. The whole JSON then goes to ReportBuilder as a string through setPkgName, with
     * a fixed type.
     */
    private static void sendAdLogEvent(final AdInfo adInfo, final VideoConfig videoConfig, final PlayRecord.Result result) {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject object = new JSONObject();
                long duration = getDurationMillis(videoConfig);
                object.put(decrypt_string.decrypt(new int[]{7162, 137, 159, 136, 140, 147, 153, 159, 165, 158, 143, 136, 155, 142, 147, 149, 148}), duration);
                long eventTime = result.getEndTime();
                object.put(decrypt_string.decrypt(new int[]{1327, 95, 67, 78, 86, 74, 93, 112, 75, 90, 93, 78, 91, 70, 64, 65}), eventTime);
                int sourceType = CacheDirs.getSourceType();
                object.put(decrypt_string.decrypt(new int[]{31865, 26, 24, 26, 17, 28, 38, 9, 24, 13, 17, 38, 13, 0, 9, 28}), sourceType);
                String fileFormat = videoConfig.getMimeType();
                object.put(decrypt_string.decrypt(new int[]{9486, 123, 124, 98}), fileFormat);
                String path = getCacheFilePath(videoConfig);
                object.put(decrypt_string.decrypt(new int[]{624, 0, 17, 4, 24}), path);
                int type = videoConfig.getPlayMode();
                object.put(decrypt_string.decrypt(new int[]{45159, 23, 11, 6, 30, 2, 21, 56, 19, 30, 23, 2}), type);
                object.put("package_name", adInfo.getPackageName());
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[]{43301, 85, 68, 75, 66, 73, 64, 122, 83, 76, 65, 64, 74, 122, 85, 73, 68, 92, 122, 86, 81, 68, 81, 64}))
                        .setPkgName(object.toString());
            }
        }, decrypt_string.decrypt(new int[]{35625, 89, 72, 71, 78, 69, 76, 118, 95, 64, 77, 76, 70, 118, 89, 69, 72, 80, 118, 90, 93, 72, 93, 76}));
    }

    /**
     * Returns 0 for a null config or a missing VideoInfo. Otherwise it converts seconds to
     * milliseconds and truncates toward zero: 15.4567 s becomes 15456.7 and then 15456.
     */
    private static long getDurationMillis(VideoConfig videoConfig) {
        long duration = 0;
        if (videoConfig == null) return duration;
        VideoInfo vi = null;
        if (videoConfig.useSecondaryInfo()) {
            vi = videoConfig.getSecondaryVideoInfo();
        } else {
            vi = videoConfig.getPrimaryVideoInfo();
        }
        if (vi != null) {
            double dDuration = vi.getDurationSec();
            duration = Double.valueOf(dDuration * 1000).longValue();
        }
        return duration;
    }

    private static String getCacheFilePath(VideoConfig videoConfig) {
        // Joins the config's video url as the parent and the cache key as the child. java.io.File
        // treats a null parent as no parent. videoConfig must be non-null.
        return new File(videoConfig.getVideoUrl(), videoConfig.getCacheKey()).getAbsolutePath();
    }

    /**
     * Synchronized on the class and reads the shared map. It gives null for a null key or for a
     * controller with no record.
     */
    public synchronized static VideoConfig getVideoContext(VideoPlayerController videoKey) {
        if (videoKey == null) {
            return null;
        } else {
            PlayRecord record = playStates.get(videoKey);
            return record == null ? null : record.getVideoConfig();
        }
    }

    /**
     * Copies each entry of obj into json. A null json, or an obj that is not a Map (null
     * included), does nothing. Keys must be Strings, since the cast throws a ClassCastException
     * that is not caught here. A JSONException, for example from a NaN double, stops the loop with
     * the earlier entries already copied. A null value stores nothing, because JSONObject.put with
     * null removes the key.
     */
    public static void mergeMap(JSONObject json, Object obj) {
        if (json == null) return;
        Map<?, ?> map = null;
        try {
            if (obj instanceof Map<?, ?>) {
                map = (Map<?, ?>) obj;
            }
        } catch (Exception e) {
        }
        if (map == null) return;
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                json.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** A feed video (of a native presenter) started playing. */
    public static void reportPlayStart(NativeVideoPresenter presenter, ReportExtra.Builder extra) {
        // Feed events bypass playStates. reportFeedPlay sends only when the presenter is an
        // AdPresenter whose view is a NativeExpressAdView.
        reportFeedPlay(presenter, "play_start", extra, null);
    }

    public static void reportPlayPause(NativeVideoPresenter presenter, ReportExtra.Builder extra) {
        reportFeedPlay(presenter, "play_pause", extra, null);
    }

    public static void reportPlayResume(NativeVideoPresenter presenter, ReportExtra.Builder extra) {
        reportFeedPlay(presenter, "play_resume", extra, null);
    }

    public static void reportPlayComplete(NativeVideoPresenter presenter, ReportExtra.Builder extra) {
        reportFeedPlay(presenter, "play_complete", extra, null);
    }

    /** The play broke off before its end; extraValues (may be null) go with the report. */
    public static void reportPlayBreak(com.bykv.vk.openvk.component.video.api.ad.VideoAd videoAd,
                                       ReportExtra.Builder extra, Map<String, Object> extraValues) {
        // videoAd travels as a plain Object, so anything that is not an AdPresenter is dropped
        // silently.
        reportFeedPlay(videoAd, "play_break", extra, extraValues);
    }

    public static void reportPlayError(NativeVideoPresenter presenter, ReportExtra.Builder extra, String message) {
        // The message goes under a "message" key; a null message leaves the key out, because of
        // how mergeMap puts values.
        reportFeedPlay(presenter, "play_error", extra, Collections.<String, Object>singletonMap("message", message));
    }

    /** The feed video's play is over (the view left the screen); the config names the video. */
    public static void reportPlayOver(AdInfo adInfo, NativeVideoPresenter presenter, VideoConfig config) {
        // Passes a Map rather than JSON to the core reporter. A null config sends an empty map,
        // and adInfo is passed on without a check.
        Map<String, Object> values = new java.util.HashMap<>();
        if (config != null) {
            values.put("video_url", config.getVideoUrl());
            values.put("play_mode", config.getPlayMode());
        }
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(adInfo, "feed_video", "play_over", values);
    }

    /** The play facts of a presenter's video, for the presenter's ad. */
    private static void reportFeedPlay(Object presenter, String label, ReportExtra.Builder extra,
                                       Map<String, Object> extraValues) {
        // Both checks must pass, otherwise nothing is sent. The ad data comes from the express
        // view, not from the presenter itself.
        if (!(presenter instanceof AdPresenter)
                || !(((AdPresenter) presenter).getNativeAdView() instanceof NativeExpressAdView)) {
            return;
        }
        AdInfo adInfo = ((NativeExpressAdView) ((AdPresenter) presenter).getNativeAdView()).getAdData();
        // extra is used without a null check here, so callers must pass a builder.
        org.json.JSONObject json = extra.build().toJson();
        // extraValues are merged after the builder's fields, so an equal key replaces the
        // builder's value.
        mergeMap(json, extraValues);
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(adInfo, "feed_video", label, json);
    }

    /** The config of the video a player view shows; null without one. */
    public static VideoConfig getVideoConfig(NativeVideoController controller) {
        // The config comes from the controller itself, not from the playStates map.
        return controller == null ? null : controller.getVideoConfig();
    }

    /** A full-screen video's play event (label) with its facts. */
    public static void reportVideoEvent(NativeVideoController controller, ReportExtra.Builder extra, String label) {
        reportVideoPlay(controller, label, extra, null);
    }

    public static void reportVideoProgress(NativeVideoController controller, ReportExtra.Builder extra) {
        // The full-screen wrappers differ only in their label and in whether extraValues are
        // passed.
        reportVideoPlay(controller, "play_progress", extra, null);
    }

    public static void reportVideoPause(NativeVideoController controller, ReportExtra.Builder extra) {
        reportVideoPlay(controller, "play_pause", extra, null);
    }

    public static void reportVideoContinue(NativeVideoController controller, ReportExtra.Builder extra) {
        reportVideoPlay(controller, "play_continue", extra, null);
    }

    public static void reportVideoOver(NativeVideoController controller, ReportExtra.Builder extra) {
        reportVideoPlay(controller, "play_over", extra, null);
    }

    /** The play ended (closed or completed); extraValues (may be null) go with the report. */
    public static void reportVideoEnd(NativeVideoController controller, ReportExtra.Builder extra, Map<String, Object> extraValues) {
        reportVideoPlay(controller, "play_end", extra, extraValues);
    }

    /** The video's end card was shown; the config names the video and carries its extras. */
    public static void reportVideoEndcard(AdInfo adInfo, NativeVideoController controller, VideoConfig config) {
        // Copies the config's extras after the url, so an extras entry named "video_url" replaces
        // the url. A null config sends an empty map.
        Map<String, Object> values = new java.util.HashMap<>();
        if (config != null) {
            values.put("video_url", config.getUrl());
            values.putAll(config.extras);
        }
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(adInfo, "video_player", "endcard", values);
    }

    /** The play facts of a player view's video, for the view's ad. */
    private static void reportVideoPlay(NativeVideoController controller, String label, ReportExtra.Builder extra,
                                        Map<String, Object> extraValues) {
        // A null controller or a null builder sends nothing.
        if (controller == null || extra == null) {
            return;
        }
        org.json.JSONObject json = extra.build().toJson();
        try {
            VideoConfig config = controller.getVideoConfig();
            if (config != null) {
                // Added before mergeMap, so an extraValues entry with the same key overrides it.
                json.put("video_url", config.getUrl());
            }
        } catch (org.json.JSONException ignored) {
            // a key without value is left out
        }
        mergeMap(json, extraValues);
        // The ad comes from the controller, unlike the feed path, which reads it from the
        // presenter's view.
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(controller.getAdInfo(), "video_player", label, json);
    }
}
