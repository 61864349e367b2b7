/*
 * Intercepts a download event for an ad download and, when the download is found, partly done and
 * under a size cap, shows a confirm dialog that states the bytes still to fetch. handle finds the
 * DownloadInfo, checks its sizes against getMaxSizeBytes, stores a DialogCallback in a static
 * field and launches the dialog through TTDelegateActivity. The callback logs the user's choice
 * and, on cancel only, passes the AdDownloadInfo on to the sink. The info is then marked finished,
 * so later calls for it return false before any lookup.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.prompt.DialogCallback;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallDialogHandler implements DownloadEventHandler {

    /**
     * Shared by every instance and replaced on each call that reaches the dialog; either button
     * sets it back to null.
     */
    private static DialogCallback callback;

    public static DialogCallback getCallback() {
        return callback;
    }

    @Override
    public boolean handle(final AdDownloadInfo adInfo, int errorCode, final DownloadEventSink sink) {
        // Each early false leaves the event unhandled: no info, a dialog already shown for this
        // info, or the feature switched off.
        if (adInfo == null) return false;
        if (adInfo.isFinished()) return false;
        if (!isEligible(adInfo)) return false;
        DownloadInfo downloadInfo = null;
        // A task key, when present, takes priority; otherwise the download is looked up by its
        // URL.
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo =  DownloadFacade.getInstance(DownloadGlobals.getContext()).findDownloadInfo(adInfo.getDownloadUrl());
        }
        if (downloadInfo == null) return false;
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Only the current bytes are scaled, keyed by the download id; the total stays raw, so
        // scaledTotalBytes always equals totalBytes.
        long scaledCurBytes = ProgressScaler.scaleBytes(downloadInfo.getId(), curBytes, totalBytes);
        long scaledTotalBytes = downloadInfo.getTotalBytes();
        // Requires some progress and a known total no larger than the cap; with the default cap of
        // 100 MB, a 150 MB download gets no dialog.
        if (scaledCurBytes <= 0 || scaledTotalBytes <= 0 || scaledTotalBytes > getMaxSizeBytes(adInfo.getSubVersion())) {
            return false;
        }
        callback = (new DialogCallback(){
            @Override
            public void onConfirm() {
                // Dropping the static reference releases the captured adInfo and sink and stops
                // getCallback from returning a callback that has already run.
                callback = null; // forget ref
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{22908, 12, 29, 9, 15, 25, 35, 19, 12, 8, 21, 17, 21, 15, 25, 35, 8, 5, 12, 25}), decrypt_string.decrypt(new int[]{53204, 181, 164, 191, 139, 167, 189, 174, 177}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{45269, 165, 180, 160, 166, 176, 138, 186, 165, 161, 188, 184, 188, 166, 176, 138, 180, 182, 161, 188, 186, 187}), decrypt_string.decrypt(new int[]{1739, 168, 164, 165, 173, 162, 185, 166}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{58254, 254, 239, 251, 253, 235, 209, 225, 254, 250, 231, 227, 231, 253, 235}), extra, adInfo);
            }

            @Override
            public void onCancel() {
                callback = null; // forget ref
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{562, 66, 83, 71, 65, 87, 109, 93, 66, 70, 91, 95, 91, 65, 87, 109, 70, 75, 66, 87}), decrypt_string.decrypt(new int[]{49248, 1, 16, 11, 63, 19, 9, 26, 5}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{6167, 103, 118, 98, 100, 114, 72, 120, 103, 99, 126, 122, 126, 100, 114, 72, 118, 116, 99, 126, 120, 121}), decrypt_string.decrypt(new int[]{15720, 11, 9, 6, 11, 13, 4}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{45116, 76, 93, 73, 79, 89, 99, 83, 76, 72, 85, 81, 85, 79, 89}), extra, adInfo);
                // Only the cancel path passes the info to the sink; confirm ends with the log
                // event.
                sink.deliver(adInfo);
            }
        });
        // The message shows the remaining size: with a 50 MB total and 20 MB of scaled progress,
        // formatSize receives 30 MB worth of bytes.
        TTDelegateActivity.launchConfirmDialog(adInfo, String.format(decrypt_string.decrypt(new int[]{64293, 94400, 111918, 95320, 112094, 108932, 112096, 93221, 0, 86, 66601, 108630, 108323, 111918, 95320, 106665, 104757, 66601, 105738, 110339, 99778, 99784, 111918, 95320, 66618}), PackageUtils2.formatSize(scaledTotalBytes - scaledCurBytes)), decrypt_string.decrypt(new int[]{26779, 71292, 71286}), decrypt_string.decrypt(new int[]{51183, 106861, 104371}));
        // Set only after the dialog is launched, so the isFinished check above rejects later
        // events for this info.
        adInfo.setFinished(true);
        return true;
    }

    private int getMaxSizeBytes(int ver) {
        // The cap is read in megabytes from the per-version settings, default 100; 100 * 1024 *
        // 1024 gives 104,857,600 bytes.
        int sizeMb = DownloadSettings.getInstanceById(ver).getIntOrDefault(decrypt_string.decrypt(new int[]{38802, 226, 243, 231, 225, 247, 205, 253, 226, 230, 251, 255, 251, 225, 247, 205, 243, 226, 249, 205, 225, 251, 232, 247}), 100);
        return sizeMb * 1024 * 1024;
    }

    /**
     * Needs both the ad downloader setting equal to 1 (default 0, so off unless configured) and
     * the info's new-activity switch.
     */
    private boolean isEligible(AdInfo adInfo) {
        boolean enabled = AdSettings.getAdDownloaderSettings(adInfo)
                .getIntOrDefault(decrypt_string.decrypt(new int[]{41062, 22, 7, 19, 21, 3, 57, 9, 22, 18, 15, 11, 15, 21, 3, 57, 7, 22, 13, 57, 21, 15, 28, 3, 57, 21, 17, 15, 18, 5, 14}), 0) == 1;
        return enabled && adInfo.isEnableNewActivity();
    }
}
