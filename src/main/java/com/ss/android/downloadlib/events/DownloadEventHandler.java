/*
 * Bridges downloader events to ad reporting. Each event id is resolved to its DownloadInfo and
 * then to the matching AdDownloadInfo, and the event is dropped silently if either lookup fails.
 * onEvent enriches one specific label with download details and the ad id before forwarding, while
 * onLabelEvent forwards the label and extra unchanged.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadEventHandler implements com.ss.android.socialbase.downloader.depend.DownloadEventHandler {

    @Override
    public void onEvent(int id, String label, JSONObject extraJson) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);

        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);

        if (adDownloadInfo == null) {
            return;
       }

        if (decrypt_string.decrypt(new int[]{49620, 189, 186, 167, 160, 181, 184, 184, 139, 162, 189, 177, 163, 139, 166, 177, 167, 161, 184, 160}).equals(label)) {
            // A null extra is replaced only for this label, giving fillDownloadInfo and the ad id
            // an object to write into; other labels pass their extra through as received, null
            // included.
            extraJson = extraJson == null ? new JSONObject() : extraJson;
            AdDownloadController2.fillDownloadInfo(extraJson, downloadInfo);
            Long msgId = adDownloadInfo.getAdId();
            // The ad id is added after the download fields, under its own key.
            PackageUtils2.putJsonSafely(extraJson, decrypt_string.decrypt(new int[]{41671, 170, 168, 163, 162, 171, 152, 174, 163}), msgId);
        }
        AdEventSender.getInstance().sendEventLabelWithExtra(label, extraJson, adDownloadInfo);
    }

    public void onLabelEvent(int id, String label, JSONObject extraJson) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);

        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);

        if (adDownloadInfo == null) {
            return;
        }

        AdEventSender.getInstance().sendEventLabelWithExtra(label, extraJson, adDownloadInfo);
    }
}
