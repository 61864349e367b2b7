/*
 * Reacts to downloader callbacks for ad downloads. Each callback looks up the DownloadInfo by id
 * through Downloader, using the application context kept at construction, and maps it to an
 * AdDownloadInfo through DownloadModelManager. Status changes are then forwarded to
 * AdDownloadController2, DownloadEventHandler or AdEventSender. Delete permission comes from the
 * event source in DownloadGlobals, and a deletion is reported as a finished or failed event
 * depending on a per-download setting. A resolved package name on a download with status -3 is
 * stored and handed to DownloadDataCleaner, and install notices go to AdDownloadController2.
 */
package com.ss.android.downloadlib.events;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadDataCleaner;
import com.ss.android.downloadlib.addownload.DownloadEventHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

public class AppDownloadListener implements DeleteListener {

    /**
     * Holding the application context rather than the given one keeps the listener from retaining
     * a shorter-lived context such as an activity.
     */
    private Context appContext;

    public AppDownloadListener(Context context){
        appContext = context.getApplicationContext();


    }

    /**
     * Status 1 is handled as a start and returns early; statuses 3, 5, 6 and 7 each send one event
     * with the shared tag and a label of their own; any other status sends nothing. Unknown ids,
     * downloads whose status is 0 and downloads with no ad model are ignored before any of this.
     */
    @Override
    public void onDownloadEvent(int downloadId, int status, String url, int recovered, long totalBytes) {
        if (appContext == null){
            return;
        }
        DownloadInfo info = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        if (info == null || info.getStatus() == 0) return;
        AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(info);
        if (adInfo == null) return;

        if (status == 1) {
            AdDownloadController2.onDownloadStart(info, adInfo);
            // Only when the download's mime type equals this decrypted constant is the start also
            // passed to DownloadEventHandler, with the ad id, extra value, package name, title,
            // log extra and target path.
            if (decrypt_string.decrypt(new int[]{26816, 161, 176, 176, 172, 169, 163, 161, 180, 169, 175, 174, 239,
                    182, 174, 164, 238, 161, 174, 164, 178, 175, 169, 164, 238, 176, 161, 163, 171, 161, 167, 165,
                    237, 161, 178, 163, 168, 169, 182, 165}).equals(info.getMimeType())){
                DownloadEventHandler.getInstance().handleDownloadEvent(info, adInfo.getAdId(), adInfo.getExtraValue(),
                                            adInfo.getPackageName(), info.getTitle(), adInfo.getLogExtra(), info.getTargetFilePath());
            }
            return;
        }

        // Decrypted once here and used as the tag of every event sent by the switch below.
        String eventTag = decrypt_string.decrypt(new int[]{25709, 9, 2, 26, 3, 1, 2, 12, 9, 50, 3, 2, 25, 4, 11, 4,
                14, 12, 25, 4, 2, 3});
        switch (status){
            case 3:
                // Status 3 is the only case that attaches extras: a new JSONObject that
                // AdDownloadController2 fills with speed info for this download.
                JSONObject extrasSpeed = AdDownloadController2.fillSpeedInfo(new JSONObject(), info);
                AdEventSender.getInstance().sendEventWithExtra(eventTag,
                        decrypt_string.decrypt(new int[]{51821, 9, 2, 26, 3, 1, 2, 12, 9, 50, 3, 2, 25, 4, 11, 4,
                        14, 12, 25, 4, 2, 3, 50, 4, 3, 30, 25, 12, 1, 1}), extrasSpeed, adInfo);
                break;
            case 5:
                AdEventSender.getInstance().sendEventLabelAndTag(eventTag,
                        decrypt_string.decrypt(new int[]{34419, 23, 28, 4, 29, 31, 28, 18, 23, 44, 29, 28, 7,
                        26, 21, 26, 16, 18, 7, 26, 28, 29, 44, 3, 18, 6, 0, 22}), adInfo);
                break;
            case 6:
                AdEventSender.getInstance().sendEventLabelAndTag(eventTag,
                        decrypt_string.decrypt(new int[]{51755, 79, 68, 92, 69, 71, 68, 74, 79, 116, 69, 68,
                        95, 66, 77, 66, 72, 74, 95, 66, 68, 69, 116, 72, 68, 69, 95, 66, 69, 94, 78}), adInfo);
                break;
            case 7:
                AdEventSender.getInstance().sendEventLabelAndTag(eventTag,
                        decrypt_string.decrypt(new int[]{37420, 72, 67, 91, 66, 64, 67, 77, 72, 115, 66,
                        67, 88, 69, 74, 69, 79, 77, 88, 69, 67, 66, 115, 79, 64, 69, 79, 71}), adInfo);
                break;

        }
    }

    /**
     * Deletion is allowed only when an event source is registered and it agrees; deletePosition is
     * not consulted.
     */
    @Override
    public boolean canDelete(int deletePosition, boolean includeDisableDownloadInfo) {
        return DownloadGlobals.getEventSource() != null && DownloadGlobals.getEventSource().canDelete(includeDisableDownloadInfo);
    }

    @Override
    public void onDownloadDeleted(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;

        // DownloadTaskManager is notified before any event is sent for the deleted download.
        DownloadTaskManager.getInstance().notifyDownloadStarted(downloadInfo);

        // Reads an integer setting for this download id, defaulting to 1. A value of 1, including
        // when the setting is absent, reports the deletion through sendDownloadFinished; any other
        // value reports it through sendDownloadFailed. Both carry a BaseException with code 1012
        // and a decrypted message.
        int settingValue = DownloadSettings.getInstanceById(downloadInfo.getId())
                .getIntOrDefault(decrypt_string.decrypt(new int[]{20678, 180, 163, 182, 169, 180, 178, 153, 162, 169,
                177, 168, 170, 169, 167, 162, 153, 165, 167, 168, 165, 163, 170}), 1);

        String errorMessage = decrypt_string.decrypt(new int[]{15110});
        int errorCode = 1012;
        if (settingValue == 1) {
            AdEventSender.getInstance().sendDownloadFinished(downloadInfo, new BaseException(errorCode, errorMessage));
        } else {
            AdEventSender.getInstance().sendDownloadFailed(downloadInfo, new BaseException(errorCode, errorMessage));
        }
    }

    @Override
    public void onPackageNameResolved(int downloadId, int downloadStatus, String failMsg, String packageName, String extraInfo) {
        if (appContext == null){
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        // Only a known download whose status is -3 takes the resolved package name and is passed
        // to the cleaner; any other status, or an unknown id, is ignored.
        if(downloadInfo != null && downloadInfo.getStatus() == -3){
            downloadInfo.setPackageName(packageName);
            DownloadDataCleaner.getInstance().cleanDownload(appContext, downloadInfo);
        }

    }

    @Override
    public boolean isCleanEnabled() {
        return DownloadDataCleaner.getInstance().isCleanEnabled();
    }

    /**
     * The context argument is unused; only the package name reaches the controller singleton.
     */
    @Override
    public void onAppInstalled(Context context, String packageName) {
        AdDownloadController2.getInstance().onAppInstalled(packageName);
    }
}
