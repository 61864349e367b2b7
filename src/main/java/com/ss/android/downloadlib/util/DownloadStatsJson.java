/*
 * Fills a caller-supplied JSONObject with statistics about an ad-driven download and the device it
 * runs on. The data comes from DownloadInfo, from the AdDownloadInfo model found through
 * DownloadModelManager, from DownloadSettings and from device and network checks, and every key is
 * produced by decrypt_string.decrypt. putDownloadStats and putAdInfo both begin with putBaseInfo
 * and then add fields from the model, and putAdInfo finishes with putAdFlags. Most flags are
 * written as 1 for true and 2 for false. Errors are caught and printed, so callers get a partly
 * filled object rather than an exception.
 */
package com.ss.android.downloadlib.util;

import android.content.pm.PackageInfo;
import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.rom.DeviceStateChecker;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so it keeps no state of its own beyond the singletons
 * it queries.
 */
public class DownloadStatsJson {

    /**
     * Reads an array of package names from the settings selected by the given id (the parameter
     * named chunkStrategy). For each installed package it writes versionCode, then the separator,
     * then sourceDir. For example, version 120 yields "120" followed by the separator and the APK
     * path. It then always tries to add the unknown-sources install flag.
     */
    public static void putDownloadTaskInfo(JSONObject json, int chunkStrategy) {
        // Decoded before the null check because it serves twice: as the value separator and as the
        // replacement inside keys.
        String separator = decrypt_string.decrypt(new int[]{1155, 220});
        if (json == null) {
            return;
        }
        // A null array means no packages are configured, so the loop is skipped but the
        // unknown-source flag is still written.
        JSONArray optJSONArray = DownloadSettings.getInstanceById(chunkStrategy).getArray(decrypt_string.decrypt(new int[]{13855, 126, 119, 64, 109, 122, 111, 112, 109, 107, 64, 124, 112, 113, 121, 118, 120}));
        if (optJSONArray != null) {
            try {
                // One exception ends the whole loop, but entries already put stay in the object.
                for (int position = 0; position < optJSONArray.length(); position++) {
                    String entryName = optJSONArray.getString(position);
                    // A null result means the package is not installed, and that name is skipped
                    // silently.
                    PackageInfo findEntryByName = PackageUtils2.getInstalledPackageInfo(entryName);
                    if (findEntryByName != null) {
                        // The key is the package name with every match of a decoded regex replaced
                        // by the separator.
                        json.put(entryName.replaceAll(decrypt_string.decrypt(new int[]{50014, 2, 112}), separator), findEntryByName.versionCode + separator + findEntryByName.applicationInfo.sourceDir);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // Kept in its own try so this flag does not depend on the package loop having succeeded;
        // on failure the key is simply absent.
        try {
            json.put(decrypt_string.decrypt(new int[]{22685, 244, 238, 194, 232, 243, 246, 243, 242, 234, 243, 194, 238, 242, 232, 239, 254, 248, 194, 248, 243, 252, 255, 241, 248, 249}), UnknownSourceHelper.canInstallUnknownSource(DownloadManager2.getAppContext()) ? 1 : 2);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes one key whose value comes from joinStrings over the ad's open URL and a fixed decoded
     * string. It returns the same object for chaining, and a null adInfo throws before anything is
     * written.
     */
    public static JSONObject putAppIdentity(JSONObject json, AdInfo adInfo) {
        PackageUtils2.putJsonSafely(json, decrypt_string.decrypt(new int[]{53282, 77, 82, 71, 76, 125, 87, 80, 78}), PackageUtils2.joinStrings(new String[]{adInfo.getOpenUrl(), decrypt_string.decrypt(new int[]{40793, 54, 41, 60, 55, 6, 44, 43, 53, 6, 55, 54, 45, 6, 60, 33, 48, 42, 45})}));
        return json;
    }

    /**
     * Writes two keys, each built from the ROM version string after a regex replacement plus a
     * decoded suffix. They hold the version code and the version name that PackageUtils2 returns
     * when given that ROM version string. getRomVersion is called anew for every key and lookup.
     */
    public static JSONObject putAppVersionInfo(JSONObject json, AdInfo adInfo) {
        PackageUtils2.putJsonSafely(json, RomUtils.getRomVersion().replaceAll(decrypt_string.decrypt(new int[]{36054, 138, 248}), decrypt_string.decrypt(new int[]{65478, 153})) + decrypt_string.decrypt(new int[]{47923, 19, 69, 86, 65, 64, 90, 92, 93, 112, 92, 87, 86}), Integer.valueOf(PackageUtils2.getVersionCode(DownloadGlobals.getContext(), RomUtils.getRomVersion())));
        PackageUtils2.putJsonSafely(json, RomUtils.getRomVersion().replaceAll(decrypt_string.decrypt(new int[]{36054, 138, 248}), decrypt_string.decrypt(new int[]{65478, 153})) + decrypt_string.decrypt(new int[]{27543, 183, 225, 242, 229, 228, 254, 248, 249, 217, 246, 250, 242}), PackageUtils2.getVersionName(DownloadGlobals.getContext(), RomUtils.getRomVersion()));
        return json;
    }

    /**
     * Writes four device-environment flags, each 1 when the check returns true and 2 otherwise.
     */
    public static void putDeviceInfo(JSONObject json) {
        // One exception aborts every later key in this block.
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{33461, 197, 192, 199, 208, 234, 216, 218, 209, 208}), DeviceStateChecker.isUnsafeEnvironment(DownloadGlobals.getContext()) ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{19541, 37, 32, 39, 48, 10, 56, 58, 49, 48, 10, 48, 59, 52, 55, 57, 48}), DeviceStateChecker.checkRootProperties() ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{62211, 115, 118, 113, 102, 92, 102, 109, 107, 98, 109, 96, 102, 103, 92, 110, 108, 103, 102}), DeviceStateChecker.isRootedEnvironment(DownloadGlobals.getContext()) ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{15955, 35, 38, 33, 54, 12, 54, 61, 59, 50, 61, 48, 54, 55, 12, 62, 60, 55, 54, 12, 54, 61, 50, 49, 63, 54}), DeviceStateChecker.isRunningAsRoot() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call counts one failure on the model: the count is incremented and persisted before
     * being written. Calling it twice for one event therefore counts twice. It returns without
     * writing anything when json is null or no model matches downloadInfo.
     */
    public static void putDownloadStats(DownloadInfo downloadInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        AdDownloadInfo modelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        if (modelByDownloadInfo == null) {
            return;
        }
        try {
            // Base fields come first; putBaseInfo catches its own errors, so a failure there does
            // not stop this method.
            putBaseInfo(downloadInfo, json);
            long currentTimeMillis = System.currentTimeMillis();
            // Time since the model's retry timestamp. If that timestamp is 0, the value equals the
            // current epoch milliseconds.
            json.putOpt(decrypt_string.decrypt(new int[]{12950, 226, 255, 251, 243, 201, 247, 240, 226, 243, 228, 201, 245, 250, 255, 245, 253}), currentTimeMillis - modelByDownloadInfo.getRetryTime());
            json.putOpt(decrypt_string.decrypt(new int[]{4197, 6, 9, 12, 6, 14, 58, 1, 10, 18, 11, 9, 10, 4, 1, 58, 22, 12, 31, 0}), modelByDownloadInfo.getPauseTime());
            json.putOpt(decrypt_string.decrypt(new int[]{64462, 170, 161, 185, 160, 162, 161, 175, 170, 145, 162, 171, 160, 169, 186, 166}), downloadInfo.getCurBytes());
            json.putOpt(decrypt_string.decrypt(new int[]{10182, 162, 169, 177, 168, 170, 169, 167, 162, 153, 167, 182, 173, 153, 181, 175, 188, 163}), downloadInfo.getTotalBytes());
            // Incremented and saved before the count is written, so the reported value includes
            // this call: a stored count of 2 is saved and written as 3. An exception before this
            // step skips both the increment and the save.
            modelByDownloadInfo.incrementFailCount();
            AdInfoStore.getInstance().save(modelByDownloadInfo);
            json.put(decrypt_string.decrypt(new int[]{33077, 86, 89, 92, 86, 94, 106, 69, 84, 64, 70, 80, 106, 65, 92, 88, 80, 70}), modelByDownloadInfo.getFailCount());
            long totalBytes = downloadInfo.getTotalBytes();
            long curBytes = downloadInfo.getCurBytes();
            // Stays 0.0 when the total is unknown (0 or less) or the current bytes are negative,
            // which avoids dividing by zero. For example, 25 of 100 bytes gives 0.25, and current
            // bytes above the total give a value over 1.
            double downloadProgress = 0.0;
            if (curBytes >= 0 && totalBytes > 0) {
                downloadProgress = (double) curBytes / totalBytes;
            }
            json.put(decrypt_string.decrypt(new int[]{23505, 181, 190, 166, 191, 189, 190, 176, 181, 142, 161, 180, 163, 178, 180, 191, 165}), downloadProgress);
            json.put(decrypt_string.decrypt(new int[]{1436, 248, 243, 235, 242, 240, 243, 253, 248, 195, 239, 232, 253, 232, 233, 239}), downloadInfo.getRealStatus());
            // A fresh clock reading shared by the two duration fields below, taken separately from
            // the one at the start.
            long nowMillis = System.currentTimeMillis();
            long createTime = modelByDownloadInfo.getCreateTime();
            // Only a positive creation timestamp produces a duration, so an unset value of 0 adds
            // no key. Example: created at 1000 and read at 4000 gives 3000.
            if (createTime > 0) {
                json.put(decrypt_string.decrypt(new int[]{3705, 13, 16, 20, 28, 38, 31, 11, 22, 20, 38, 10, 13, 24, 11, 13, 38, 29, 22, 14, 23, 21, 22, 24, 29}), nowMillis - createTime);
            }
            long lastUpdateTime = modelByDownloadInfo.getLastUpdateTime();
            if (lastUpdateTime > 0) {
                json.put(decrypt_string.decrypt(new int[]{43196, 200, 213, 209, 217, 227, 218, 206, 211, 209, 227, 216, 211, 203, 210, 208, 211, 221, 216, 227, 206, 217, 207, 201, 209, 217}), nowMillis - lastUpdateTime);
            }
            // putOpt drops a key whose value is null, so a missing status or file path leaves that
            // key out rather than writing null.
            json.putOpt(decrypt_string.decrypt(new int[]{9598, 24, 31, 23, 18, 33, 13, 10, 31, 10, 11, 13}), modelByDownloadInfo.getDownloadStatus());
            json.putOpt(decrypt_string.decrypt(new int[]{13053, 155, 156, 148, 145, 162, 144, 142, 154}), modelByDownloadInfo.getFilePath());
            json.put(decrypt_string.decrypt(new int[]{2614, 82, 89, 65, 88, 90, 89, 87, 82, 105, 80, 87, 95, 90, 83, 82, 105, 66, 95, 91, 83, 69}), modelByDownloadInfo.getRetryCount());
            json.put(decrypt_string.decrypt(new int[]{55107, 32, 34, 45, 28, 48, 43, 44, 52, 28, 45, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45}), NotificationDialogHelper.areNotificationsEnabled() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{37306, 220, 211, 200, 201, 206, 229, 201, 202, 223, 223, 222, 229, 206, 211, 215, 223}), downloadInfo.getFirstSpeedTime());
            json.put(decrypt_string.decrypt(new int[]{34292, 149, 152, 152, 171, 151, 155, 154, 154, 145, 151, 128, 171, 128, 157, 153, 145}), downloadInfo.getAllConnectTime());
            json.put(decrypt_string.decrypt(new int[]{38169, 125, 118, 110, 119, 117, 118, 120, 125, 70, 105, 107, 124, 105, 120, 107, 124, 70, 109, 112, 116, 124}), downloadInfo.getDownloadPrepareTime());
            // The sum of the real download, connect and prepare times; for example 800 + 150 + 50
            // = 1000.
            json.put(decrypt_string.decrypt(new int[]{38247, 3, 8, 16, 9, 11, 8, 6, 3, 56, 19, 14, 10, 2}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * A null downloadInfo skips the download fields but still writes the three environment flags
     * below.
     */
    public static void putBaseInfo(DownloadInfo downloadInfo, JSONObject json) {
        if (downloadInfo != null) {
            try {
                json.putOpt(decrypt_string.decrypt(new int[]{47797, 193, 218, 193, 212, 217, 234, 215, 204, 193, 208, 198}), downloadInfo.getTotalBytes());
                json.putOpt(decrypt_string.decrypt(new int[]{12039, 100, 114, 117, 88, 101, 126, 115, 98, 116}), downloadInfo.getCurBytes());
                json.putOpt(decrypt_string.decrypt(new int[]{46701, 14, 5, 24, 3, 6, 50, 14, 2, 24, 3, 25}), downloadInfo.getChunkCount());
                json.putOpt(decrypt_string.decrypt(new int[]{34534, 135, 150, 150, 185, 136, 135, 139, 131}), downloadInfo.getTitle());
                json.putOpt(decrypt_string.decrypt(new int[]{30018, 44, 39, 54, 53, 45, 48, 41, 29, 51, 55, 35, 46, 43, 54, 59}), downloadInfo.getNetworkQuality());
                json.putOpt(decrypt_string.decrypt(new int[]{5476, 23, 5, 18, 1, 59, 20, 5, 16, 12}), downloadInfo.getSavePath());
                json.putOpt(decrypt_string.decrypt(new int[]{45059, 101, 106, 111, 102, 92, 109, 98, 110, 102}), downloadInfo.getName());
                json.putOpt(decrypt_string.decrypt(new int[]{53494, 146, 153, 129, 152, 154, 153, 151, 146, 169, 133, 130, 151, 130, 131, 133}), downloadInfo.getRealStatus());
                // This lookup goes by download id, whereas the other methods look up by the
                // DownloadInfo. The retry and pause times are added only when a model is found.
                AdDownloadInfo modelByDownloadId = DownloadModelManager.getInstance().getAdModelByDownloadId(downloadInfo.getId());
                if (modelByDownloadId != null) {
                    json.putOpt(decrypt_string.decrypt(new int[]{17389, 142, 129, 132, 142, 134, 178, 137, 130, 154, 131, 129, 130, 140, 137, 178, 153, 132, 128, 136}), modelByDownloadId.getRetryTime());
                    json.putOpt(decrypt_string.decrypt(new int[]{9325, 14, 1, 4, 14, 6, 50, 9, 2, 26, 3, 1, 2, 12, 9, 50, 30, 4, 23, 8}), modelByDownloadId.getPauseTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here means an error in the download fields also suppresses the
                // notification and network flags.
                return;
            }
        }
        try {
            // Notification, network-availability and Wi-Fi flags, each 1 for true and 2 for false.
            json.putOpt(decrypt_string.decrypt(new int[]{29168, 128, 149, 130, 157, 153, 131, 131, 153, 159, 158, 175, 158, 159, 132, 153, 150, 153, 147, 145, 132, 153, 159, 158}), NotificationDialogHelper.areNotificationsEnabled() ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{34385, 63, 52, 37, 38, 62, 35, 58, 14, 48, 39, 48, 56, 61, 48, 51, 61, 52}), NetworkUtils.isNetworkAvailable(DownloadGlobals.getContext()) ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{26215, 9, 2, 19, 16, 8, 21, 12, 56, 14, 20, 56, 16, 14, 1, 14}), NetworkUtils.isWifi(DownloadGlobals.getContext()) ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the rest of the class, the patch flag here is written as 1 or 0. The method returns
     * early if either argument is null.
     */
    public static void putAdFlags(AdDownloadInfo adDownloadInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        if (adDownloadInfo == null) {
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{19265, 40, 50, 30, 49, 32, 53, 34, 41, 30, 32, 49, 49, 45, 56, 30, 41, 32, 47, 37, 45, 36, 37}), adDownloadInfo.isPatchApply() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{32993, 142, 147, 136, 134, 136, 143, 190, 140, 136, 140, 132, 190, 149, 152, 145, 132}), adDownloadInfo.getMimeType());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Writes the base info first. If no model matches downloadInfo, only the base info is added.
     * Otherwise it adds the auto-download flag (1 or 2) and then the ad flags.
     */
    public static void putAdInfo(DownloadInfo downloadInfo, JSONObject json) {
        AdDownloadInfo modelByDownloadInfo;
        try {
            putBaseInfo(downloadInfo, json);
            modelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
            if (modelByDownloadInfo == null) {
                return;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{36750, 231, 253, 209, 251, 254, 234, 239, 250, 235, 209, 234, 225, 249, 224, 226, 225, 239, 234}), modelByDownloadInfo.isAutoDownload() ? 1 : 2);
            // putAdFlags catches its own errors, so a failure inside it never reaches the catch
            // below.
            putAdFlags(modelByDownloadInfo, json);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
