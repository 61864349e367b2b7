/*
 * Decides whether a non-silent ad download should be held back behind a dialog once its progress
 * passes a configured percentage. When it intercepts, it stores a DialogCallback in a static
 * field, launches the dialog through TTDelegateActivity and marks the model silent. The callback
 * logs the user's choice through AdEventSender. Only cancelling passes the model on to the sink,
 * while confirming leaves the event held. Eligibility needs both an ad-level setting equal to 1
 * and the model's new-activity flag.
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
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressLimitInterceptor implements DownloadEventHandler {

    /**
     * Static, so one pending callback is shared by all instances; a newer interception replaces an
     * older one that was never answered.
     */
    private static DialogCallback sPendingCallback = null;

    /**
     * Lets other code reach the callback for the dialog currently shown; it is null when none is
     * pending or after either button has run.
     */
    public static DialogCallback getPendingCallback() {
        return sPendingCallback;
    }

    @Override
    public boolean handle(final AdDownloadInfo model,
                          int trigger,
                          final DownloadEventSink sink) {
        if (model == null) {
            return false;
        }
        // Silent models are skipped, which also stops a second dialog for a model this method has
        // already marked silent.
        if (model.isSilent()) {
            return false;
        }
        if (!isEligible(model)) {
            return false;
        }
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(model.getTaskKey())) {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(model.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).findDownloadInfo(model.getDownloadUrl());
        }
        if (downloadInfo == null) {
            return false;
        }
        long currentBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero or unknown sizes are rejected before the division, which also avoids dividing by
        // zero.
        if (currentBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // The raw percent uses integer arithmetic on longs, so 30 MB of 60 MB gives 50. It is then
        // passed through ProgressScaler.scaleProgress, keyed by the download id, before the
        // comparison.
        int scaledPercent = ProgressScaler.scaleProgress(downloadInfo.getId(), (int) (100 * currentBytes / totalBytes));
        // The comparison is strict: with the default limit of 50, a scaled value of 51 intercepts
        // and exactly 50 does not.
        boolean progressLimit = scaledPercent > getLimitPercent(model.getSubVersion());

        if (progressLimit) {
            sPendingCallback = new DialogCallback() {
                @Override
                public void onConfirm() {
                    // Cleared first so the static getter no longer returns this callback;
                    // confirming logs the event but does not call the sink.
                    sPendingCallback = null;
                    JSONObject extra = new JSONObject();
                    try {
                        extra.putOpt(decrypt_string.decrypt(new int[]{31291, 75, 90, 78, 72, 94, 100, 84, 75, 79, 82, 86, 82, 72, 94, 100, 79, 66, 75, 94}), decrypt_string.decrypt(new int[]{58166, 82, 89, 65, 88, 90, 89, 87, 82, 105, 70, 83, 68, 85, 83, 88, 66}));
                        extra.putOpt(decrypt_string.decrypt(new int[]{37290, 218, 203, 223, 217, 207, 245, 197, 218, 222, 195, 199, 195, 217, 207, 245, 203, 201, 222, 195, 197, 196}), decrypt_string.decrypt(new int[]{43941, 198, 202, 203, 195, 204, 215, 200}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{45648, 32, 49, 37, 35, 53, 15, 63, 32, 36, 57, 61, 57, 35, 53}), extra, model);
                }

                @Override
                public void onCancel() {
                    sPendingCallback = null;
                    JSONObject extra = new JSONObject();
                    try {
                        extra.putOpt(decrypt_string.decrypt(new int[]{57527, 199, 214, 194, 196, 210, 232, 216, 199, 195, 222, 218, 222, 196, 210, 232, 195, 206, 199, 210}), decrypt_string.decrypt(new int[]{33042, 118, 125, 101, 124, 126, 125, 115, 118, 77, 98, 119, 96, 113, 119, 124, 102}));
                        extra.putOpt(decrypt_string.decrypt(new int[]{51314, 2, 19, 7, 1, 23, 45, 29, 2, 6, 27, 31, 27, 1, 23, 45, 19, 17, 6, 27, 29, 28}), decrypt_string.decrypt(new int[]{34806, 149, 151, 152, 149, 147, 154}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{40356, 212, 197, 209, 215, 193, 251, 203, 212, 208, 205, 201, 205, 215, 193}), extra, model);
                    // Cancelling releases the held event to the sink after logging.
                    sink.deliver(model);
                }
            };
            String nameTip = String.format(decrypt_string.decrypt(new int[]{25311, 81709, 77012, 126370, 250, 172, 250, 250, 105939, 78252, 81625, 77012, 126370, 80211, 65743, 105939, 66800, 79609, 72760, 72754, 77012, 126370, 105920}), scaledPercent);

            TTDelegateActivity.launchAltDialog(model, nameTip, decrypt_string.decrypt(new int[]{64886, 99217, 99227}), decrypt_string.decrypt(new int[]{41022, 116412, 127074}));
            // Marked silent after the dialog is launched, so later calls for this model return
            // false early instead of showing the dialog again.
            model.setSilent(true);
            return true;
        }
        return false;
    }

    /**
     * Reads the percentage threshold from the download settings chosen by the model's sub-version,
     * defaulting to 50 when unset.
     */
    private int getLimitPercent(int versionCode) {
        return DownloadSettings.getInstanceById(versionCode).getIntOrDefault(decrypt_string.decrypt(new int[]{54328, 72, 89, 77, 75, 93, 103, 87, 72, 76, 81, 85, 81, 75, 93, 103, 92, 87, 79, 86, 84, 87, 89, 92, 103, 72, 93, 74, 91, 93, 86, 76}), 50);
    }

    private boolean isEligible(AdInfo info) {
        // The setting must be exactly 1; when absent it defaults to 0 and the interceptor stays
        // off.
        int settingValue = AdSettings.getAdDownloaderSettings(info)
                .getIntOrDefault(decrypt_string.decrypt(new int[]{35832, 136, 153, 141, 139, 157, 167, 151, 136, 140, 145, 149, 145, 139, 157, 167, 156, 151, 143, 150, 148, 151, 153, 156, 167, 136, 157, 138, 155, 157, 150, 140, 167, 139, 143, 145, 140, 155, 144}), 0);

        return settingValue == 1 && info.isEnableNewActivity();
    }
}
