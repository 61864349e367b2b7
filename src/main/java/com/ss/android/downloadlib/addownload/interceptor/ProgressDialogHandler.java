/*
 * Intercepts a download event and shows a dialog telling the user how far an ad download has got,
 * then logs which button they press. handle finds the DownloadInfo, computes a scaled percentage
 * and whole megabytes, picks one of two messages by comparing that percentage with a settings
 * threshold, and launches the dialog through TTDelegateActivity. Two static slots hold state for
 * the dialog side: a DialogCallback for the buttons and a CancelHandle that wraps the caller's
 * delete action. Every path logs through sendProgressEvent, and only cancel passes the info on to
 * the sink. No finished flag is checked or set, so repeated events can show the dialog again.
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

public class ProgressDialogHandler implements CallbackInterceptor {

    /**
     * Replaced on each call that reaches the dialog; confirm, cancel and the delete handle each
     * set it back to null.
     */
    private static DialogCallback callback;
    /**
     * Set only when handle receives a non-null action; otherwise the handle stored by an earlier
     * call stays in place.
     */
    private static CancelHandle cancelHandle;

    public static CancelHandle getCancelHandle() {
        return cancelHandle;
    }

    public static void setCancelHandle(CancelHandle cancelHandle) {
        ProgressDialogHandler.cancelHandle = cancelHandle;
    }

    public static DialogCallback getCallback() {
        return callback;
    }

    @Override
    public boolean handle(final AdDownloadInfo adInfo, int errCode, final DownloadEventSink sink, final CancelHandle action) {
        // Returns false, leaving the event to other handlers, when the info is null, the feature
        // is off or the download is not found.
        if (adInfo == null) return false;
        if (!isEligible(adInfo)) return false;
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo =  DownloadFacade.getInstance(DownloadGlobals.getContext()).findDownloadInfo(adInfo.getDownloadUrl());
        }
        if (downloadInfo == null) return false;
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero bytes done is allowed and gives 0 %, but a zero or unknown total is rejected, which
        // also keeps the division below from dividing by zero.
        if (curBytes < 0 || totalBytes <= 0) return false;
        // The raw percentage is computed in long arithmetic before scaling: 30 MB of 120 MB gives
        // 25, which ProgressScaler then adjusts for this download id.
        final int percent = ProgressScaler.scaleProgress(downloadInfo.getId(), (int) ((curBytes * 100L) / totalBytes));
        // Whole megabytes, truncated: 5,500,000 bytes gives 5.
        final int curMb = (int) (curBytes / (1024 * 1024));
        // True only when the scaled percentage is strictly above the threshold, default 50, so
        // exactly 50 picks the shorter message.
        boolean doesDownloadFail = percent > getThresholdPercent(adInfo.getSubVersion());
        // percent, curMb, adInfo and sink are captured as finals, so the callback logs the values
        // as they were when the dialog opened.
        callback = (new DialogCallback(){
            @Override
            public void onConfirm() {
                callback = null; // forget ref
                sendProgressEvent(percent, curMb, curMb, adInfo, decrypt_string.decrypt(new int[]{33773, 137, 130, 154, 131, 129, 130, 140, 137, 178, 157, 136, 159, 142, 136, 131, 153, 178, 142, 140, 131, 142, 136, 129}), decrypt_string.decrypt(new int[]{42505, 106, 102, 103, 111, 96, 123, 100}));
            }

            @Override
            public void onCancel() {
                callback = null; // forget ref
                sendProgressEvent(percent, curMb, curMb, adInfo, decrypt_string.decrypt(new int[]{52333, 9, 2, 26, 3, 1, 2, 12, 9, 50, 29, 8, 31, 14, 8, 3, 25, 50, 14, 12, 3, 14, 8, 1}), decrypt_string.decrypt(new int[]{27548, 255, 253, 242, 255, 249, 240}));
                // The info is passed to the sink only after the cancel event is logged.
                sink.deliver(adInfo);
            }
        });
        String progressFormat = null;
        // Formatted current size, used in both message variants.
        String progress = PackageUtils2.formatSize(ProgressScaler.scaleBytes(adInfo.getSubVersion(), curBytes, totalBytes));
        // Above the threshold the message takes two sizes, progress and remaining bytes (raw total
        // minus raw current); otherwise it shows progress alone.
        if (doesDownloadFail) {
            progressFormat = String.format(decrypt_string.decrypt(new int[]{61559, 97170, 114316, 107222, 109957, 114300, 98058, 82, 4, 69499, 114354, 92023, 82, 4, 107268, 107416, 114300, 98058, 109563, 103015, 69499, 104024, 107601, 102032, 102042, 69480}), progress, PackageUtils2.formatSize(totalBytes - curBytes));
        } else {
            progressFormat = String.format(decrypt_string.decrypt(new int[]{23935, 120474, 70532, 69598, 65677, 70516, 119298, 90, 12, 107123, 69132, 65913, 70516, 119298, 67315, 81775, 107123, 80720, 67929, 74648, 74642, 70516, 119298, 107104}), progress);
        }
        // Wraps the caller's delete action so that the deletion is logged and the pending callback
        // cleared before the action itself runs.
        if (action != null) {
            setCancelHandle(new CancelHandle() {
                @Override
                public void delete() {
                    callback = null; // forget ref
                    sendProgressEvent(percent, curMb, curMb, adInfo, decrypt_string.decrypt(new int[]{11823, 75, 64, 88, 65, 67, 64, 78, 75, 112, 95, 74, 93, 76, 74, 65, 91, 112, 76, 78, 65, 76, 74, 67}), decrypt_string.decrypt(new int[]{39929, 157, 156, 149, 156, 141, 156}));
                    // Delegates last, after the event is sent.
                    action.delete();
                }
            });
        }
        // Launched after both static slots are set, so the dialog side can reach them through the
        // getters.
        TTDelegateActivity.launchAltStyledDialog(adInfo, progressFormat, decrypt_string.decrypt(new int[]{45423, 118664, 118658}), decrypt_string.decrypt(new int[]{22188, 77870, 67312}), decrypt_string.decrypt(new int[]{7480, 85784, 101212}));
        return true;
    }

    private int getThresholdPercent(int ver) {
        // Per-version threshold in percent, default 50.
        return DownloadSettings.getInstanceById(ver).getIntOrDefault(decrypt_string.decrypt(new int[]{56979, 240, 242, 253, 240, 246, 255, 204, 227, 242, 230, 224, 246, 204, 252, 227, 231, 250, 254, 250, 224, 246, 204, 247, 252, 228, 253, 255, 252, 242, 247, 204, 227, 246, 225, 240, 246, 253, 231, 204, 229, 242, 255, 230, 246}), 50);
    }

    private boolean isEligible(AdInfo adInfo) {
        // On only when the setting equals 1 (default 0) and the info enables the new activity.
        boolean enabled = AdSettings.getAdDownloaderSettings(adInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{37601, 130, 128, 143, 130, 132, 141, 190, 145, 128, 148, 146, 132, 190, 142, 145, 149, 136, 140, 136, 146, 132, 190, 133, 142, 150, 143, 141, 142, 128, 133, 190, 145, 132, 147, 130, 132, 143, 149, 190, 147, 132, 149, 128, 136, 143, 190, 146, 150, 136, 149, 130, 137}), 0) == 1;
        return enabled && adInfo.isEnableNewActivity();
    }

    /**
     * Builds one log event from the tag, label, percent and both megabyte figures; a JSONException
     * is printed, and the event is still sent with whatever fields were added.
     */
    private void sendProgressEvent(int percent, int curMb, int totalMb, AdDownloadInfo adInfo, String eventTag, String label) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{1023, 143, 158, 138, 140, 154, 160, 144, 143, 139, 150, 146, 150, 140, 154, 160, 139, 134, 143, 154}), eventTag);
            extra.putOpt(decrypt_string.decrypt(new int[]{52298, 58, 43, 63, 57, 47, 21, 37, 58, 62, 35, 39, 35, 57, 47, 21, 43, 41, 62, 35, 37, 36}), label);
            extra.putOpt(decrypt_string.decrypt(new int[]{26528, 196, 207, 215, 206, 204, 207, 193, 196, 255, 208, 197, 210, 195, 197, 206, 212}), percent);
            extra.putOpt(decrypt_string.decrypt(new int[]{3094, 114, 121, 97, 120, 122, 121, 119, 114, 73, 117, 99, 100, 100, 115, 120, 98, 73, 116, 111, 98, 115, 101}), curMb);
            extra.putOpt(decrypt_string.decrypt(new int[]{9393, 213, 222, 198, 223, 221, 222, 208, 213, 238, 197, 222, 197, 208, 221, 238, 211, 200, 197, 212, 194}), totalMb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{32561, 65, 80, 68, 66, 84, 110, 82, 80, 95, 82, 84, 93, 110, 94, 65, 69, 88, 92, 88, 66, 84}), extra, adInfo);
    }
}
