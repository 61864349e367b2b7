/*
 * Maps a media URL to a local file for AudioPlayer. getCachedPath looks up an existing file by
 * URL, returning null when there is none, and cache downloads the URL and reports the outcome
 * through CacheCallback.
 */
package com.qq.e.comm.plugin.audio;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;

class MediaCache {
    private static final String TAG = "a";

    /**
     * 获取媒资本地路径
     *
     * @param url 媒资地址
     * @return 本地路径，未缓存时为null
     */
    static String getCachedPath(String url) {
        File cached = FileUtils2.getCachedFileByName(url);
        return null == cached ? null : cached.getAbsolutePath();
    }

    /**
     * 缓存媒资
     *
     * @param adRecord 广告信息
     * @param url      线上媒资地址
     * @param callback 缓存结果回调
     */
    static void cache(AdRecord adRecord, final String url, final CacheCallback callback) {
        // An empty URL returns without calling back, so the caller receives neither onCached nor
        // onProgress.
        if (TextUtils.isEmpty(url)) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{19251, 122048, 119714, 66872, 115790, 70146, 116246,
                    111679, 86, 94, 67, 71, 74, 19, 82, 70, 87, 90, 92, 19, 70, 65, 95}));
            return;
        }
        // The file is named by FileUtils2.encodeKey(url) inside the root subdirectory, and the ad
        // record goes to the reporter.
        CacheRequest request = new CacheRequest.Builder()
            .setUrl(url)
            .setFileName(FileUtils2.encodeKey(url))
            .setDir(FileUtils2.getRootSubDir())
            .setEnabled(true)
            .setTag(decrypt_string.decrypt(new int[]{35137, 0, 52, 37, 40, 46}))
            .setReporter(ReportCallback.create(adRecord))
            .build();
        CacheManager2.getInstance().download(request, new DownloadListener3() {
            @Override
            public void onFailed(AdError2 error) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{25654, 127941, 130215, 76349, 125771, 81159,
                        125203, 26, 22, 85, 89, 82, 83, 12, 22}) + error.getErrorCode()
                        + decrypt_string.decrypt(new int[]{59834, 150, 154, 215, 201, 221, 128, 154})
                        + error.getErrorMessage(), error);
                // A failure is passed on through onProgress with its error code; no retry happens
                // here.
                callback.onProgress(url, error.getErrorCode());
            }

            @Override
            public void onCompleted(File file, long downloadSize) {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{44646, 9, 8, 37, 9, 11, 22, 10, 3, 18, 3,
                        2}));
                // The path returned is looked up again by URL rather than taken from the
                // downloaded file argument.
                callback.onCached(getCachedPath(url));
            }
        });
    }

    interface CacheCallback {
        void onCached(String url);

        void onProgress(String url, int errorCode);
    }
}
