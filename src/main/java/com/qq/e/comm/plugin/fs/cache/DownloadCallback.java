/*
 * Turns download events for one URL into calls on the PreloadManager listeners stored under one
 * key. Logging happens at once, while the calls to listeners run later through ThreadUtil.post and
 * read the listener set at that later time. Start, pause, failure and cancel build their own
 * runnables; progress goes through ProgressDispatcher and completion through CompleteDispatcher.
 * Failure, completion and cancel also stop the key's timeout timer so its onReady cannot fire
 * afterwards, and completion reports the load with the size captured at connect time.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.fs.cache.PreloadManager.Listener;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReportHelper2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.Set;

class DownloadCallback implements DownloadListener2 {

    /**
     * Owner of the shared listener and timer maps that every dispatch reads.
     */
    final PreloadManager preloadManager;

    /**
     * Holds the download URL that startDownload passed; CompleteDispatcher looks up the cached
     * file by this value.
     */
    final String fileName;
    /**
     * Key into the listener and timer maps, produced by PreloadManager.getKey.
     */
    final String key;
    final AdRecord ad;
    /**
     * Size in KiB, set by onConnected; if completion arrives without a prior connect it stays 0
     * and is reported as 0.
     */
    private int totalKb;

    DownloadCallback(PreloadManager preloadManager, String key, String fileName, AdRecord ad) {
        this.preloadManager = preloadManager;
        this.key = key;
        this.fileName = fileName;
        this.ad = ad;
    }

    @Override
    public void onStart() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{5606, 160, 181, 176, 143, 130, 131, 137, 162, 137, 145, 136, 138, 137, 135, 130, 131, 148}), decrypt_string.decrypt(new int[]{48713, 38, 39, 26, 61, 40, 59, 61, 44, 45}));
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Set<Listener> listeners = preloadManager.listeners.get(key);
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        l.onStart();
                    }
                }
            }
        });
    }

    @Override
    public void onProgress(long preload, long totalLength, int currentProgress) {
        String progress = decrypt_string.decrypt(new int[]{28576, 196, 207, 215, 206, 204, 207, 193, 196, 201, 206, 199, 128, 214, 201, 196, 197, 207, 140, 128, 240, 210, 207, 199, 210, 197, 211, 211, 154, 128}) + currentProgress + decrypt_string.decrypt(new int[]{24513, 228});
        Logger2.logMessage(decrypt_string.decrypt(new int[]{53253, 67, 86, 83, 108, 97, 96, 106, 65, 106, 114, 107, 105, 106, 100, 97, 96, 119}), progress);
        // ProgressDispatcher also cancels the key's timer, so the first progress event keeps the
        // timeout from announcing the ad as ready.
        ThreadUtil.post(new ProgressDispatcher(this, currentProgress, preload, totalLength));
    }

    @Override
    public void onConnected(long totalLength, boolean supportRange) {
        // Shifting right by 10 divides by 1024 and drops the remainder: 5,242,880 bytes give 5120,
        // and 1023 bytes give 0.
        totalKb = (int) (totalLength >> 10);
        Logger2.logMessage(decrypt_string.decrypt(new int[]{15867, 189, 168, 173, 146, 159, 158, 148, 191, 148, 140, 149, 151, 148, 154, 159, 158, 137}), decrypt_string.decrypt(new int[]{59992, 55, 54, 27, 55, 54, 54, 61, 59, 44, 61, 60, 120, 49, 43, 10, 57, 54, 63, 61, 11, 45, 40, 40, 55, 42, 44, 98, 120}) + supportRange + decrypt_string.decrypt(new int[]{27662, 34, 46, 122, 97, 122, 111, 98, 52, 46}) + totalLength);
    }

    @Override
    public void onFailed(AdError2 adError) {
        GDTLogger.w(decrypt_string.decrypt(new int[]{43192, 74110, 77865, 124595, 75717, 127369, 75165, 148, 152, 219, 215, 220, 221, 130, 152}) + adError.getErrorCode() + decrypt_string.decrypt(new int[]{6714, 22, 26, 87, 73, 93, 0, 26}) + adError.getMessage(), null);
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Set<Listener> listeners = preloadManager.listeners.get(key);
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        l.onError(adError);
                    }
                }
            }
        });
        // Called directly rather than posted, so the timer stops even before the listeners hear of
        // the error.
        preloadManager.cancelTimer(key);
    }

    @Override
    public void onCompleted(File file, long totalTime) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{34061, 75, 94, 91, 100, 105, 104, 98, 73, 98, 122, 99, 97, 98, 108, 105, 104, 127}), decrypt_string.decrypt(new int[]{60710, 73, 72, 101, 73, 75, 86, 74, 67, 82, 67, 66}));
        // Dispatch runs later; CompleteDispatcher removes the key's listeners once they have the
        // file path.
        ThreadUtil.post(new CompleteDispatcher(this));

        preloadManager.cancelTimer(key);
        // Reports the elapsed time, the KiB count from onConnected and the URL held in fileName.
        ReportHelper2.reportPageEvent(totalTime, totalKb, fileName, ReportCallback.create(ad));
    }

    @Override
    public void onPaused(final boolean success) {
        String result = decrypt_string.decrypt(new int[]{14892, 67, 66, 124, 77, 89, 95, 73, 72, 12}) + success;
        Logger2.logMessage(decrypt_string.decrypt(new int[]{16012, 202, 223, 218, 229, 232, 233, 227, 200, 227, 251, 226, 224, 227, 237, 232, 233, 254}), result);
        // Listeners get the pause outcome through onResult; this path leaves the timer running.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Set<Listener> listeners = preloadManager.listeners.get(key);
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        l.onResult(success);
                    }
                }
            }
        });
    }

    @Override
    public void onCanceled() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{61273, 31, 10, 15, 48, 61, 60, 54, 29, 54, 46, 55, 53, 54, 56, 61, 60, 43}), decrypt_string.decrypt(new int[]{18840, 247, 246, 219, 249, 246, 251, 253, 244}));
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Set<Listener> listeners = preloadManager.listeners.get(key);
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        l.onCancel();
                    }
                }
            }
        });
        // As with failure, stopping the timer keeps a cancelled download from later being
        // announced as ready; the listeners stay registered.
        preloadManager.cancelTimer(key);
    }
}
