/*
 * Reshapes download progress with a square-root curve when two per-download integer settings both
 * equal 1, so the shown progress runs ahead of the real progress; otherwise every value passes
 * through unchanged.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

public class ProgressScaler {
    /**
     * Only values strictly between 0 and 100 change. For example, 25 becomes sqrt(25) * 10 = 50, 1
     * becomes 10, and 99 becomes 99.
     */
    public static int scaleProgress(int id, int progress) {
        return progress > 0 && progress < 100 && isScalingEnabled(id) ? (int)(Math.sqrt((double)progress) * 10.0D) : progress;
    }

    public static long scaleBytes(int id, long currentBytes, long totalBytes) {
        if (!isScalingEnabled(id)) {
            return currentBytes;
        } else if (currentBytes <= 0L) {
            return 0L;
        } else {
            // Bytes are scaled through the percentage. For example, 30 of 120 is 25%, which scales
            // to 50, giving 50 * 120 / 100 = 60. With an unknown total, the bytes are returned
            // unchanged.
            return totalBytes <= 0L ? currentBytes : (long)scaleProgress(id, (int)(currentBytes * 100L / totalBytes)) * totalBytes / 100L;
        }
    }

    /**
     * Updates currentBytes in place and returns the same object; a null info is returned as null.
     */
    public static DownloadShortInfo scaleShortInfo(DownloadShortInfo info) {
        if (info != null) {
            if (!isScalingEnabled((int)info.id)) {
                return info;
            }

            info.currentBytes = scaleBytes((int)info.id, info.currentBytes, info.totalBytes);
        }

        return info;
    }

    private static boolean isScalingEnabled(int id) {
        return DownloadSettings.getInstanceById(id).getIntOrDefault(decrypt_string.decrypt(new int[]{18226, 66, 83, 71, 65, 87, 109, 93, 66, 70, 91, 95, 91, 65, 87, 109, 66, 64, 87, 70, 87, 92, 86, 109, 86, 93, 69, 92, 94, 93, 83, 86, 109, 66, 87, 64, 81, 87, 92, 70, 109, 65, 69, 91, 70, 81, 90}), 0) == 1
                && DownloadSettings.getInstanceById(id).getIntOrDefault(decrypt_string.decrypt(new int[]{8275, 35, 50, 38, 32, 54, 12, 60, 35, 39, 58, 62, 58, 32, 54, 12, 32, 36, 58, 39, 48, 59}), 0) == 1;
    }
}
