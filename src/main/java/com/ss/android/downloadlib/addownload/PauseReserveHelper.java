/*
 * Decides whether to offer a Wi-Fi reservation dialog for a download and wires up the callbacks
 * that the user's answer triggers. reserveOnWifi logs whether the ad's setting is on and returns
 * false unless every gate passes. It then stores a DialogCallback, and in the pause case a
 * CancelHandle, in static fields and launches a dialog through TTDelegateActivity. The stored
 * listeners are read back through the static getters. Both DialogCallback methods clear the stored
 * pause listener before acting.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.interceptor.DownloadEventSink;
import com.ss.android.downloadlib.addownload.prompt.CancelHandle;
import com.ss.android.downloadlib.addownload.prompt.DialogCallback;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONObject;

public class PauseReserveHelper {
    /**
     * Process-wide static slots with no locking; each reserveOnWifi call that reaches the dialog
     * replaces the pause listener stored by an earlier call.
     */
    private static DialogCallback pauseListener;
    private static CancelHandle deleteListener;

    
    public static DialogCallback getPauseListener() {
        return pauseListener;
    }

    
    public static void setPauseListener(DialogCallback dialogCallback) {
        pauseListener = dialogCallback;
    }

    
    public static CancelHandle getDeleteListener() {
        return deleteListener;
    }

    
    public static void setDeleteListener(CancelHandle cancelHandle) {
        deleteListener = cancelHandle;
    }

    
    /**
     * Returns true only when a dialog was launched. isPause selects which setting is read, which
     * events are logged, which dialog is shown and whether delete gets wrapped. status must be
     * accepted by isReservableStatus.
     */
    public static boolean reserveOnWifi(final AdDownloadInfo adInfo, DownloadInfo downloadInfo, int status, final DownloadEventSink eventSink, boolean isPause, final CancelHandle delete) {
        if (adInfo == null) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{22540, 120, 126, 117, 94, 105, 122, 105, 126, 127, 105, 91, 101, 106, 101, 44, 98, 109, 120, 101, 122, 105, 65, 99, 104, 105, 96, 44, 98, 121, 96, 96}));
            return false;
        }
        if (downloadInfo == null) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{1079, 67, 69, 78, 101, 82, 65, 82, 69, 68, 82, 96, 94, 81, 94, 23, 94, 89, 81, 88, 23, 89, 66, 91, 91}));
            return false;
        }
        // Only the id is captured for the callbacks. They reload the DownloadInfo by id when the
        // user answers, rather than using the object passed in here.
        final int id = downloadInfo.getId();

        boolean isAdSettingOn;
        if (isPause) {
            isAdSettingOn = AdSettings.isAdSettingOn((AdInfo) adInfo);
        } else {
            isAdSettingOn = AdSettings.isAdSettingEnabled((AdInfo) adInfo);
        }
        final boolean isSettingOn = isAdSettingOn;

        // The setting flag is logged as 1 or 0 before any gate below, so this event is sent even
        // when the method goes on to return false.
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{42446, 189, 185, 167, 186, 173, 166, 145, 189, 186, 175, 186, 187, 189}), isSettingOn ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPause) {
            AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{38702, 77, 79, 64, 77, 75, 66, 113, 94, 79, 91, 93, 75, 113, 92, 75, 93, 75, 92, 88, 75, 113, 89, 71, 72, 71, 113, 93, 89, 71, 90, 77, 70, 113, 93, 90, 79, 90, 91, 93}), json, adInfo);
        } else {
            AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{19077, 245, 228, 240, 246, 224, 218, 247, 224, 246, 224, 247, 243, 224, 218, 242, 236, 227, 236, 218, 246, 242, 236, 241, 230, 237, 218, 246, 241, 228, 241, 240, 246}), json, adInfo);
        }

        // Gates in order: setting off, status not reservable, device already on Wi-Fi, or, outside
        // the pause case, a reservation already recorded on the download. Any one of them returns
        // false before a listener is stored.
        if (!isSettingOn) {
            return false;
        }
        if (!isReservableStatus(status)) {
            return false;
        }
        if (NetworkUtils.isWifi(DownloadGlobals.getContext())) {
            return false;
        }
        //是否已预约过
        if (!isPause && downloadInfo.hasPauseReservedOnWifi()) {
            return false;
        }
        // Both answers clear the listener, update the stored download if it still exists, and log
        // an event chosen by isPause. They then deliver adInfo to eventSink even when the download
        // record is gone.
        setPauseListener(new DialogCallback() {
            @Override
            public void onConfirm() {
                setPauseListener(null);
                // 开启预约下载
                DownloadInfo info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
                if (info != null) {
                    info.startPauseReserveOnWifi();
                    // After the reservation is switched on, the download is handed to
                    // DownloadRetryScheduler's failure handling.
                    DownloadRetryScheduler.getInstance().handleDownloadFailure(info);
                    if (isPause) {
                        AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{3824, 147, 145, 158, 147, 149, 156, 175, 128, 145, 133, 131, 149, 175, 130, 149, 131, 149, 130, 134, 149, 175, 135, 153, 150, 153, 175, 147, 159, 158, 150, 153, 130, 157}), adInfo);
                    } else {
                        AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{60704, 80, 65, 85, 83, 69, 127, 82, 69, 83, 69, 82, 86, 69, 127, 87, 73, 70, 73, 127, 67, 79, 78, 70, 73, 82, 77}), adInfo);
                    }

                }
                eventSink.deliver(adInfo);
            }

            @Override
            public void onCancel() {
                setPauseListener(null);
                // 停止预约下载
                DownloadInfo info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
                if (info != null) {
                    info.stopPauseReserveOnWifi();
                }
                if (isPause) {
                    AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{43960, 219, 217, 214, 219, 221, 212, 231, 200, 217, 205, 203, 221, 231, 202, 221, 203, 221, 202, 206, 221, 231, 207, 209, 222, 209, 231, 219, 217, 214, 219, 221, 212}), adInfo);
                } else {
                    AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{64054, 70, 87, 67, 69, 83, 105, 68, 83, 69, 83, 68, 64, 83, 105, 65, 95, 80, 95, 105, 85, 87, 88, 85, 83, 90}), adInfo);
                }
                eventSink.deliver(adInfo);
            }
        });
        // Set only in the pause case with a non-null delete; otherwise whatever delete listener
        // was stored earlier stays in place. The wrapper logs an event, then calls the given
        // handle.
        if (isPause && delete != null) {
            setDeleteListener(new CancelHandle() {
                @Override
                public void delete() {
                    AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{28198, 69, 71, 72, 69, 67, 74, 121, 86, 71, 83, 85, 67, 121, 84, 67, 85, 67, 84, 80, 67, 121, 81, 79, 64, 79, 121, 66, 67, 74, 67, 82, 67}), adInfo);
                    delete.delete();
                }
            });
        }
        if (isPause) {
            TTDelegateActivity.launchTitleDialog(adInfo, decrypt_string.decrypt(new int[]{11589, 98149, 113441}));
        } else {
            TTDelegateActivity.launchDefaultDialog(adInfo);
        }
        return true;
    }

    
    /**
     * Accepts 1 to 5, 7 and 8; 6, 0, negative values and anything above 8 give false. Example:
     * status 6 makes reserveOnWifi return false before it stores any listener.
     */
    public static boolean isReservableStatus(int status) {
        return status == 1
                || status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 7
                || status == 8;
    }
}
