/*
 * Runs one download from click to finish: it ties a download id to a cached model bundle, decides
 * what a click does, builds and starts the download request, and turns downloader status changes
 * into listener callbacks and analytics events. Downloader callbacks enter through
 * DownloadEventListener, which posts each one as a message with what 3 and a status code in arg1.
 * handleDownloadMessage takes that message, refreshes the short info, works out a percent and
 * dispatches to listeners pulled from a map that can hold plain, soft or weak references. Nearly
 * every method reads adInfo, which bindDownloadId fills in. pendingCallback is a one-shot hook
 * armed by ensureCallback, and reported limits reportDownloadStart until onDownloadInfoUpdate
 * clears it.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DownloadInfoUpdateListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cleanup.DownloadProgressListener;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.database.DownloadRecordStore;
import com.ss.android.downloadlib.handler.OpenHandler;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.JsonParamsBuilder;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadlib.util.PermissionUtils;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.depend.DownloadInfoListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-download state shared by the click, permission, start and status paths below.
 */
public class DownloadController2 implements MessageHandler.MessageListener {

    /**
     * Id given to bindDownloadId; it is the key passed to the event sender for actions and clicks.
     */
    private long downloadId;
    /**
     * Bundle of model, controller and event config for the bound id; most methods dereference it
     * without a null check.
     */
    public ModelBundle adInfo;
    /**
     * Supplies the UI-side actions used by handleDownloadClick: compliance dialog, quick-app open
     * and item click.
     */
    private DownloadActionHandler stateHolder;
    /**
     * One-shot callback; every path that fires it sets it back to null, so it runs at most once
     * per ensureCallback.
     */
    private DownloadInfoCallback pendingCallback;
    /**
     * Set after the start event is sent and reset by onDownloadInfoUpdate, so the event goes out
     * once per update cycle.
     */
    private boolean reported = false;

    public interface DownloadInfoCallback {
        void accept(DownloadInfo info);
    }

    public DownloadController2(DownloadActionHandler stateHolder) {
        this.stateHolder = stateHolder;
    }

