/*
 * Intercepts eligible ad downloads whose total size is within a configured megabyte limit, showing
 * a styled dialog that reports the remaining size and wiring its three outcomes to log events. It
 * keeps the dialog callback and a delete listener in static fields so code outside the class can
 * fetch them, and each outcome clears the pending callback. Confirm only logs. Cancel logs and
 * then delivers the model to the sink. Delete logs and then forwards to the caller's CancelHandle.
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
import com.ss.android.downloadlib.addownload.prompt.CancelHandle;
import com.ss.android.downloadlib.addownload.prompt.DialogCallback;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeLimitInterceptor implements CallbackInterceptor {
    /**
     * Both fields are static and shared by all instances; each interception overwrites the
     * callback, and it overwrites the delete listener only when a cancel handle is given.
     */
    private static DialogCallback sPendingCallback = null;
    private static CancelHandle sDeleteListener = null;

    public SizeLimitInterceptor() {

    }

    public static DialogCallback getPendingCallback() {
        return sPendingCallback;
    }

    public static CancelHandle getDeleteListener() {
        return sDeleteListener;

    }

    /**
     * Public so other code can replace or clear the listener; handle sets it only when it receives
     * a non-null cancel handle.
     */
    public static void setDeleteListener(CancelHandle deleteListener) {
        sDeleteListener = deleteListener;

    }

    @Override
    public boolean handle(final AdDownloadInfo model,
                          int trigger,
                          final DownloadEventSink sink, final CancelHandle cancelHandle) {
        if (model == null) {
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
        // The current byte count comes from ProgressScaler.scaleBytes rather than the raw value,
        // so the size shown and logged follows the scaled figure.
        final long currentBytes = ProgressScaler.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        final long totalBytes = downloadInfo.getTotalBytes();
        // A total of zero or less, or one above the limit, skips the dialog, so only downloads no
        // larger than the limit are held; a current count of exactly 0 is still accepted.
        if (currentBytes < 0 || totalBytes <= 0 || totalBytes > getSizeLimitBytes(model.getSubVersion())) {
            return false;
        }

        // Integer division by 1 MiB truncates: 5,500,000 bytes gives 5.
        final int sizeMb = (int) (currentBytes / 1048576);

        sPendingCallback = new DialogCallback() {
            @Override
            public void onConfirm() {
                sPendingCallback = null;
                sendEvent(sizeMb, sizeMb, model,
                        decrypt_string.decrypt(new int[]{64024, 121, 104, 115, 71, 107, 113, 98, 125, 71, 123, 121, 118, 123, 125, 116}),
                        decrypt_string.decrypt(new int[]{45174, 21, 25, 24, 16, 31, 4, 27}));
            }

            @Override
            public void onCancel() {
                sPendingCallback = null;
                sendEvent(sizeMb, sizeMb, model,
                        decrypt_string.decrypt(new int[]{5257, 232, 249, 226, 214, 250, 224, 243, 236, 214, 234, 232, 231, 234, 236, 229}),
                        decrypt_string.decrypt(new int[]{26096, 147, 145, 158, 147, 149, 156}));
                // Only cancelling hands the model to the sink; confirm leaves the event held.
                sink.deliver(model);
            }
        };

        String nameTip = String.format(decrypt_string.decrypt(new int[]{27351, 123186, 74972, 124330, 74796, 79990, 74770, 130519, 242, 164, 103899, 80292, 79569, 74972, 124330, 78171, 67783, 103899, 68856, 81649, 70704, 70714, 74972, 124330, 103880}),
                PackageUtils2.formatSize(totalBytes - currentBytes));

        // Without a cancel handle, the previous delete listener is left in place.
        if (cancelHandle != null) {
            setDeleteListener(new CancelHandle() {
                @Override
                public void delete() {
                    sPendingCallback = null;
                    sendEvent(sizeMb, sizeMb, model, decrypt_string.decrypt(new int[]{17193, 72, 89, 66, 118, 90, 64, 83, 76, 118, 74, 72, 71, 74, 76, 69}), decrypt_string.decrypt(new int[]{19306, 14, 15, 6, 15, 30, 15}));
                    // The event is logged and the pending callback cleared before the caller's
                    // handle runs.
                    cancelHandle.delete();
                }
            });
        }

        TTDelegateActivity.launchStyledDialog(model, nameTip, decrypt_string.decrypt(new int[]{6989, 91562, 91552}), decrypt_string.decrypt(new int[]{60575, 100893, 113859}), decrypt_string.decrypt(new int[]{45078, 123446, 75378}));
        // Returning true stops the dispatcher from trying later interceptors or delivering the
        // model itself.
        return true;
    }

    /**
     * Reads the limit in megabytes from the sub-version's download settings, default 100, and
     * converts it to bytes, so 100 becomes 104,857,600.
     */
    private int getSizeLimitBytes(int versionCode) {
        int limitMb = DownloadSettings.getInstanceById(versionCode).getIntOrDefault(decrypt_string.decrypt(new int[]{11638, 21, 23, 24, 21, 19, 26, 41, 6, 23, 3, 5, 19, 41, 25, 6, 2, 31, 27, 31, 5, 19, 41, 23, 6, 29, 41, 5, 31, 12, 19}), 100);
        return limitMb * (1024 * 1024);
    }

    private boolean isEligible(AdInfo info) {
        // Needs the ad-level setting to equal 1 (default 0) and the model's new-activity flag.
        int settingValue = AdSettings.getAdDownloaderSettings(info)
                .getIntOrDefault(decrypt_string.decrypt(new int[]{64818, 81, 83, 92, 81, 87, 94, 109, 66, 83, 71, 65, 87, 109, 93, 66, 70, 91, 95, 91, 65, 87, 109, 83, 66, 89, 109, 64, 87, 70, 83, 91, 92, 109, 65, 69, 91, 70, 81, 90}), 0);

        return settingValue == 1 && info.isEnableNewActivity();
    }

    /**
     * Builds the extra JSON from the outcome value and label plus two size numbers, then sends one
     * log event for the model. A JSONException is printed, and the event is still sent with
     * whatever keys were added.
     */
    private void sendEvent(int sizeMb, int limitMb, AdDownloadInfo model, String value, String label) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{14207, 15, 30, 10, 12, 26, 32, 16, 15, 11, 22, 18, 22, 12, 26, 32, 11, 6, 15, 26}), value);
            extra.putOpt(decrypt_string.decrypt(new int[]{47487, 15, 30, 10, 12, 26, 32, 16, 15, 11, 22, 18, 22, 12, 26, 32, 30, 28, 11, 22, 16, 17}), label);

            extra.putOpt(decrypt_string.decrypt(new int[]{30104, 252, 247, 239, 246, 244, 247, 249, 252, 199, 251, 237, 234, 234, 253, 246, 236, 199, 250, 225, 236, 253, 235}), sizeMb);
            extra.putOpt(decrypt_string.decrypt(new int[]{23685, 225, 234, 242, 235, 233, 234, 228, 225, 218, 241, 234, 241, 228, 233, 218, 231, 252, 241, 224, 246}), limitMb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{50282, 26, 11, 31, 25, 15, 53, 9, 11, 4, 9, 15, 6, 53, 5, 26, 30, 3, 7, 3, 25, 15}), extra, model);
    }
}
