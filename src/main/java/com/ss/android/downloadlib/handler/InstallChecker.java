/*
 * Returns true only when every check passes: the RomUtils device-model check, an SDK below Android
 * 10, a present and enabled download handler, an ad-level setting equal to exactly 1, and adInfo
 * being an ad. The && chain short-circuits, so the settings lookup runs only after the device and
 * handler checks pass.
 */
package com.ss.android.downloadlib.handler;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;

public class InstallChecker {
    public static boolean isSilentInstallAllowed(AdInfo adInfo) {
        return (RomUtils.checkDeviceModel() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                && DownloadGlobals.getDownloadHandler() != null && DownloadGlobals.getDownloadHandler().isEnabled() &&
                AdSettings.getAdDownloaderSettings(adInfo).getInt(decrypt_string.decrypt(new int[]{26668, 69, 66, 90, 67, 71, 73, 115, 77, 92, 92, 115, 74, 67, 94, 65, 115, 78, 77, 79, 71, 75, 94, 67, 89, 66, 72, 115, 95, 91, 69, 88, 79, 68})) == 1
                && adInfo.isAd();
    }
}