    /**
     * Stores the id and builds its bundle from DownloadModelManager. An invalid bundle only raises
     * a warning, and the field is still assigned, so later calls go on with that bundle.
     */
    public void bindDownloadId(long id) {
        this.downloadId = id;
        this.adInfo = DownloadModelManager.getInstance().buildBundle(id);
        if (this.adInfo.isInvalid()) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{8793,42,60,45,24,61,16,61,121,20,54,61,60,53,27,54,33,121,55,54,45,15,56,53,48,61}));
        }

    }

    /**
     * Clears reported first, so the next reportDownloadStart can send again, then fires any armed
     * callback with the new info.
     */
    public void onDownloadInfoUpdate(DownloadInfo info) {
        this.reported = false;
        this.notifyPendingCallback(info);
    }

    /**
     * Calls the armed callback and disarms it; does nothing when ensureCallback has not run since
     * the last firing.
     */
    public void notifyPendingCallback(DownloadInfo info) {
        if (this.pendingCallback != null) {
            this.pendingCallback.accept(info);
            this.pendingCallback = null;
        }

    }

    /**
     * Returns true when the click is consumed. The branches are checked in order: an installed app
     * removes its notification and goes to the deep-link handler. A silent download with a package
     * name, and a settings flag not equal to 1, goes to processDownloadResult, with the compliance
     * dialog as fallback. With canResume and download mode 4 the quick-app open is tried, then the
     * item click. Anything else returns false.
     */
    boolean handleDownloadClick(Context context, int clickType, boolean canResume) {
        boolean handled = false;
        // The installed check comes first, so an installed app always wins over the download
        // branches.
        if (PackageUtils2.isModelInstalled(this.adInfo.model)) {
            com.ss.android.downloadad.api.info.AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(this.adInfo.id);
            if (adModel != null) {
                // The notification is keyed by the sub version of the stored ad model; if no ad
                // model is cached, only the deep-link step runs.
                DownloadNotificationManager.getInstance().removeNotification(adModel.getSubVersion());
            }

            return OpenHandler.handleDeepLinkClick(this.adInfo);
        } else if (this.isSilentDownload(clickType) && !TextUtils.isEmpty(this.adInfo.model.getPackageName())
                && DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{62101,241,252,230,244,247,249,240,202,248,244,231,254,240,225})) != 1) {
            if (OpenHandler.processDownloadResult(this.adInfo, clickType)) {
                return true;
            } else {
                // Short-circuits: the dialog is shown only when the holder has a button click
                // handler, and the result is the dialog call's return value.
                return this.stateHolder.hasButtonClickHandler() && this.stateHolder.showComplianceDialog(true);
            }
        } else if (canResume && this.adInfo.controller.getDownloadMode() == 4) {
            // A successful quick-app open leaves handled false. Only the fallback to
            // handleItemClick returns true.
            if (!this.stateHolder.tryOpenQuickApp(clickType)) {
                this.stateHolder.handleItemClick(true);
                handled = true;
            }
            return handled;
        } else {
            return false;
        }
    }

    /**
     * Mode 2 with click type 2 is always silent. Mode 2 with click type 1 is silent only when a
     * settings flag equals 1 (default 0). Any other mode is never silent.
     */
    public boolean isSilentDownload(int clickType) {
        return this.adInfo.controller.getDownloadMode() == 2 && clickType == 2
                ? true
                : this.adInfo.controller.getDownloadMode() == 2 && clickType == 1 &&
                        DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{25553,181,184,162,176,179,189,180,142,189,161,142,184,183,142,188,176,163,186,180,165}), 0) == 1;
    }

    /**
     * Adds two conditions to isSilentDownload: the ROM must count as third-party per RomUtils, and
     * the model must not be installed.
     */
    public boolean canDownloadSilently(int clickType, DownloadModel model) {
        return RomUtils.isRomThird() && this.isSilentDownload(clickType) && !PackageUtils2.isModelInstalled(model);
    }

    /**
     * Pending only when the controller's download mode is 1 and the caller did not force the
     * action.
     */
    boolean isPendingMode(boolean forced) {
        return !forced && this.adInfo.controller.getDownloadMode() == 1;
    }

    /**
     * Passed to DownloadUtils.startDownload. It needs a package name, a URL and the
     * add-to-download-manager flag together.
     */
    private boolean isValidForDownload() {
        return this.hasPackageAndUrl() && this.isAddedToDownloadManager();
    }

    /**
     * A null model gives false instead of throwing; empty strings count as missing.
     */
    private boolean hasPackageAndUrl() {
        return this.adInfo.model != null && !TextUtils.isEmpty(this.adInfo.model.getPackageName()) && !TextUtils.isEmpty(this.adInfo.model.getDownloadUrl());
    }

    private boolean isAddedToDownloadManager() {
        return this.adInfo.controller.isAddToDownloadManage();
    }

    /**
     * Grants at once when the model's file path lies under the app data directory or under the
     * parent of the external cache directory. Otherwise it goes through checkWifiAndCallback. On
     * denial it shows a toast, sends download action 1 and then passes the reason on.
     */
    void startDownloadAfterCheck(PermissionCallback callback) {
        if (!TextUtils.isEmpty(this.adInfo.model.getFilePath())) {
            String filePath = this.adInfo.model.getFilePath();
            if (filePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                callback.onGranted();
                return;
            }

            try {
                // getExternalCacheDir can return null; the exception is swallowed, and the flow
                // falls through to the permission check.
                if (filePath.startsWith(DownloadGlobals.getContext().getExternalCacheDir().getParent())) {
                    callback.onGranted();
                    return;
                }
            } catch (Exception e) {
            }
        }

        this.checkWifiAndCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(String reason) {
                DownloadGlobals.getAppConfig().showToast(1, DownloadGlobals.getContext(), DownloadController2.this.adInfo.model,
                        decrypt_string.decrypt(new int[]{53873,111321,102275,109552,112915,105742,108377,100649,99033,111922,82977,77181,88454,111097,111922,99967,99324,105594,89356}), null, 1);
                // The action event goes out before the caller's onDenied, so it is recorded even
                // if that callback throws.
                AdEventSender.getInstance().sendDownloadActionById(DownloadController2.this.downloadId, 1);
                callback.onDenied(reason);
            }
        });
    }

    /**
     * Grants at once when the first permission is held. Otherwise, on an Android 13 target per
     * PackageUtils2, it grants if any of three other permissions is held, and requests only the
     * first of those if none is. On older targets it requests a different single permission. A
     * null callback is allowed on every path.
     */
    private void checkWifiAndCallback(PermissionCallback callback) {
        if (PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{56187,26,21,31,9,20,18,31,85,11,30,9,22,18,8,8,18,20,21,85,44,41,50,47,62,36,62,35,47,62,41,53,58,55,36,40,47,52,41,58,60,62}))) {
            if (callback != null) {
                callback.onGranted();
            }

        } else {
            boolean targetAndroid13 = PackageUtils2.isTargetAndroid13();
            // This value is what gets requested on Android 13 targets when none of the three
            // checks passes.
            String permission = decrypt_string.decrypt(new int[]{23551,158,145,155,141,144,150,155,209,143,154,141,146,150,140,140,150,144,145,209,173,186,190,187,160,178,186,187,182,190,160,182,178,190,184,186,172});
            if (targetAndroid13) {
                if (PermissionUtils.hasPermission(permission) || PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{43782,103,104,98,116,105,111,98,40,118,99,116,107,111,117,117,111,105,104,40,84,67,71,66,89,75,67,66,79,71,89,71,83,66,79,73})) || PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{43689,200,199,205,219,198,192,205,135,217,204,219,196,192,218,218,192,198,199,135,251,236,232,237,246,228,236,237,224,232,246,255,224,237,236,230}))) {
                    if (callback != null) {
                        callback.onGranted();
                    }

                    return;
                }
            } else {
                // Replaces the permission to request on targets below Android 13.
                permission = decrypt_string.decrypt(new int[]{64359,6,9,3,21,8,14,3,73,23,2,21,10,14,20,20,14,8,9,73,53,34,38,35,56,34,63,51,34,53,41,38,43,56,52,51,40,53,38,32,34});
            }

            // The request result goes straight to the caller's callback, with the denial reason
            // unchanged.
            PermissionUtils.requestPermissions(new String[]{permission}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onGranted();
                    }

                }

                @Override
                public void onDenied(String reason) {
                    if (callback != null) {
                        callback.onDenied(reason);
                    }

                }
            });
        }
    }

    /**
     * Handles only messages with what 3, as posted by DownloadEventListener, where obj is the
     * DownloadInfo and arg1 the posted status code. Code 2 (start) also sends download events
     * before the common path. The common path: refresh the short info, compute the percent, fire
     * the pending callback, then dispatch to each status listener.
     */
    void handleDownloadMessage(Message message, DownloadShortInfo shortInfo, Map<Integer, Object> listeners) {
        if (message != null && message.what == 3) {
            DownloadInfo info = (DownloadInfo) message.obj;
            // Codes 1 and 6 skip the event block, and of the rest only code 2 sends anything.
            if (message.arg1 != 1 && message.arg1 != 6) {
                if (message.arg1 == 2) {
                    // The flag is cleared after the first event, so notifyDownloadEvent fires once
                    // until startDownload sets the flag again for model type 3.
                    if (info.isFirstDownload()) {
                        DownloadTaskManager.getInstance().notifyDownloadEvent(this.adInfo.model, this.adInfo.controller, this.adInfo.eventConfig);
                        info.setFirstDownload(false);
                    }

                    AdEventSender.getInstance().sendAdDownloadEvent(info);
                }
            }

            shortInfo.updateFromNewDownloadInfo(info);
            // The short info is scaled before any listener sees it, so listeners get the scaled
            // values.
            ProgressScaler.scaleShortInfo(shortInfo);
            // The switch below reads the mapped type as 1 for active, 2 for paused and 3 for idle,
            // failed or finished.
            int statusType = AppInstallHelper.mapDownloadStatus(info.getStatus());
            long totalBytes = info.getTotalBytes();
            int percent = 0;
            if (totalBytes > 0L) {
                // The product is computed in long, so large byte counts cannot overflow int before
                // the division. For example, 250 of 1000 bytes gives 25. A total of zero or less
                // skips the division and leaves 0.
                percent = (int) (info.getCurBytes() * 100L / totalBytes);
            }

            // The callback waits until the total size is known, unless a downloader setting is
            // enabled; so an early prepare message with total 0 does not consume it.
            if (totalBytes > 0L || DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{27731,53,58,43,12,48,63,58,48,56,12,32,39,50,33,39}))) {
                if (this.pendingCallback != null) {
                    this.pendingCallback.accept(info);
                    this.pendingCallback = null;
                }
            }

            // Listeners are re-read from the map on each message, so cleared soft or weak
            // references drop out.
            Iterator listenerIterator = getStatusListeners(listeners).iterator();

            // The outer loop runs only once: the inner loop drains the iterator and then the
            // method returns.
            while (true) {
                while (listenerIterator.hasNext()) {
                    DownloadStatusChangeListener listener = (DownloadStatusChangeListener) listenerIterator.next();
                    switch (statusType) {
                        case 1:
                            // Status 11 within the active type goes to the map's
                            // DownloadInfoUpdateListeners instead of onDownloadActive. Since this
                            // runs inside the status-listener loop, with two status listeners and
                            // one update listener the update listener is called twice.
                            if (info.getStatus() != 11) {
                                listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), percent));
                            } else {
                                Iterator updateIterator = getDownloadCompleteListeners(listeners).iterator();

                                while (updateIterator.hasNext()) {
                                    DownloadInfoUpdateListener updateListener = (DownloadInfoUpdateListener) updateIterator.next();
                                    updateListener.onDownloadInfoUpdated(info);
                                }
                            }
                            break;
                        case 2:
                            listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), percent));
                            break;
                        case 3:
                            // In the terminal type, only -4, -1 and -3 reach a callback; other
                            // statuses in that type are skipped.
                            if (info.getStatus() == -4) {
                                listener.onIdle();
                            } else if (info.getStatus() == -1) {
                                listener.onDownloadFailed(shortInfo);
                            } else if (info.getStatus() == -3) {
                                // Installation is checked when the message arrives, so a package
                                // installed during the download turns success into onInstalled.
                                if (PackageUtils2.isModelInstalled(this.adInfo.model)) {
                                    listener.onInstalled(shortInfo);
                                } else {
                                    listener.onDownloadFinished(shortInfo);
                                }
                            }
                    }
                }

                return;
            }
        }
    }

    /**
     * Sends the start label event only for ad models and only while reported is false. fileState
     * is 1 when the target file exists, and 2 when it is absent or info is null.
     */
    void reportDownloadStart(DownloadInfo info) {
        if (DownloadUtils.isAdModel(this.adInfo.model) && !this.reported) {
            int fileState = info != null && PackageUtils2.hasFile(info.getTargetFilePath()) ? 1 : 2;
            AdEventSender.getInstance().sendLabelEvent(decrypt_string.decrypt(new int[]{37436,90,85,80,89,99,79,72,93,72,73,79}), fileState, this.adInfo);
            this.reported = true;
        }

    }

    /**
     * Arms the callback only when none is pending, so repeated calls do not replace it. When fired
     * it sends download action 2 with the info it receives.
     */
    void ensureCallback() {
        if (this.pendingCallback == null) {
            this.pendingCallback = new DownloadInfoCallback() {
                @Override
                public void accept(DownloadInfo info) {
                    AdEventSender.getInstance().sendDownloadAction(DownloadController2.this.downloadId, 2, info);
                }
            };
        }

    }

    /**
     * True when the app is installed and the controller's link mode counts as finished, or when
     * the app is not installed and a finished download file exists.
     */
    boolean isDownloadFinished(DownloadInfo info) {
        return this.isDirectLinkMode() || this.isNonAdFinished(info);
    }

    /**
     * The not-installed check keeps this case apart from isDirectLinkMode.
     */
    private boolean isNonAdFinished(DownloadInfo info) {
        return !PackageUtils2.isModelInstalled(this.adInfo.model) && this.isDownloadedFileExists(info);
    }

    /**
     * DownloadUtils.isFinishedStatus is applied to the controller's link mode, not to a download
     * status.
     */
    private boolean isDirectLinkMode() {
        return PackageUtils2.isModelInstalled(this.adInfo.model) && DownloadUtils.isFinishedStatus(this.adInfo.controller.getLinkMode());
    }

    /**
     * Requires success status -3 and a positive NetworkUtils.isSameFile on the save path and file
     * name; null info gives false.
     */
    private boolean isDownloadedFileExists(DownloadInfo info) {
        return info != null && info.getStatus() == -3 && NetworkUtils.isSameFile(info.getSavePath(), info.getName());
    }

    /**
     * Returns 0 for a null context. Otherwise it collects headers, builds the extra JSON and the
     * settings, picks the executor group and save path, configures the request builder, and
     * returns the task id from DownloadUtils.startDownload.
     */
    int startDownload(Context context, IDownloadListener listener) {
        if (context == null) {
            return 0;
        } else {
            Map<String, String> headers = this.adInfo.model.getHeaders();
            ArrayList<NameValue> headerList = new ArrayList<>();
            // The log-extra header goes first in the list, ahead of the model headers. It is added
            // only when its setting (default 1) equals 1 and the model has log extra text.
            if (DownloadGlobals.getSettingsJson()
                    .optInt(decrypt_string.decrypt(new int[]{8920,189,182,185,186,180,189,135,171,189,182,188,135,187,180,177,187,179,135,177,188,135,177,182,135,185,168,179}), 1) == 1
                    && !TextUtils.isEmpty(this.adInfo.model.getLogExtra())) {
                NameValue logExtraHeader = this.parseLogExtraHeader(this.adInfo.model.getLogExtra());
                if (logExtraHeader != null) {
                    headerList.add(logExtraHeader);
                }
            }

            Iterator<Map.Entry<String, String>> entryIterator;
            NameValue header;
            // Null map entries are skipped; header order follows the map's iteration order.
            if (headers != null) {
                entryIterator = headers.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    if (entry != null) {
                        header = new NameValue(entry.getKey(), entry.getValue());
                        headerList.add(header);
                    }
                }
            }

            // The extra JSON carries the model id, notification jump URL, toast flag and model
            // type, with the ids turned into strings.
            String extra = JsonParamsBuilder.buildJsonParams(String.valueOf(this.adInfo.model.getId()), this.adInfo.model.getNotificationJumpUrl(), this.adInfo.model.isShowToast(), String.valueOf(this.adInfo.model.getModelType()));
            DownloadSettings settings = AdSettings.getDownloaderSettings(this.adInfo.model);
            JSONObject downloadSetting = AdSettings.getModelSettings(this.adInfo.model);
            // When enableAH is false, the settings object is replaced by parseJson's result with
            // an empty array put under one key.
            if (!this.adInfo.controller.enableAH()) {
                JSONObject settingCopy = PackageUtils2.parseJson(downloadSetting);
                JSONArray emptyArray = new JSONArray();
                PackageUtils2.putJsonSafely(settingCopy, decrypt_string.decrypt(new int[]{64640,225,232,223,240,236,225,238,243}), emptyArray);
                downloadSetting = settingCopy;
            }

            int executorGroup = this.adInfo.model.getExecutorGroup();
            // Ad and app models always use executor group 4, whatever group the model asks for.
            if (this.adInfo.model.isAd() || DownloadUtils.isAppModel(this.adInfo.model)) {
                executorGroup = 4;
            }

            String savePath = this.resolveSavePath(settings);
            // The id is derived from URL and save path, so the path must be resolved first. For
            // model type 3 an existing task is marked first-download again, which lets
            // handleDownloadMessage resend the first-download event.
            int taskId = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadId(this.adInfo.model.getDownloadUrl(), savePath);
            DownloadInfo existingInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(taskId);
            if (existingInfo != null && 3 == this.adInfo.model.getModelType()) {
                existingInfo.setFirstDownload(true);
            }

            // Progress callbacks are limited to one per 1000 ms and at most 100 per download.
            // Retry count defaults to 5, first-connection reuse defaults on, and the other numeric
            // switches default off unless their setting equals 1.
            DownloadRequestBuilder builder = new DownloadRequestBuilder(context, this.adInfo.model.getDownloadUrl()).backUpUrls(this.adInfo.model.getBackupUrls())
                    .title(this.adInfo.model.getName()).extra(extra).headers(headerList).showNotification(this.adInfo.model.isShowNotification())
                    .onlyWifi(this.adInfo.model.isNeedWifi()).name(this.adInfo.model.getFileName()).savePath(savePath).iconUrl(this.adInfo.model.getAppIcon())
                    .md5(this.adInfo.model.getMd5()).monitorScene(this.adInfo.model.getSdkMonitorScene()).expectFileLength(this.adInfo.model.getExpectFileLength()).mainThreadListener(listener)
                    .needIndependentProcess(this.adInfo.model.needIndependentProcess() || settings.getIntOrDefault(decrypt_string.decrypt(new int[]{18143,177,186,186,187,128,182,177,187,186,175,186,177,187,186,177,171,128,175,173,176,188,186,172,172}), 0) == 1)
                    .fileUriProvider(this.adInfo.model.getDownloadFileUriProvider()).autoInstallWithoutNotification(this.adInfo.model.autoInstallWithoutNotification()).packageName(this.adInfo.model.getPackageName()).minProgressTimeMsInterval(1000)
                    .maxProgressCount(100).downloadSetting(downloadSetting).autoResumed(true).showNotificationForAutoResumed(true).retryCount(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{17801,251,236,253,251,240,214,234,230,252,231,253}), 5))
                    .backUpUrlRetryCount(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{37762,224,227,225,233,247,242,221,247,240,238,221,240,231,246,240,251,221,225,237,247,236,246}), 0)).showNotificationForAutoResumed(true)
                    .needHttpsToHttpRetry(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{5537,207,196,196,197,254,201,196,192,197,254,194,206,207,207,196,194,213,200,206,207}), 0) == 1)
                    .needDefaultHttpServiceBackUp(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{19877,203,192,192,193,250,205,209,209,213,214,250,209,202,250,205,209,209,213,250,215,192,209,215,220}), 0) == 1)
                    .needReuseFirstConnection(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{13209,247,252,252,253,198,250,241,236,247,242,198,253,246,238,247,254,235,248,253,252,198,235,252,237,235,224}), 1) == 1)
                    .needChunkDowngradeRetry(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{15548,210,217,217,216,227,206,217,200,206,197,227,216,217,208,221,197}), 0) == 1)
                    .retryDelayTimeArray(settings.getString(decrypt_string.decrypt(new int[]{4535,197,210,195,197,206,232,211,210,219,214,206,232,195,222,218,210,232,214,197,197,214,206})))
                    .needRetryDelay(settings.getIntOrDefault(decrypt_string.decrypt(new int[]{49843,221,214,214,215,236,193,214,198,192,214,236,193,198,221,221,210,209,223,214}), 0) == 1).executorGroup(executorGroup)
                    .autoInstall(this.adInfo.model.isAutoInstall()).distinctDirectory(this.adInfo.model.distinctDir());
            // An empty model MIME type falls back to a fixed default type string.
            if (!TextUtils.isEmpty(this.adInfo.model.getMimeType())) {
                builder.mimeType(this.adInfo.model.getMimeType());
            } else {
                builder.mimeType(decrypt_string.decrypt(new int[]{12309,116,101,101,121,124,118,116,97,124,122,123,58,99,123,113,59,116,123,113,103,122,124,113,59,101,116,118,126,116,114,112,56,116,103,118,125,124,99,112}));
            }

            // When this setting equals 1, the notification and auto-install choices made in the
            // chain above are overridden.
            if (settings.getIntOrDefault(decrypt_string.decrypt(new int[]{38007,25,24,3,30,17,30,20,22,3,30,24,25,40,24,7,3,40,69}), 0) == 1) {
                builder.showNotification(false);
                builder.autoInstallWithoutNotification(true);
            }

            DownloadProgressListener progressListener = null;
            // The disk-space handler is attached only when its setting equals 1; it learns its
            // task id after the start, when the id is known.
            if (settings.getIntOrDefault(decrypt_string.decrypt(new int[]{51438,141,130,139,143,156,177,157,158,143,141,139,177,155,157,139,177,138,135,157,133,177,134,143,128,138,130,139,156}), 0) == 1) {
                progressListener = new DownloadProgressListener();
                builder.diskSpaceHandler(progressListener);
            }

            // The task key is passed only for AdDownloadModel instances with a non-empty key.
            if (this.adInfo.model instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel) this.adInfo.model).getTaskKey())) {
                builder.taskKey(((AdDownloadModel) this.adInfo.model).getTaskKey());
            }

            // The earlier lookup id is overwritten by the id the start call returns, and this is
            // the value returned.
            taskId = DownloadUtils.startDownload(this.adInfo, this.isValidForDownload(), builder);
            if (progressListener != null) {
                progressListener.setDownloadId(taskId);
            }

            return taskId;
        }
    }

    /**
     * A path set on the model always wins. Otherwise the save path of an existing task for the
     * same URL is reused when the permission is held, or when it lies under the app data directory
     * or the external downloads directory. If none of these holds, that task is cancelled. After a
     * log event, the path mode setting picks the directory, with the app download tag path as
     * fallback; the result can be null.
     */
    private String resolveSavePath(DownloadSettings settings) {
        String resolvedPath;
        if (!TextUtils.isEmpty(this.adInfo.model.getFilePath())) {
            resolvedPath = this.adInfo.model.getFilePath();
        } else {
            DownloadInfo existingInfo = AppConfig.getInstance().findDownloadInfo(DownloadGlobals.getContext(), this.adInfo.model.getDownloadUrl());
            boolean permissionGranted;
            // The permission set checked depends on the target SDK, matching the split in
            // checkWifiAndCallback.
            if (!PackageUtils2.isTargetAndroid13()) {
                permissionGranted = PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{55584,65,78,68,82,79,73,68,14,80,69,82,77,73,83,83,73,79,78,14,119,114,105,116,101,127,101,120,116,101,114,110,97,108,127,115,116,111,114,97,103,101}));
            } else {
                permissionGranted = PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{33897,8,7,13,27,6,0,13,71,25,12,27,4,0,26,26,0,6,7,71,59,44,40,45,54,36,44,45,32,40,54,32,36,40,46,44,58})) || PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{6971,90,85,95,73,84,82,95,21,75,94,73,86,82,72,72,82,84,85,21,105,126,122,127,100,118,126,127,114,122,100,122,110,127,114,116})) || PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{7420,157,146,152,142,147,149,152,210,140,153,142,145,149,143,143,149,147,146,210,174,185,189,184,163,177,185,184,181,189,163,170,181,184,185,179}));
            }

            String downloadDir = this.getDownloadDir();
            if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getSavePath())) {
                String savePath = existingInfo.getSavePath();
                if (permissionGranted) {
                    return savePath;
                }

                if (savePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                    return savePath;
                }

                try {
                    if (!TextUtils.isEmpty(downloadDir) && savePath.startsWith(downloadDir)) {
                        return savePath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The old task's save path can't be reused, so the task is cancelled
                Downloader.getInstance(DownloadManager2.getAppContext()).cancel(existingInfo.getId(), true);
            }

            JSONObject event = new JSONObject();

            try {
                // Records 1 when the permission is held and 2 when it is not.
                event.putOpt(decrypt_string.decrypt(new int[]{51754,94,94,78,69,93,68,70,69,75,78,79,88,117,73,69,78,79}), permissionGranted ? 1 : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{55780,136,133,134,129,136,187,129,156,144,129,150,138,133,136,187,148,129,150,137,141,151,151,141,139,138}), event, this.adInfo);

            String defaultPath;
            try {
                // Any exception leaves defaultPath null, which becomes the result when no mode
                // branch returns.
                defaultPath = AppInstallHelper.getAppDownloadTag();
            } catch (Exception e) {
                defaultPath = null;
            }

            // Mode 4 always uses the internal files directory, and mode 2 uses it only without the
            // permission. Mode 3 always uses the external downloads directory, and mode 1 only
            // without the permission. For example, mode 2 with the permission held falls through
            // to defaultPath, and so does every other mode, including 0.
            int pathMode = AdSettings.getIntSetting(settings);
            if (pathMode != 0) {
                modeCheck: {
                    if (pathMode != 4 && (permissionGranted || pathMode != 2)) {
                        if (pathMode != 3) {
                            if (permissionGranted || pathMode != 1) {
                                break modeCheck;
                            }
                        }

                        // If the external downloads directory is unavailable, this returns nothing
                        // and flow reaches defaultPath.
                        if (!TextUtils.isEmpty(downloadDir)) {
                            return downloadDir;
                        }
                    } else {
                        // The files directory is created when it is missing; if creation fails,
                        // flow falls through to defaultPath.
                        File filesDir = DownloadGlobals.getContext().getFilesDir();
                        if (!filesDir.exists()) {
                            filesDir.mkdirs();
                        }

                        if (filesDir.exists()) {
                            return filesDir.getAbsolutePath();
                        }
                    }
                }
            }

            return defaultPath;
        }
        return resolvedPath;
    }

    /**
     * Returns the app-specific external Downloads directory and creates it when missing. Returns
     * null when external storage gives no directory or the directory still does not exist.
     */
    public String getDownloadDir() {
        File externalFilesDir = DownloadGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }

            if (externalFilesDir.exists()) {
                return externalFilesDir.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Returns when the model is null, and ignores null info or id 0. Click event 2 is always sent
     * for failed (-1) and cancelled (-4) status, and for ad models. Non-ad models send it only
     * with checkAutoAction, auto-open enabled and status paused or succeeded. A second switch then
     * sends the matching download action for the status.
     */
    void handleStatusChange(DownloadInfo info, boolean checkAutoAction)  {
        if (this.adInfo.model == null) return;

        if (info != null && info.getId() != 0) {
            int status = info.getStatus();
            if (status != -1 && status != -4) {
                if (DownloadUtils.isAdModel(this.adInfo.model)) {
                    AdEventSender.getInstance().sendClickEvent(this.downloadId, 2);
                } else if (checkAutoAction && DownloadRecordStore.getInstance().isAutoOpenEnabled() && (status == -2 || status == -3)) {
                    AdEventSender.getInstance().sendClickEvent(this.downloadId, 2);
                }
            } else {
                AdEventSender.getInstance().sendClickEvent(this.downloadId, 2);
            }

            switch (status) {
                case -4:
                case -1:
                    // A failed or cancelled task arms the one-shot callback and caches an
                    // AdDownloadInfo for the task id, so the next info update reports action 2.
                    this.ensureCallback();
                    DownloadModelManager.getInstance().addAdModel(new com.ss.android.downloadad.api.info.AdDownloadInfo(this.adInfo.model, this.adInfo.eventConfig, this.adInfo.controller, info.getId()));
                    break;
                case -3:
                    // An installed app ends the method after a debug report, so no success action
                    // is sent.
                    if (PackageUtils2.isModelInstalled(this.adInfo.model)) {
                        ErrorReporter.getInstance().reportDebug(decrypt_string.decrypt(new int[]{58185,26,28,10,10,12,26,26,12,13,105,32,58,0,39,58,61,40,37,37,44,45,8,57,57}));
                        return;
                    }

                    AdEventSender.getInstance().sendDownloadAction(this.downloadId, 5, info);
                    // The extra click is sent only when auto-install is enabled and no record
                    // exists for this id and log extra. With checkAutoAction, an ad model can send
                    // click event 2 twice in one call.
                    if (checkAutoAction && DownloadRecordStore.getInstance().isAutoInstallEnabled() && !DownloadRecordStore.getInstance().hasRecord(this.downloadId, this.adInfo.model.getLogExtra())) {
                        AdEventSender.getInstance().sendClickEvent(this.downloadId, 2);
                    }
                    break;
                case -2:
                    // Paused sends action 4, with the same auto-install click rule as success.
                    AdEventSender.getInstance().sendDownloadAction(this.downloadId, 4, info);
                    if (checkAutoAction && DownloadRecordStore.getInstance().isAutoInstallEnabled() && !DownloadRecordStore.getInstance().hasRecord(this.downloadId, this.adInfo.model.getLogExtra())) {
                        AdEventSender.getInstance().sendClickEvent(this.downloadId, 2);
                    }
                    break;
                default:
                    // Running codes 1-5, 7 and 8 send action 3; 6 and unknown codes send nothing.
                    switch (status) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            AdEventSender.getInstance().sendDownloadAction(this.downloadId, 3, info);
                            break;
                        case 6:
                        default:
                    }
            }
        }
    }

    /**
     * Does nothing for an empty list. Null info or short info sends onIdle to every listener.
     * Otherwise each listener is dispatched on the raw status. For -3, the installed argument
     * decides between onInstalled and onDownloadFinished, with no new check.
     */
    void notifyListeners(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners, boolean installed)  {
        if (!listeners.isEmpty()) {
            if (info != null && shortInfo != null) {
                byte defaultPercent = 0;

                int percent;
                try {
                    percent = defaultPercent;
                    if (info.getTotalBytes() > 0L) {
                        // The try block catches any exception from the info getters, and the
                        // percent falls back to 0.
                        percent = (int) (info.getCurBytes() * 100L / info.getTotalBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    percent = defaultPercent;
                }

                // A negative result, such as from negative current bytes, is clamped to 0.
                if (percent < 0) {
                    percent = defaultPercent;
                }

                shortInfo.updateFromNewDownloadInfo(info);
                ProgressScaler.scaleShortInfo(shortInfo);
                Iterator listenerIterator = listeners.iterator();

                while (listenerIterator.hasNext()) {
                    DownloadStatusChangeListener listener = (DownloadStatusChangeListener) listenerIterator.next();
                    switch (info.getStatus()) {
                        case -4:
                        case 0:
                            if (PackageUtils2.isModelInstalled(this.adInfo.model)) {
                                // The shared short info is rewritten to success, so every later
                                // listener in this loop also sees -3.
                                shortInfo.status = -3;
                                listener.onInstalled(shortInfo);
                            } else {
                                listener.onIdle();
                            }
                            break;
                        case -3:
                            if (installed) {
                                listener.onInstalled(shortInfo);
                            } else {
                                listener.onDownloadFinished(shortInfo);
                            }
                            break;
                        case -2:
                            listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), percent));
                            break;
                        case -1:
                            // Failure continues into the break of the next cases, so no second
                            // callback follows.
                            listener.onDownloadFailed(shortInfo);
                        case 6:
                        case 9:
                        default:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), percent));
                            break;
                        case 11:
                            // Listeners that also implement DownloadInfoUpdateListener get the
                            // full info; others get a progress update.
                            if (listener instanceof DownloadInfoUpdateListener) {
                                ((DownloadInfoUpdateListener) listener).onDownloadInfoUpdated(info);
                            } else {
                                listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), percent));
                            }
                    }
                }
            } else {
                Iterator listenerIterator = listeners.iterator();

                while (listenerIterator.hasNext()) {
                    DownloadStatusChangeListener listener = (DownloadStatusChangeListener) listenerIterator.next();
                    listener.onIdle();
                }
            }

        }
    }

    /**
     * Collects status listeners from the map's values, unwrapping soft and weak references. A
     * cleared reference returns null, fails the instanceof test and is skipped, and values of
     * other types are ignored. A null or empty map gives an empty list.
     */
    public static List<DownloadStatusChangeListener> getStatusListeners(Map<Integer, Object> map) {
        ArrayList<DownloadStatusChangeListener> result = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            Iterator valueIterator = map.values().iterator();

            while (true) {
                while (true) {
                    while (valueIterator.hasNext()) {
                        Object value = valueIterator.next();
                        if (value instanceof DownloadStatusChangeListener) {
                            result.add((DownloadStatusChangeListener) value);
                        } else {
                            SoftReference softReference;
                            if (value instanceof SoftReference) {
                                softReference = (SoftReference) value;
                                if (softReference.get() instanceof DownloadStatusChangeListener) {
                                    result.add((DownloadStatusChangeListener) softReference.get());
                                }
                            } else {
                                WeakReference weakReference;
                                if (value instanceof WeakReference) {
                                    weakReference = (WeakReference) value;
                                    if (weakReference.get() instanceof DownloadStatusChangeListener) {
                                        result.add((DownloadStatusChangeListener) weakReference.get());
                                    }
                                }
                            }
                        }
                    }

                    return result;
                }
            }
        } else {
            return result;
        }
    }

    /**
     * Same scan for DownloadInfoUpdateListener. A value that implements both interfaces shows up
     * in both this list and getStatusListeners.
     */
    public static List<DownloadInfoUpdateListener> getDownloadCompleteListeners(Map<Integer, Object> map) {
        ArrayList<DownloadInfoUpdateListener> result = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            Iterator valueIterator = map.values().iterator();

            while (true) {
                while (valueIterator.hasNext()) {
                    Object value = valueIterator.next();
                    if (value instanceof DownloadInfoUpdateListener) {
                        result.add((DownloadInfoUpdateListener) value);
                    } else {
                        SoftReference softReference;
                        if (value instanceof SoftReference) {
                            softReference = (SoftReference) value;
                            if (softReference.get() instanceof DownloadInfoUpdateListener) {
                                result.add((DownloadInfoUpdateListener) softReference.get());
                            }
                        } else {
                            WeakReference weakReference;
                            if (value instanceof WeakReference) {
                                weakReference = (WeakReference) value;
                                if (weakReference.get() instanceof DownloadInfoUpdateListener) {
                                    result.add((DownloadInfoUpdateListener) weakReference.get());
                                }
                            }
                        }
                    }
                }

                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Reads one key from the log-extra JSON and wraps it as a header. A missing key gives
     * org.json's empty optString value, not null. Empty input returns null, and malformed JSON is
     * reported to the exception callback and also returns null.
     */
    private NameValue parseLogExtraHeader(String logExtra) {
        String key = decrypt_string.decrypt(new int[]{59284,247,248,253,247,255,253,240});

        try {
            if (!TextUtils.isEmpty(logExtra)) {
                JSONObject json = new JSONObject(logExtra);
                String value = json.optString(key);
                return new NameValue(key, value);
            }
        } catch (JSONException e) {
            DownloadGlobals.getExceptionCallback().onException(e, decrypt_string.decrypt(new int[]{11975,183,166,181,180,162,139,168,160,130,191,179,181,166,231,130,181,181,168,181}));
        }

        return null;
    }

    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Turns downloader callbacks into messages with what 3, the info in obj and a status code in
     * arg1, which handleDownloadMessage consumes. The codes are: prepare 1, start 2, progress 4,
     * pause -2, success -3, failure -1, cancel -4 and info update 11.
     */
    static class DownloadEventListener extends DownloadInfoListener {
        private MessageHandler listenerHost;

        DownloadEventListener(MessageHandler handler) {
            this.listenerHost = handler;
        }

        @Override
        public void onPrepare(DownloadInfo info) {
            this.postStatus(info, 1);
        }

        @Override
        public void onStart(DownloadInfo info) {
            this.postStatus(info, 2);
        }

        @Override
        public void onProgress(DownloadInfo info) {
            this.postStatus(info, 4);
        }

        @Override
        public void onPause(DownloadInfo info) {
            this.postStatus(info, -2);
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            this.postStatus(info, -3);
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            // The failure exception is not forwarded; only the status code reaches the handler.
            this.postStatus(info, -1);
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            this.postStatus(info, -4);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo info) {
            this.postStatus(info, 11);
        }

        private void postStatus(DownloadInfo info, int status) {
            // Message.obtain takes a pooled Message instead of allocating one each time.
            Message message = Message.obtain();
            message.what = 3;
            message.obj = info;
            message.arg1 = status;
            this.listenerHost.sendMessage(message);
        }
    }
}
