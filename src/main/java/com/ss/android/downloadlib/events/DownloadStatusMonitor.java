/*
 * Listens for downloader callbacks to report ad download status and to resend prompts.
 * onResumeResult passes the real status into reportDownloadStatus, which updates the ad model's
 * failed-resume count, saves it and sends a status event, skipping repeat non-update reports.
 * onHandleDownloads waits five seconds, then walks every cached ad model and asks AdEventScheduler
 * for one of its three prompt flows, chosen by install state and status. Resends are capped by
 * counters kept in each download record. Both paths call loadFromStorage on DownloadModelManager
 * before reading models from it.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.appdownloader.depend.EventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCacheListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

public class DownloadStatusMonitor implements EventHandler, DownloadCacheListener {


    public DownloadStatusMonitor() {
    }

    @Override
    public void onSyncStart() {


    }

    @Override
    public void onResumeResult(DownloadInfo downloadInfo, boolean isUpdate) {

        if (downloadInfo == null) {
            return;
        }

        // The real status is passed separately because reportDownloadStatus takes the status as
        // its own argument.
        reportDownloadStatus(downloadInfo, downloadInfo.getRealStatus(), isUpdate);
    }

    public void reportDownloadStatus(DownloadInfo downloadInfo, int downloadStatus, boolean isUpdate) {
        DownloadModelManager.getInstance().loadFromStorage();
        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);

        if (adDownloadInfo == null) {
            return;
        }

        try {

            // An update copies the downloader's failed-resume count onto the ad model; a
            // non-update sets the model to -1, which also marks it as reported. Example: a first
            // non-update call on a model holding 3 sets -1, saves and reports; a second non-update
            // call sees -1 and returns without saving or sending.
            if (isUpdate) {
                adDownloadInfo.setFailedResumeCount(downloadInfo.getFailedResumeCount());
            } else {
                //非更新回调且已标记为-1时不重复上报
                if (adDownloadInfo.getFailedResumeCount() == -1) {
                    return;
                }
                adDownloadInfo.setFailedResumeCount(-1);
            }

            // Saved before the JSON is built, so the new count or -1 mark persists even if
            // building the event throws.
            AdInfoStore.getInstance().save(adDownloadInfo);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(decrypt_string.decrypt(new int[]{31320, 60, 55, 47, 54, 52, 55, 57, 60, 7, 49, 60}), downloadInfo.getId());
            jsonObject.put(decrypt_string.decrypt(new int[]{25304, 182, 185, 181, 189}), downloadInfo.getName());
            jsonObject.put(decrypt_string.decrypt(new int[]{6593, 180, 179, 173}), downloadInfo.getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{27563, 207, 196, 220, 197, 199, 196, 202, 207, 244, 223, 194, 198, 206}), downloadInfo.getDownloadTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{22897, 21, 30, 6, 31, 29, 30, 16, 21, 46, 2, 5, 16, 5, 4, 2}), downloadStatus);
            jsonObject.put(decrypt_string.decrypt(new int[]{55112, 43, 61, 58, 23, 42, 49, 60, 45, 59}), downloadInfo.getCurBytes());
            jsonObject.put(decrypt_string.decrypt(new int[]{9165, 185, 162, 185, 172, 161, 146, 175, 180, 185, 168, 190}), downloadInfo.getTotalBytes());
            jsonObject.put(decrypt_string.decrypt(new int[]{28125, 178, 179, 177, 164, 130, 170, 180, 187, 180}), downloadInfo.isOnlyWifi() ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{41008, 83, 88, 69, 94, 91, 111, 83, 95, 69, 94, 68}), downloadInfo.getChunkCount());
            // The update flag is encoded as 1 for an update and 2 otherwise.
            jsonObject.put(decrypt_string.decrypt(new int[]{19811, 15, 2, 22, 13, 0, 11, 60, 17, 6, 16, 22, 14, 6, 7}), isUpdate ? 1 : 2);
            // Taken from the DownloadInfo, not the ad model, so a non-update report carries the
            // downloader's count rather than -1.
            jsonObject.put(decrypt_string.decrypt(new int[]{52960, 134, 129, 137, 140, 133, 132, 191, 146, 133, 147, 149, 141, 133, 191, 131, 143, 149, 142, 148}), downloadInfo.getFailedResumeCount());
            AdEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{22681, 252, 244, 251, 252, 253, 252, 253, 198, 248, 253}), decrypt_string.decrypt(new int[]{3200, 228, 239, 247, 238, 236, 239, 225, 228, 223, 245, 238, 227, 239, 237, 240, 236, 229, 244, 229, 228}), jsonObject, adDownloadInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //延迟5s检查各下载任务，按状态补发提示事件
    @Override
    public void onHandleDownloads(List<DownloadInfo> downloadInfos) {

        // The scan runs 5000 ms later on the thread pool and iterates the cached ad models.
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadModelManager.getInstance().loadFromStorage();
                for (AdDownloadInfo adDownloadInfo : DownloadModelManager.getInstance().getAdModels().values()) {
                    int downloadId = adDownloadInfo.getSubVersion();
                    // A subVersion of 0 gives no download id to look up, so the model is skipped.
                    if (downloadId == 0) {
                        continue;
                    }
                    DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadId);
                    // The same per-download switch that AdEventScheduler checks; only 1 allows
                    // resends for this download.
                    if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{23635, 61, 60, 39, 58, 53, 58, 48, 50, 39, 58, 60, 61, 12, 60, 35, 39, 12, 97})) != 1) {
                        continue;
                    }
                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        continue;
                    }

                    //每类提示的补发次数不超过配置的上限
                    if (PackageUtils2.isDownloadInstalled(adDownloadInfo) && PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), adDownloadInfo.getPackageName())) {
                        int installResendCount = downloadInfo.getSpIntVal(decrypt_string.decrypt(new int[]{21068, 62, 41, 63, 56, 45, 62, 56, 19, 34, 35, 56, 37, 42, 53, 19, 35, 60, 41, 34, 19, 45, 60, 60, 19, 47, 35, 57, 34, 56}));
                        // Example with the default limit 1: a stored count of 0 is below 1, so the
                        // type 3 flow is scheduled and "1" is stored; on later scans 1 is not
                        // below 1, and nothing more is sent.
                        if (installResendCount < downloadSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{4077, 131, 130, 153, 132, 178, 130, 157, 136, 131, 178, 159, 136, 158, 153, 140, 159, 153, 178, 153, 132, 128, 136, 158}), 1)) {
                            // The type 3 flow checks the package again after its delay and records
                            // 1003 if the app has gone by then.
                            AdEventScheduler.getInstance().scheduleTertiaryEvent(adDownloadInfo);
                            installResendCount++;
                            // The counter is stored right after scheduling, before the delayed
                            // task runs, so it is spent even if that task later skips the
                            // notification.
                            downloadInfo.setSpValue(decrypt_string.decrypt(new int[]{21068, 62, 41, 63, 56, 45, 62, 56, 19, 34, 35, 56, 37, 42, 53, 19, 35, 60, 41, 34, 19, 45, 60, 60, 19, 47, 35, 57, 34, 56}), String.valueOf(installResendCount));
                        }
                    } else if (downloadInfo.getRealStatus() == -2) {
                        int downloadFailResendCount = downloadInfo.getSpIntVal(decrypt_string.decrypt(new int[]{32532, 102, 113, 103, 96, 117, 102, 96, 75, 122, 123, 96, 125, 114, 109, 75, 119, 123, 122, 96, 125, 122, 97, 113, 75, 119, 123, 97, 122, 96}));
                        if (downloadFailResendCount < downloadSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{17769, 7, 6, 29, 0, 54, 10, 6, 7, 29, 0, 7, 28, 12, 54, 27, 12, 26, 29, 8, 27, 29, 54, 29, 0, 4, 12, 26}), 1)) {
                            // scheduleEvent uses the fixed five second delay, not the
                            // settings-based one.
                            AdEventScheduler.getInstance().scheduleEvent(adDownloadInfo);
                            downloadFailResendCount++;
                            downloadInfo.setSpValue(decrypt_string.decrypt(new int[]{32532, 102, 113, 103, 96, 117, 102, 96, 75, 122, 123, 96, 125, 114, 109, 75, 119, 123, 122, 96, 125, 122, 97, 113, 75, 119, 123, 97, 122, 96}), String.valueOf(downloadFailResendCount));
                        }
                    } else if (downloadInfo.getRealStatus() == -3 && NetworkUtils.isFileValid(downloadInfo) && !PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                        int completeResendCount = downloadInfo.getSpIntVal(decrypt_string.decrypt(new int[]{16675, 81, 70, 80, 87, 66, 81, 87, 124, 77, 76, 87, 74, 69, 90, 124, 74, 77, 80, 87, 66, 79, 79, 124, 64, 76, 86, 77, 87}));
                        if (completeResendCount < downloadSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{31213, 131, 130, 153, 132, 178, 132, 131, 158, 153, 140, 129, 129, 178, 159, 136, 158, 153, 140, 159, 153, 178, 153, 132, 128, 136, 158}), 1)) {
                            // The type 2 task repeats the isDownloadInstalled test after its delay
                            // and records 1002 if the download was marked installed in the
                            // meantime.
                            AdEventScheduler.getInstance().scheduleSecondaryEvent(adDownloadInfo);
                            completeResendCount++;
                            downloadInfo.setSpValue(decrypt_string.decrypt(new int[]{16675, 81, 70, 80, 87, 66, 81, 87, 124, 77, 76, 87, 74, 69, 90, 124, 74, 77, 80, 87, 66, 79, 79, 124, 64, 76, 86, 77, 87}), String.valueOf(completeResendCount));
                        }
                    }
                }
            }
        }, 5000);

    }

    @Override
    public void onSyncComplete(List<DownloadInfo> downloadInfoList) {

    }
}
