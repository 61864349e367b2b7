/*
 * Downloads an ad's video into the proxy cache's video directory before playback and reports the
 * outcome as an event. preload records a start time per AdInfo in a shared map, resolves the URL
 * and target file, and enqueues a resumable download. Each end path (missing URL, success, failed
 * response, I/O error) invokes the callback, then reportPreload, which removes the start time to
 * compute the elapsed ms. Ads accepted by LiveMetricsReporter.canReport are skipped without any
 * callback.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.download.listener.DownloadListener2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频预下载核心实现
 */
public class VideoPreloader {

    /**
     * Start times keyed by AdInfo are put in preload and removed in reportPreload.
     * Collections.synchronizedMap makes each put and remove atomic.
     */
    private static final Map<AdInfo, Long> timestamps = Collections.synchronizedMap(new HashMap<AdInfo, Long>());

    /**
     * Called once per attempted preload with the success flag. Every path here passes null as the
     * result.
     */
    public interface Callback2<T> {
        void onResult(boolean success, T result);
    }

    public static void preload(final boolean isPrimary, final AdInfo adInfo, final Callback2<Object> callback) {
        final boolean isLiveStream = LiveMetricsReporter.canReport(adInfo);
        // Returns before storing a timestamp and without invoking the callback, so a caller
        // waiting on it gets no result for such ads.
        if (isLiveStream) {
            return;
        }
        timestamps.put(adInfo, SystemClock.elapsedRealtime());

        // A missing URL fails at once with code -1. The timestamp is already stored, so
        // reportPreload still measures a near-zero cost.
        if (TextUtils.isEmpty(AdSettings2.getVideoUrl(adInfo))) {
            if (callback != null) callback.onResult(false, null);
            reportPreload(isPrimary, false, adInfo, -1L,
                    decrypt_string.decrypt(new int[]{44424, 168, 229, 237, 252, 233, 168, 181, 181, 168, 230, 253, 228,
                    228, 168, 231, 250, 168, 229, 237, 252, 233, 166, 239, 237, 252, 222, 225, 236, 237, 231, 160, 161,
                    168, 181, 181, 168, 230, 253, 228, 228, 168}));
            return;
        }

        // 执行预下载
        String url = AdSettings2.getVideoUrl(adInfo);
        String cacheFileName = AdSettings2.getVideoCacheFileName(adInfo);
        // The file name and directory type come from the ad. The file's parent path and name then
        // configure the downloader.
        File file = getCacheFile(cacheFileName, adInfo.getCacheDirType());

        ResumableDownload resumableDownload = AdLoadManager.getInstance().getNetClient().newDownloader();
        resumableDownload.setUrl(url);
        resumableDownload.init(file.getParent(), file.getName());
        resumableDownload.enqueue(new DownloadListener2() {
            /** The preload reports only its end, not its bytes on the way. */
            @Override
            public void onProgress(BaseRequest baseRequest, long current, long total) {
                LogUtils.log("VideoPreloader", current + "/" + total);
            }

            @Override
            public void onSuccess(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                String tag = decrypt_string.decrypt(new int[]{25312, 173, 133, 148, 129, 178, 133, 147, 143, 149, 146,
                        131, 133, 163, 129, 131, 136, 133, 173, 129, 142, 129, 135, 133, 146});
                // Counts as success only when the response succeeded and the target file exists.
                // Otherwise it reports failure with the response's code and message.
                if (downloadResponse.isSuccess() && downloadResponse.getTargetFile() != null
                        && downloadResponse.getTargetFile().exists()) {
                    if (callback != null) callback.onResult(true, null);
                    LogUtils.log(tag, decrypt_string.decrypt(new int[]{22141, 18, 19, 47, 24, 14, 13, 18, 19, 14, 24,
                            71, 93, 47, 24, 10, 28, 15, 25, 59, 8, 17, 17, 43, 20, 25, 24, 18, 93, 13, 15, 24, 17, 18,
                            28, 25, 93, 14, 8, 30, 30, 24, 14, 14, 93}));
                    reportPreload(isPrimary, true, adInfo, downloadResponse.getCode(), downloadResponse.getMessage());
                } else {
                    if (callback != null) callback.onResult(false, null);
                    LogUtils.log(tag, decrypt_string.decrypt(new int[]{20610, 237, 236, 208, 231, 241, 242, 237, 236,
                            241, 231, 184, 162, 208, 231, 245, 227, 240, 230, 196, 247, 238, 238, 212, 235, 230, 231,
                            237, 162, 242, 240, 231, 238, 237, 227, 230, 162, 228, 227, 235, 238, 162}));
                    reportPreload(isPrimary, false, adInfo, downloadResponse.getCode(), downloadResponse.getMessage());
                }
            }

            @Override
            public void onError(BaseRequest baseRequest, IOException e) {
                if (callback != null) callback.onResult(false, null);
                LogUtils.log(decrypt_string.decrypt(new int[]{40865, 236, 196, 213, 192, 243, 196, 210, 206, 212, 211,
                        194, 196, 226, 192, 194, 201, 196, 236, 192, 207, 192, 198, 196, 211}),
                        decrypt_string.decrypt(new int[]{12518, 137, 136, 160, 135, 143, 138, 147, 148, 131, 220, 198,
                        180, 131, 145, 135, 148, 130, 160, 147, 138, 138, 176, 143, 130, 131, 137, 198, 150, 148, 131,
                        138, 137, 135, 130, 198, 128, 135, 143, 138, 198}));
                // I/O errors use code -2, which differs from the -1 for a missing URL, and pass on
                // the exception's message.
                reportPreload(isPrimary, false, adInfo, -2L, e.getMessage());
            }
        });
    }

    /**
     * Cost is the elapsed-realtime ms since preload stored the start, or 0 if none is stored; for
     * example, stored 5,000 and now 7,300 gives 2,300. The failure message is forwarded only on
     * failure. The event name follows isPrimary and the label follows success.
     */
    private static void reportPreload(boolean isPrimary, boolean success, AdInfo adInfo, long resultCode, String failMsg) {
        Long startTimestamp = timestamps.remove(adInfo);
        long cost = startTimestamp == null ? 0 : SystemClock.elapsedRealtime() - startTimestamp;
        String label = success
                ? decrypt_string.decrypt(new int[]{26833, 189, 190, 176, 181, 142, 167, 184, 181, 180, 190, 142, 162,
                164, 178, 178, 180, 162, 162})
                : decrypt_string.decrypt(new int[]{52211, 159, 156, 146, 151, 172, 133, 154, 151, 150, 156, 172, 150,
                129, 129, 156, 129});
        Map<String, Object> extra = AdUtils2.buildPlayResultParams(
                success, adInfo, cost, resultCode, !success && failMsg != null ? failMsg : null);
        AdEventReporter.reportEvent(adInfo,
                isPrimary ? decrypt_string.decrypt(new int[]{60454, 84, 67, 81, 71, 84, 66, 67, 66, 121, 80, 79, 66,
                67, 73})
                : decrypt_string.decrypt(new int[]{11462, 160, 179, 170, 170, 181, 165, 180, 163, 163, 168, 153, 175,
                168, 178, 163, 180, 181, 178, 175, 178, 175, 167, 170, 153, 167, 162}), label, extra);
    }

    /**
     * Resolves the proxy cache for dirType and places fileName in its video directory.
     */
    private static File getCacheFile(String fileName, int dirType) {
        CacheManager proxyCache = CacheDirs.getProxy(dirType);
        return new File(proxyCache.getVideoDir(), fileName);
    }

}
