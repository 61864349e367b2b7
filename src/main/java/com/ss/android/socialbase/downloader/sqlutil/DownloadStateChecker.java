/*
 * Reads an integer flag from the per-download settings object that
 * DownloadSettings.getInstanceById returns for the download's id, and reports whether the flag
 * equals 1. Each method uses its own encoded key. Both checks are static and keep no state, and a
 * null download returns false before any settings lookup is made.
 */
package com.ss.android.socialbase.downloader.sqlutil;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

public class DownloadStateChecker {
    // True when the per-download setting under this key equals 1.
    public static boolean isRunning(DownloadInfo downloadInfo) {
        boolean result = false;
        if (downloadInfo == null) {
            return false;
        }
        // Any stored value other than 1, including 0 or a negative number, leaves result false.
        if (DownloadSettings.getInstanceById(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{45470, 241, 238, 234, 247, 243, 247, 228, 251, 193, 246, 251, 255, 250, 193, 236, 251, 239, 235, 251, 237, 234})) == 1) {
            result = true;
        }
        return result;
    }

    // True when the per-download setting under this key equals 1.
    public static boolean isCompleted(DownloadInfo downloadInfo) {
        boolean result = false;
        if (downloadInfo == null) {
            return false;
        }
        // As in isRunning, only an exact 1 turns result true, and every other value leaves it
        // false.
        if (DownloadSettings.getInstanceById(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{31002, 117, 106, 110, 115, 119, 115, 96, 127, 69, 105, 123, 108, 127, 69, 106, 123, 110, 114})) == 1) {
            result = true;
        }
        return result;
    }
}
