/*
 * Handles download status callbacks for downloads that map to an ad record. Depending on the
 * status it logs failures, schedules ad checks, starts ad tracking or reports a failure. For
 * status 11 it checks storage headroom and, when space is short, registers a foreground listener
 * per download id; that listener retries an interception each time the app returns to the
 * foreground. Insufficient-space failures also send events, may post toasts to the main looper and
 * may queue a check task. Every failure that reaches the ad lookup is forwarded to
 * DownloadTaskManager's listeners.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadDelayHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cleanup.DownloadCheckTask;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadResultHandler implements DownloadCallback {

    private static String TAG = "z";
    /**
     * Bound to the main looper, so the toast Runnables posted here run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one storage listener per download id. A new put for an id unregisters the displaced
     * listener from the monitor, and a listener removes its own entry when it finishes.
     */
    private static final ConcurrentHashMap<Integer, AppForegroundMonitor.ForegroundListener> STORAGE_LISTENERS = new ConcurrentHashMap<>();

    @Override
    public void handleDownloadEvent(final DownloadInfo downloadInfo, BaseException baseEx, int status) {
        if (downloadInfo == null) return;

        // This failure log runs before the ad lookup, so it is written even for downloads with no
        // ad record, but only when an exception is supplied.
        if (status == -1) {
            if (baseEx != null) {
                JSONObject logData = new JSONObject();
                DownloadStatsJson.putBaseInfo(downloadInfo, logData);
                AdDownloadController2.fillDownloadInfo(logData, downloadInfo);
                ErrorLogger.log(decrypt_string.decrypt(new int[]{33029, 97, 106, 114, 107, 105, 106, 100, 97, 90, 99, 100, 108, 105, 96, 97}), logData.toString(), null);
            }
        }

        // Downloads with no ad record stop here, so none of the cases below apply to them,
        // including the listener failure notification.
        final AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        if (adInfo == null) return;

        try {
            switch (status) {
                case 11:
                    // The storage check is skipped once retrying is set, and a successful
                    // interception sets it. This keeps a handled download from getting another
                    // listener on later status 11 callbacks.
                    AdDownloadController2.getInstance().scheduleAdCheck(downloadInfo, adInfo, 2000);
                    if (!adInfo.isRetrying()) {
                        checkStorageAndNotify(downloadInfo, adInfo);
                    }
                    return;
                case 2001:
                    AdDownloadController2.getInstance().scheduleAdCheck(downloadInfo, adInfo, 2001);
                    return;
                case -3:
                    AdDownloadController2.onDownloadStart(downloadInfo, adInfo);
                    return;
                case -1:
                    // Stays null when no exception was supplied, in which case sendDownloadFailed
                    // receives null.
                    BaseException refinedException = null;
                    if (baseEx != null) {
                        DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
                        // When this per-download setting is 1, a toast is posted for error code
                        // 1049 only. This is independent of the insufficient-space handling below.
                        if (settings.getIntOrDefault(decrypt_string.decrypt(new int[]{52035, 55, 44, 34, 48, 55, 28, 52, 42, 55, 43, 44, 54, 55, 28, 45, 38, 55, 52, 44, 49, 40}), 0) == 1) {
                            if (baseEx.getErrorCode() == 1049) {
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        DownloadGlobals.getAppConfig().showToast(5, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{11278, 84462, 86879, 86738, 119554, 108537, 83150, 84971, 86879, 86738, 108464, 86880}), null, 0);
                                    }
                                });
                            }
                        }
                        if (NetworkUtils.isInsufficientSpaceError(baseEx)) {
                            if (DownloadGlobals.getDownloadSource() != null) {
                                DownloadGlobals.getDownloadSource().onInsufficientSpace(adInfo.getAdId());
                            }
                            AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{19373, 201, 194, 218, 195, 193, 194, 204, 201, 242, 203, 204, 196, 193, 200, 201, 242, 203, 194, 223, 242, 222, 221, 204, 206, 200}), adInfo);
                            // The second event and the check task are sent only for an ad that is
                            // not paused.
                            if (!adInfo.isPaused()) {
                                AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{31820, 40, 35, 59, 34, 32, 35, 45, 40, 19, 47, 45, 34, 19, 62, 41, 63, 56, 45, 62, 56}), adInfo);
                                dispatchInstallTask(downloadInfo);
                            }
                            // The toast needs three things: no download source, or one that
                            // reports it has not handled the case; a model that allows toasts; and
                            // the per-download flag set to 1. The message is read inside the
                            // Runnable, with a built-in default.
                            if (!(DownloadGlobals.getDownloadSource() != null && DownloadGlobals.getDownloadSource().isHandled())) {
                                DownloadModel model = DownloadModelManager.getInstance().getModel(adInfo.getAdId());
                                if (model != null && model.isShowToast()) {
                                    DownloadSettings settings2 = DownloadSettings.getInstanceById(downloadInfo.getId());
                                    if (settings2.getIntOrDefault(decrypt_string.decrypt(new int[]{6720, 51, 40, 47, 55, 31, 46, 47, 31, 37, 46, 47, 53, 39, 40, 31, 51, 48, 33, 35, 37, 31, 52, 47, 33, 51, 52}), 0) == 1) {
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                String msg = settings2.getStringOrDefault(decrypt_string.decrypt(new int[]{39455, 113, 112, 64, 122, 113, 112, 106, 120, 119, 64, 108, 111, 126, 124, 122, 64, 107, 112, 126, 108, 107, 64, 107, 122, 103, 107}), decrypt_string.decrypt(new int[]{9296, 83192, 86740, 98056, 95480, 89642, 111012, 92765, 109027, 121692, 110503, 84565, 86102, 94302, 95709, 110469}));
                                                DownloadGlobals.getAppConfig().showToast(2, DownloadGlobals.getContext(), model, msg, null, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // Shortens the error message to the configured maximum length
                        JSONObject cfg = DownloadGlobals.getSettingsJson();
                        // The limit defaults to 500 when the key is absent. The rebuilt exception
                        // keeps the original error code and carries only the shortened message.
                        int maxLenConfig = cfg.optInt(decrypt_string.decrypt(new int[]{10631, 226, 255, 228, 226, 247, 243, 238, 232, 233, 216, 234, 244, 224, 216, 235, 226, 233, 224, 243, 239}), 500);
                        String refinedMsg = PackageUtils2.truncate(baseEx.getMessage(), maxLenConfig);
                        refinedException = new BaseException(baseEx.getErrorCode(), refinedMsg);
                    }
                    // The event gets the truncated copy, while the listeners below receive the
                    // original baseEx.
                    AdEventSender.getInstance().sendDownloadFailed(downloadInfo, refinedException);
                    DownloadTaskManager.getInstance().notifyDownloadFailed(downloadInfo, baseEx, decrypt_string.decrypt(new int[]{20766}));
                    return;
            }
            return;
        } catch (Exception exc) {
            // An exception from any case is routed to the global exception callback instead of
            // propagating to the caller of this callback.
            DownloadGlobals.getExceptionCallback().onException(exc, decrypt_string.decrypt(new int[]{12420, 235, 234, 197, 244, 244, 192, 235, 243, 234, 232, 235, 229, 224, 201, 235, 234, 237, 240, 235, 246, 215, 225, 234, 224}));
        }
    }

    // Compares free space on the data partition with the space the download needs
    private void checkStorageAndNotify(final DownloadInfo downloadInfo, final AdDownloadInfo adInfo) {
        // The -1 default marks an unknown free-space figure, and that value disables the check
        // below.
        final long availableSpace = PackageUtils2.getFileSizeOrDefault(Environment.getDataDirectory(), -1L);
        // The buffer is a tenth of the partition size, capped at 524288000 bytes. For example, on
        // a 64 GB partition the cap applies: a 100,000,000-byte download needs 250,000,000 +
        // 524,288,000 = 774,288,000 bytes.
        long minBufferSpace = Math.min(524288000L, PackageUtils2.getTotalSize(Environment.getDataDirectory()) / 10);
        final long totalBytes = downloadInfo.getTotalBytes();
        double requiredSpace = totalBytes * 2.5D + minBufferSpace;
        if (availableSpace > -1L && totalBytes > -1L && (double) availableSpace < requiredSpace) {
            // Continuing the example with 600,000,000 bytes free, the shortfall is 174,288,000.
            // tryResume is called only when that exceeds the delay handler's wait time.
            if (requiredSpace - (double) availableSpace > (double) DownloadDelayHandler.getWaitTime()) {
                DownloadDelayHandler.tryResume(downloadInfo.getId());
            }
        }
        final double finalRequiredSpace = requiredSpace;
        // Returns when either figure is unknown or the free space already covers the requirement.
        if (!(availableSpace > -1L && totalBytes > -1L && (double) availableSpace < requiredSpace)) return;
        // Registered only when space is short, replacing any earlier one for the same download.
        // It is removed once the download is installed or an interception succeeds.
        AppForegroundMonitor.ForegroundListener listener = new AppForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                if (!PackageUtils2.isDownloadInstalled(adInfo)) {
                    // The figures used here were captured at registration and are not re-measured
                    // on each foreground.
                    if (availableSpace > -1L && totalBytes > -1L && (double) availableSpace < finalRequiredSpace) {
                        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{37247, 28, 19, 26, 30, 17, 32, 12, 15, 30, 28, 26, 32, 22, 17, 12, 11, 30, 19, 19}), DownloadDelayHandler.buildUrlParams(decrypt_string.decrypt(new int[]{6299, 242, 245, 232, 239, 250, 247, 247, 196, 245, 244, 196, 254, 245, 244, 238, 252, 243, 196, 232, 235, 250, 248, 254})), adInfo);
                        // Interception is asked for the shortfall, truncated to a long. The
                        // two-argument remove deletes the map entry only if it still points to
                        // this listener, so a newer replacement survives.
                        if (DownloadDelayHandler.tryInterceptDownload(downloadInfo, (long) finalRequiredSpace - availableSpace)) {
                            AppForegroundMonitor.getInstance().removeListener(this);
                            STORAGE_LISTENERS.remove(downloadInfo.getId(), this);
                            adInfo.setRetrying(true);
                        }
                    }
                } else {
                    AppForegroundMonitor.getInstance().removeListener(this);
                    STORAGE_LISTENERS.remove(downloadInfo.getId(), this);
                }
            }

            @Override
            public void onBackground() {
            }
        };
        // put returns any earlier listener for the same id, which is unregistered so only the
        // newest one receives foreground callbacks.
        AppForegroundMonitor.ForegroundListener previous = STORAGE_LISTENERS.put(downloadInfo.getId(), listener);
        if (previous != null) {
            AppForegroundMonitor.getInstance().removeListener(previous);
        }
        AppForegroundMonitor.getInstance().addListener(listener);
    }

    /**
     * Queues a DownloadCheckTask on the light pool only when the per-download flag is enabled;
     * otherwise it does nothing.
     */
    private void dispatchInstallTask(DownloadInfo downloadInfo) {
        boolean enabled = AdSettings.isIntFlagEnabled(downloadInfo.getId());
        if (!enabled) return;
        DownloadCheckTask task = new DownloadCheckTask(downloadInfo);
        ThreadPoolManager.getInstance().executeLight(task);
    }
}
