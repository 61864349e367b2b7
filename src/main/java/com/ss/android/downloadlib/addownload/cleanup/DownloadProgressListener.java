/*
 * Disk-space handler that the downloader calls when a download runs short. It may clean caches,
 * wait briefly, and report whether the target space is now free. A settings switch and a throttle
 * gate each call, and the throttle's time lives in DownloadStateCache. The check and the update
 * happen under one class-wide lock, so a second call within the interval is turned away. After
 * cleaning it measures free space, may sleep up to five seconds and measure again, logs the
 * figures, and returns true only when free space reaches the target. setDownloadId should be
 * called first, since settings and stats are looked up by that id.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMonitor;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

public class DownloadProgressListener implements DiskSpaceHandler {
    /**
     * Stays 0 until setDownloadId is called.
     */
    private int downloadId;

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public boolean onLowDiskSpace(long downloadedBytes, long targetBytes, DiskSpaceCallback callback) {
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadId);

        long startTime;
        // The lock is on the class, so the throttle holds across all instances.
        synchronized (DownloadProgressListener.class) {
            if (!shouldWait(settings)) {
                return false;
            }

            startTime = System.currentTimeMillis();
            // The timestamp is stamped before cleaning, so concurrent callers arriving during
            // cleanup are already throttled.
            DownloadStateCache.getInstance().updateTimestamp();
        }

        long startSpace = PackageUtils2.getExternalAvailableSpace(0L);
        cleanUpCaches();
        long endSpace = PackageUtils2.getExternalAvailableSpace(0L);

        // Duration covers the check and the cleaning only; any later sleep is reported separately
        // as delayMs.
        long duration = System.currentTimeMillis() - startTime;
        long delayMs = 0;

        if (endSpace < targetBytes) {
            delayMs = sleepForDelay(settings);
            // Space is measured again only if a sleep actually happened.
            if (delayMs > 0) {
                endSpace = PackageUtils2.getExternalAvailableSpace(0L);
            }
        }

        // Log required bytes, available space and freed space
        String logMessage = decrypt_string.decrypt(new int[] { 38727, 36, 43, 34, 38, 41, 18, 55, 3, 46, 52, 44, 107, 103, 37, 62, 51, 34, 21, 34, 54, 50, 46, 53, 34, 35, 103, 122, 103 }) + targetBytes + decrypt_string.decrypt(new int[] { 39821, 161, 173, 239, 244, 249, 232, 204, 251, 236, 228, 225, 236, 239, 225, 232, 204, 235, 249, 232, 255, 173, 176, 173 }) + endSpace + decrypt_string.decrypt(new int[] { 13962, 166, 170, 233, 230, 239, 235, 228, 239, 238, 170, 183, 170 }) + (endSpace - startSpace);
        ErrorLogger.log(decrypt_string.decrypt(new int[] { 42317, 12, 61, 61, 9, 34, 58, 35, 33, 34, 44, 41, 9, 36, 62, 38, 30, 61, 44, 46, 40, 5, 44, 35, 41, 33, 40, 63 }), logMessage, null);

        reportDownloadStats(startSpace, endSpace, targetBytes, duration, delayMs);

        // Equal to target counts as success; the verdict uses the possibly re-measured space.
        if (endSpace < targetBytes) {
            return false;
        }

        // A null callback is tolerated, and true is still returned.
        if (callback != null) {
            callback.onSpaceReady();
        }
        return true;
    }

    /**
     * Returns true only when the switch setting is exactly 1 and at least the threshold has passed
     * since the last stamp (default 600,000 ms, ten minutes); the initial stamp of 0 lets the
     * first enabled call through.
     */
    private boolean shouldWait(DownloadSettings settings) {
        if (settings.getIntOrDefault(decrypt_string.decrypt(new int[] { 45346, 65, 78, 71, 67, 80, 125, 81, 82, 67, 65, 71, 125, 87, 81, 71, 125, 70, 75, 81, 73, 125, 74, 67, 76, 70, 78, 71, 80 }), 0) != 1) {
            return false;
        }

        long waitThresholdMs = settings.getLongOrDefault(decrypt_string.decrypt(new int[] { 47672, 91, 84, 93, 89, 74, 103, 75, 72, 89, 91, 93, 103, 85, 81, 86, 103, 76, 81, 85, 93, 103, 81, 86, 76, 93, 74, 78, 89, 84 }), 600000L);
        long elapsed = System.currentTimeMillis() - DownloadStateCache.getInstance().getTimestamp();

        return elapsed >= waitThresholdMs;
    }

    /**
     * Unlike DownloadCheckTask, this never wipes the external cache directory.
     */
    private void cleanUpCaches() {
        DownloadMonitor monitor = DownloadGlobals.getDownloadMonitor();
        if (monitor != null) {
            monitor.onCacheClean();
        }
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();
    }

    /**
     * A non-positive setting means no sleep and returns 0; larger values are capped, so 8000
     * becomes 5000 ms.
     */
    private long sleepForDelay(DownloadSettings settings) {
        long delayMs = settings.getLongOrDefault(decrypt_string.decrypt(new int[] { 62662, 165, 170, 163, 167, 180, 153, 181, 182, 167, 165, 163, 153, 181, 170, 163, 163, 182, 153, 178, 175, 171, 163 }), 0L);

        if (delayMs <= 0) {
            return 0;
        }

        if (delayMs > 5000L) {
            delayMs = 5000L;
        }

        String sleepMessage = decrypt_string.decrypt(new int[] { 53141, 226, 244, 252, 225, 252, 251, 242, 181, 243, 250, 231, 181, 230, 229, 244, 246, 240, 181, 246, 249, 240, 244, 231, 185, 181, 230, 249, 240, 240, 229, 193, 252, 248, 240, 181, 168, 181 }) + delayMs;
        String tag = decrypt_string.decrypt(new int[] { 36597, 180, 133, 133, 177, 154, 130, 155, 153, 154, 148, 145, 177, 156, 134, 158, 166, 133, 148, 150, 144, 189, 148, 155, 145, 153, 144, 135 });

        ErrorLogger.log(tag, sleepMessage, null);

        // An interrupt ends the sleep early; the interrupt status is restored and the time
        // actually slept is returned.
        long sleepStart = System.currentTimeMillis();
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            delayMs = System.currentTimeMillis() - sleepStart;
        }

        ErrorLogger.log(tag, decrypt_string.decrypt(new int[] { 17449, 94, 72, 64, 93, 64, 71, 78, 9, 76, 71, 77, 8 }), null);
        // Returns the requested delay, or the time actually slept if interrupted.
        return delayMs;
    }

    private void reportDownloadStats(long startSpace, long endSpace, long targetBytes, long duration, long delayMs) {
        Downloader downloader = Downloader.getInstance(DownloadGlobals.getContext());
        final DownloadInfo info = downloader.getDownloadInfo(downloadId);

        if (info == null) {
            return;
        }

        // Strictly greater is used here, so end space equal to target logs as not enough even
        // though onLowDiskSpace accepts it.
        boolean hasEnough = endSpace > targetBytes;

        try {
            // No metrics service is present: the figures go to the debug log.
            ErrorLogger.log(String.valueOf(info.getId()), startSpace + " " + endSpace + " " + targetBytes + " " + duration + " " + delayMs + " " + hasEnough, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
