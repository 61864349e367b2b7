/*
 * Tracks ad-driven app downloads from the moment a download is reported until the app is
 * installed, and sends an analytics event at each stage. onDownloadStart switches an ad model from
 * open mode 1 to 2, resolves the real package from the APK and persists the models. onAppInstalled
 * matches the installed package back to its model, reports it through reportAdAction and
 * buildAdJson, and removes the downloaded file. Foreground and background callbacks drive
 * scheduleCheck, whose RefreshTask reloads stored models and expires or reports them in
 * processAdMap. scheduleAdCheck runs a delayed PendingCheckTask, which may chain
 * scheduleDelayedCheck and then reportAdState. The once-only flags cancelRequested and
 * pauseRequested on each model keep events from repeating.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.AdDownloadController;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadCheckManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.InstalledAppMatcher;
import com.ss.android.downloadlib.addownload.cleanup.DownloadStateCache;
import com.ss.android.downloadlib.addownload.prompt.InstallPromptManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.events.AdEventScheduler;
import com.ss.android.downloadlib.handler.ActionCallback;
import com.ss.android.downloadlib.handler.DelayedCallbackScheduler;
import com.ss.android.downloadlib.handler.InstallProcessor;
import com.ss.android.downloadlib.handler.OpenHandler;
import com.ss.android.filedigest.FileMd5;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadInfoJson;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompletionListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that receives unknown-source results, download-completion callbacks and
 * app foreground changes. It wires itself into those sources when it is first constructed.
 */
public class AdDownloadController2 implements AdDownloadController, UnknownSourceHelper.ResultCallback, DownloadCompletionListener, AppForegroundMonitor.ForegroundListener {
    /**
     * Tag passed to Logger2 for every debug line written by this class and its tasks.
     */
    private static String TAG = "u";
    private static volatile AdDownloadController2 instance;
    /**
     * Wall-clock time in ms when scheduleCheck last queued a RefreshTask. It stays 0 until the
     * first one, which makes the first refresh wait 8 s instead of 2 s.
     */
    private long lastRefreshTime;
    /**
     * The PendingCheckTask most recently queued by scheduleAdCheck. cancelPendingCheck only stamps
     * and forgets it and does not remove it from the thread pool, so it still runs.
     */
    private PendingCheckTask pendingCheck;

    /**
     * Double-checked locking. The volatile field lets the first null test skip the lock once the
     * instance exists, and the second test inside the lock stops two threads from each building an
     * instance.
     */
    public static AdDownloadController2 getInstance() {
        if (instance == null) {
            synchronized (AdDownloadController2.class) {
                if (instance == null) {
                    instance = new AdDownloadController2();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that construction, and with it the registration with UnknownSourceHelper and
     * AppForegroundMonitor, happens exactly once through getInstance.
     */
    private AdDownloadController2() {
        UnknownSourceHelper.setCallback(this);
        AppForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * Holds the class lock for the whole body, so calls for different downloads run one at a time.
     * Only a model in open mode 1 is processed, and the method switches it to mode 2. A repeated
     * call for the same model therefore returns at the mode check without sending events twice.
     */
    public static void onDownloadStart(DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo) {
        synchronized (AdDownloadController2.class) {
            // A missing download or ad model is reported as a warning instead of failing, and
            // nothing is changed.
            if (downloadInfo == null) {
                ErrorReporter.getInstance().reportWarning(
                        decrypt_string.decrypt(new int[]{60319,240,241,219,240,232,241,243,240,254,251,217,246,241,246,236,247,191,246,241,249,240,191,241,234,243,243})
                );
                return;
            }
            if (adDownloadInfo == null) {
                ErrorReporter.getInstance().reportWarning(
                        decrypt_string.decrypt(new int[]{28918,153,152,178,153,129,152,154,153,151,146,176,159,152,159,133,158,214,152,151,130,159,128,147,187,153,146,147,154,214,152,131,154,154})
                );
                return;
            }
            if (adDownloadInfo.getOpenMode() != 1) {
                return;
            }
            AdEventScheduler.getInstance().scheduleSecondaryEventBySetting(adDownloadInfo);
            // Prefers the package name parsed from the APK on disk over the one the download
            // recorded. That name is written into every model that shares the download URL.
            String packageName = resolveInstalledPackage(downloadInfo, adDownloadInfo);
            DownloadModelManager modelManager = DownloadModelManager.getInstance();
            modelManager.setModelPackageName(downloadInfo.getUrl(), packageName);
            DownloadModelManager downloadModelManager = DownloadModelManager.getInstance();
            String url = downloadInfo.getUrl();

            // The returned map holds, keyed by ad id, the models already linked to this URL. The
            // current model is added to it after it is updated, so the single saveAll call
            // persists all of them together.
            Map<Long, AdDownloadInfo> modelMap = downloadModelManager.updateAdModelsByUrl(url, packageName);

            // The creation time set here is the starting point of the expiry windows used later by
            // processAdMap and checkAdStatus.
            adDownloadInfo.setCreateTime(System.currentTimeMillis());
            adDownloadInfo.setOpenMode(2);
            adDownloadInfo.setPackageName(packageName);
            modelMap.put(Long.valueOf(adDownloadInfo.getAdId()), adDownloadInfo);
            AdInfoStore.getInstance().saveAll(modelMap.values());
            // Sends the download-info event and saves the model again before other listeners are
            // told that the task finished.
            reportDownloadInfo(adDownloadInfo);
            DownloadTaskManager.getInstance().notifyDownloadCompleted(downloadInfo, packageName);
            // The check, the MD5 capture and the back-dialog record below run only when the
            // download's MIME type equals this fixed string.
            if (decrypt_string.decrypt(new int[]{27803,250,235,235,247,242,248,250,239,242,244,245,180,237,245,255,181,250,245,255,233,244,242,255,181,235,250,248,240,250,252,254,182,250,233,248,243,242,237,254}).equals(downloadInfo.getMimeType())) {
                DownloadSettings adDownloaderSettings = AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo);
                String adSettingKey = decrypt_string.decrypt(new int[]{21769,108,103,104,107,101,108,86,104,121,121,86,96,103,122,125,104,101,101,86,123,108,106,108,96,127,108,123});

                // The download check starts only when both the per-ad setting and the global
                // settings JSON hold a value other than 1. Because both default to 1, the check
                // stays off when neither setting is present.
                if (adDownloaderSettings.getIntOrDefault(adSettingKey, 1) != 1) {
                    JSONObject settingsJson = DownloadGlobals.getSettingsJson();
                    String globalSettingKey = decrypt_string.decrypt(new int[]{46268,217,210,221,222,208,217,227,221,204,204,227,213,210,207,200,221,208,208,227,206,217,223,217,213,202,217,206});

                    if (settingsJson.optInt(globalSettingKey, 1) != 1) {
                        DownloadCheckManager.getInstance().startDownloadCheck(adDownloadInfo);
                    }
                }

                // Called through the singleton because this method is static. It hashes the
                // finished file in the background so that checkInstallResult can compare the hash
                // later.
                AdDownloadController2.getInstance().saveTargetPath(downloadInfo, adDownloadInfo);
                if (adDownloadInfo.isEnableBackDialog()) {
                    InstallPromptManager.getInstance().saveRecord(downloadInfo.getId(), adDownloadInfo.getAdId(), adDownloadInfo.getExtraValue(), packageName, downloadInfo.getTitle(), adDownloadInfo.getLogExtra(), downloadInfo.getTargetFilePath());
                }
            }
        }
    }

    /**
     * Locked on the instance. It must run off the main thread because it reads files and package
     * data, and a call on the main thread throws a RuntimeException. An empty package name is
     * ignored.
     */
    public void onAppInstalled(String packageName) {
        synchronized (this) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            if (PackageUtils2.isMainThread()) {
                throw new RuntimeException(decrypt_string.decrypt(new int[]{22206,214,223,208,218,210,219,255,206,206,247,208,205,202,223,210,210,219,218,158,215,208,158,211,223,215,208,158,202,214,204,219,223,218,144}));
            }
            DownloadModelManager downloadModelManager = DownloadModelManager.getInstance();

            AdDownloadInfo downloadInfoByPkg = downloadModelManager.getAdModelByPackageName(packageName);
            // A package with no matching ad model is still remembered, so that reportAdState can
            // later connect it to a model by matching installed apps.
            if (downloadInfoByPkg == null) {
                InstalledAppMatcher.getInstance().addPackage(packageName);
                return;
            }

            // The live download task, if one exists, hears about the install before the
            // cancelRequested guard is checked, so it is told even on a repeated install callback.
            DownloadActionHandler downloadActionHandler = DownloadTaskManager.getInstance().getDownloadTask(downloadInfoByPkg.getDownloadUrl());
            if (downloadActionHandler != null) {
                downloadActionHandler.notifyInstalled();
            }
            // cancelRequested is set by reportAdAction below. Once an install has been reported
            // for this model, later callbacks stop here and do not reschedule or resend anything.
            if (downloadInfoByPkg.cancelRequested.get()) {
                return;
            }
            DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfoByPkg.getSubVersion());
            String notificationKey = decrypt_string.decrypt(new int[]{42327,57,56,35,62,49,62,52,54,35,62,56,57,8,56,39,35,8,101});
            // The download notification is removed only when this setting equals exactly 1.
            if (settings.getInt(notificationKey) == 1) {
                DownloadNotificationManager.getInstance().removeNotification(downloadInfoByPkg.getSubVersion());
            }
            DownloadSettings adDownloaderSettings = AdSettings.getAdDownloaderSettings((AdInfo) downloadInfoByPkg);
            String checkKey = decrypt_string.decrypt(new int[]{52852,0,6,13,43,21,4,4,24,29,26,31,43,16,17,24,21,13,43,21,18,0,17,6,43,29,26,7,0,21,24,24,17,16});

            // Runs after a delay read from a setting, 0 ms by default. On success it tries to open
            // the app by URL when feature three is on, and it falls back to a direct install when
            // feature four is on and the dialog count is 4. On failure it always tries the URL
            // first, and then a direct install when the count is 4, whatever feature four is set
            // to.
            DelayedCallbackScheduler.getInstance().scheduleCheck(new ActionCallback() {
                @Override
                public void onResult(boolean success) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{52887,246,231,231,213,246,244,252,209,248,229,242,240,229,248,226,249,243,186,169}) + success);
                    if (success) {
                        boolean isFeatureThreeEnabled = InstallProcessor.isFeatureThreeEnabled(downloadInfoByPkg);

                        // With feature three off the condition is always true. With it on, the
                        // block runs only when openWithUrl returns false.
                        if (isFeatureThreeEnabled ? !OpenHandler.openWithUrl(packageName, downloadInfoByPkg) : true) {
                            if (InstallProcessor.isFeatureFourEnabled(downloadInfoByPkg) && downloadInfoByPkg.getDialogCount() == 4) {
                                InstallPromptManager.getInstance().tryDirectInstall(downloadInfoByPkg);
                            }
                        }
                    } else if (!OpenHandler.openWithUrl(packageName, downloadInfoByPkg) && downloadInfoByPkg.getDialogCount() == 4) {
                        InstallPromptManager.getInstance().tryDirectInstall(downloadInfoByPkg);
                    }
                }
            }, adDownloaderSettings.getIntOrDefault(checkKey, 0));
            AdEventScheduler.getInstance().scheduleTertiaryEventBySetting(downloadInfoByPkg);
            // Sends the install event at most once per model and sets cancelRequested, which
            // closes the guard above for later callbacks.
            reportAdAction(packageName, downloadInfoByPkg);
            InstallPromptManager.getInstance().clearPendingPackage(packageName);
            Downloader downloader = Downloader.getInstance(DownloadGlobals.getContext());
            String mimeType = decrypt_string.decrypt(new int[]{9346,227,242,242,238,235,225,227,246,235,237,236,173,244,236,230,172,227,236,230,240,237,235,230,172,242,227,225,233,227,229,231,175,227,240,225,234,235,244,231});

            // Searches only successful downloads of the fixed MIME type, matching by recorded
            // package name or by the package inside the APK file.
            DownloadInfo matchedInfo = findDownloadInfo(downloader.getSuccessedDownloadInfosWithMimeType(mimeType), packageName);
            if (matchedInfo != null) {
                DownloadSettings downloadSettings = DownloadSettings.getInstanceById(matchedInfo.getId());
                String refreshKey = decrypt_string.decrypt(new int[]{48703,81,80,96,87,86,91,90,96,81,80,75,86,89,86,92,94,75,86,80,81});
                // The notification is refreshed only when this setting is not 1, so a missing
                // setting also leads to a refresh.
                if (downloadSettings.getInt(refreshKey) != 1) {
                    DownloadNotificationManager.getInstance().refreshNotification(matchedInfo.getId());
                }
                DownloadTaskManager.getInstance().notifyDownloadCanceled(matchedInfo, packageName);

                // The finished APK is deleted only when a matching download was found. Without
                // one, listeners still get the cancel call with a null download.
                DownloadStateCache.deleteDownloadFile(matchedInfo);
            } else {
                DownloadTaskManager.getInstance().notifyDownloadCanceled(null, packageName);
            }
        }
    }

    /**
     * Package-private. Replaces any earlier pending check, records the start time and the free
     * space of the data directory on the model, and queues a PendingCheckTask. Scene 2000 waits
     * for a delay read from a setting, 120000 ms by default, where a negative value disables the
     * check and values below 30000 are raised to 30000. Any other scene waits 2000 ms. For
     * example, a setting of 10000 gives 30000 ms.
     */
    void scheduleAdCheck(DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo, int scene) {
        long delayMs;
        if (downloadInfo == null || adDownloadInfo == null) {
            return;
        }
        cancelPendingCheck();
        long currentTimeMillis = System.currentTimeMillis();
        adDownloadInfo.setStartTime(currentTimeMillis);

        // The endTime field holds free bytes on the data directory here, or -1 when that size
        // cannot be read. checkAndReport later compares this value against the size of the
        // download.
        adDownloadInfo.setEndTime(PackageUtils2.getFileSizeOrDefault(Environment.getDataDirectory(), -1L));
        if (scene != 2000) {
            delayMs = 2000L;
        } else {
            DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
            String delayKey = decrypt_string.decrypt(new int[]{49915,152,147,158,152,144,164,146,149,136,143,154,151,151,164,157,154,146,151,158,159,164,159,158,151,154,130,164,143,146,150,158});
            long longOrDefault = settings.getLongOrDefault(delayKey, 120000L);
            if (longOrDefault < 0) {
                return;
            }
            delayMs = Math.max(longOrDefault, 30000L);
        }
        // The scene is stored as the task's initial result. computeCheckResult returns it
        // unchanged for any scene other than 2000.
        PendingCheckTask pendingCheckTask = new PendingCheckTask(adDownloadInfo.getAdId(), downloadInfo.getId(), currentTimeMillis, scene);

        ThreadPoolManager.getInstance().scheduleDelayed(pendingCheckTask, delayMs);
        // Kept so that the next scheduleAdCheck or a foreground event can stamp this task through
        // cancelPendingCheck.
        this.pendingCheck = pendingCheckTask;
        // Persists the start and end times just written, so they survive until the task reads the
        // model again by id.
        AdInfoStore.getInstance().save(adDownloadInfo);
    }

    /**
     * Reads the delay from a setting, 900000 ms (15 min) by default. A negative value disables the
     * follow-up, and values below 300000 ms (5 min) are raised to that minimum. For example, a
     * setting of 60000 runs after 300000 ms.
     */
    public void scheduleDelayedCheck(final long adId, final int downloadId) {
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadId);
        String delayKey = decrypt_string.decrypt(new int[]{18449,114,121,116,114,122,78,120,127,98,101,112,125,125,78,119,120,127,120,98,121,78,121,120,123,112,114,122,78,117,116,125,112,104,78,101,120,124,116});

        long longOrDefault = settings.getLongOrDefault(delayKey, 900000L);
        if (longOrDefault < 0) {
            return;
        }

        long delay = Math.max(longOrDefault, 300000L);
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the ad id is captured, so the model is looked up again when the task runs
                // and reflects any install or cancel that happened in the meantime.
                AdDownloadController2.getInstance().reportAdState(adId);
            }
        }, delay);
    }

    /**
     * Skips models that are missing, already installed or already reported as installed. Otherwise
     * it looks for an installed app that fits the model, first by matchInstalled, which also
     * yields a code, and then by findRecordAfter, which yields none. The match is removed from the
     * matcher so it cannot be credited twice. Any Throwable is passed to ErrorReporter instead of
     * propagating.
     */
    public void reportAdState(long adId) {
        try {
            AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(adId);
            if (adModel == null || PackageUtils2.isDownloadInstalled(adModel) || adModel.cancelRequested.get()) {
                return;
            }

            Pair<InstalledAppMatcher.AppRecord, Integer> matchInstalled = InstalledAppMatcher.getInstance().matchInstalled(adModel);
            // -1 means no code is known. It stays -1 when the record comes from findRecordAfter,
            // and that selects the first of the two events below.
            int i = -1;
            InstalledAppMatcher.AppRecord app;
            if (matchInstalled != null) {
                app = matchInstalled.first;
                i = matchInstalled.second.intValue();
            } else {
                app = InstalledAppMatcher.getInstance().findRecordAfter(adModel);
            }
            if (app == null) {
                return;
            }
            // Removing the package before sending the event means a second call for another model
            // cannot match the same app.
            InstalledAppMatcher.getInstance().removePackage(app.packageName);
            JSONObject json = new JSONObject();
            String labelKey = decrypt_string.decrypt(new int[]{20673,168,175,178,181,160,173,173,164,165,158,160,177,177,158,175,160,172,164});

            json.put(labelKey, app.appLabel);
            json.put(decrypt_string.decrypt(new int[]{62054,15,8,21,18,7,10,10,3,2,57,22,13,1,57,8,7,11,3}), app.packageName);
            // Without a code only the label and package name are sent. With a code, the code and
            // the download task info are added and a different event label is used.
            if (i == -1) {
                AdEventSender sender = AdEventSender.getInstance();
                String eventLabel = decrypt_string.decrypt(new int[]{21303,94,89,68,67,86,91,91,104,81,94,89,94,68,95,104,90,86,78,104,95,94,93,86,84,92});
                sender.sendEventLabelWithExtra(eventLabel, json, adModel);
                return;
            }
            String errorKey = decrypt_string.decrypt(new int[]{29443,102,113,113,108,113,92,96,108,103,102});

            json.put(errorKey, i);

            DownloadStatsJson.putDownloadTaskInfo(json, adModel.getSubVersion());

            AdEventSender sender = AdEventSender.getInstance();
            String eventLabel = decrypt_string.decrypt(new int[]{40248,81,86,75,76,89,84,84,103,94,81,86,81,75,80,103,80,81,82,89,91,83});
            sender.sendEventLabelWithExtra(eventLabel, json, adModel);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportError(th, decrypt_string.decrypt(new int[]{6402,118,112,123,81,103,108,102,75,108,113,118,99,110,110,68,107,108,107,113,106,74,107,104,99,97,105}));
        }
    }

    /**
     * Reports an install only for a model whose download is installed. compareAndSet on
     * cancelRequested lets exactly one caller send the event, even when several threads get here
     * together. The scene passed to buildAdJson is 3, or 4 when the model's dialog count is 4.
     */
    public void reportAdAction(String packageName, AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        if (!PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
            return;
        }
        if (adDownloadInfo.cancelRequested.compareAndSet(false, true)) {
            int i = 3;
            if (adDownloadInfo.getDialogCount() == 4) {
                i = 4;
            }
            JSONObject adJson = buildAdJson(adDownloadInfo, packageName, i);
            AdEventSender sender = AdEventSender.getInstance();
            String clickButtonTag = adDownloadInfo.getClickButtonTag();
            String eventLabel = decrypt_string.decrypt(new int[]{34886,47,40,53,50,39,42,42,25,32,47,40,47,53,46});

            sender.sendEventWithExtra(clickButtonTag, eventLabel, adJson, adDownloadInfo);
            // Saved so that the cancelRequested flag stays set after the models are reloaded from
            // storage.
            AdInfoStore.getInstance().save(adDownloadInfo);
        }
    }

    /**
     * Returns the first non-null entry whose recorded package name equals packageName, or else
     * whose APK at the target path contains that package. A null or empty list, or an empty name,
     * returns null without a search.
     */
    private static DownloadInfo findDownloadInfo(List<DownloadInfo> list, String packageName) {
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(packageName)) {
            for (DownloadInfo downloadInfo : list) {
                if (downloadInfo == null) {
                    continue;
                }
                if (packageName.equals(downloadInfo.getPackageName())) {
                    return downloadInfo;
                }
                String targetFilePath = downloadInfo.getTargetFilePath();
                if (PackageUtils2.isApkMatchingPackage(DownloadGlobals.getContext(), targetFilePath, packageName)) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * Adds download statistics to the given object and returns the same object, so calls can be
     * chained. A setting equal to 0 turns this off. If any put throws, the object is returned with
     * the fields added up to that point, and the speed fields from fillSpeedInfo are left out.
     */
    public static JSONObject fillDownloadInfo(JSONObject json, DownloadInfo downloadInfo) {
        if (json == null || downloadInfo == null) {
            return json;
        }
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
        String switchKey = decrypt_string.decrypt(new int[]{21580,40,35,59,34,32,35,45,40,19,41,58,41,34,56,19,35,60,56});

        if (settings.getIntOrDefault(switchKey, 1) == 0) {
            return json;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{40945,149,158,134,159,157,158,144,149,174,152,149}), downloadInfo.getId());
            String nameKey = decrypt_string.decrypt(new int[]{12340,90,85,89,81});

            json.put(nameKey, downloadInfo.getName());
            json.put(decrypt_string.decrypt(new int[]{44421,230,240,247,218,231,252,241,224,246}), downloadInfo.getCurBytes());
            json.put(decrypt_string.decrypt(new int[]{18227,71,92,71,82,95,108,81,74,71,86,64}), downloadInfo.getTotalBytes());
            json.put(decrypt_string.decrypt(new int[]{11525,107,96,113,114,106,119,110,90,116,112,100,105,108,113,124}), downloadInfo.getNetworkQuality());
            String wifiKey = decrypt_string.decrypt(new int[]{2459,244,245,247,226,196,236,242,253,242});

            json.put(wifiKey, downloadInfo.isOnlyWifi() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{20443,181,190,190,191,132,179,175,175,171,168,132,191,190,188,169,186,191,190}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            String httpsRetryKey = decrypt_string.decrypt(new int[]{21403,243,239,239,235,232,196,255,254,252,233,250,255,254,196,233,254,239,233,226,196,238,232,254,255});

            json.put(httpsRetryKey, downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{58173,94,85,72,83,86,98,94,82,72,83,73}), downloadInfo.getChunkCount());
            json.put(decrypt_string.decrypt(new int[]{55714,208,199,214,208,219,253,193,205,215,204,214}), downloadInfo.getRetryCount());
            json.put(decrypt_string.decrypt(new int[]{47,76,90,93,112,93,74,91,93,86,112,91,70,66,74}), downloadInfo.getCurRetryTime());
            String retryDelayKey = decrypt_string.decrypt(new int[]{31438,160,171,171,170,145,188,171,186,188,183,145,170,171,162,175,183});

            json.put(retryDelayKey, downloadInfo.isNeedRetryDelay() ? 1 : 0);
            String backupUrlKey = decrypt_string.decrypt(new int[]{12481,163,160,162,170,180,177,158,180,179,173,158,180,178,164,165});

            json.put(backupUrlKey, downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            String headExceptionKey = decrypt_string.decrypt(new int[]{63477,157,144,148,145,170,150,154,155,155,144,150,129,156,154,155,170,144,135,135,154,135,170,152,134,146});
            String headConnectionException = downloadInfo.getHeadConnectionException();
            // Uses this fixed string when the download has no head-connection exception, so the
            // key is always present.
            String headException = decrypt_string.decrypt(new int[]{9853});

            if (headConnectionException != null) {
                headException = downloadInfo.getHeadConnectionException();
            }
            json.put(headExceptionKey, headException);

            json.put(decrypt_string.decrypt(new int[]{37827,173,166,166,167,156,170,173,167,166,179,166,173,167,166,173,183,156,179,177,172,160,166,176,176}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{26113,117,110,117,96,109,94,115,100,117,115,120,94,98,110,116,111,117}), downloadInfo.getTotalRetryCount());
            json.put(decrypt_string.decrypt(new int[]{9224,107,125,122,87,122,109,124,122,113,87,124,97,101,109,87,97,102,87,124,103,124,105,100}), downloadInfo.getCurRetryTimeInTotal());
            json.put(decrypt_string.decrypt(new int[]{30791,53,34,38,43,24,35,40,48,41,43,40,38,35,24,51,46,42,34}), downloadInfo.getRealDownloadTime());
            json.put(decrypt_string.decrypt(new int[]{53126,224,239,244,245,242,217,245,246,227,227,226,217,242,239,235,227}), downloadInfo.getFirstSpeedTime());
            json.put(decrypt_string.decrypt(new int[]{19792,49,60,60,15,51,63,62,62,53,51,36,15,36,57,61,53}), downloadInfo.getAllConnectTime());
            json.put(decrypt_string.decrypt(new int[]{36953,61,54,46,55,53,54,56,61,6,41,43,60,41,56,43,60,6,45,48,52,60}), downloadInfo.getDownloadPrepareTime());

            // Total time is the sum of the three phases. For example, 5000 ms downloading, 300 ms
            // connecting and 200 ms preparing give 5500.
            json.put(decrypt_string.decrypt(new int[]{21674,206,197,221,196,198,197,203,206,245,222,195,199,207}), (downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime()) + downloadInfo.getDownloadPrepareTime());
            String chunkRetryUsedKey = decrypt_string.decrypt(new int[]{44938,233,226,255,228,225,213,238,229,253,228,237,248,235,238,239,213,248,239,254,248,243,213,255,249,239,238});

            json.put(chunkRetryUsedKey, downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{55486,208,219,219,218,225,221,214,203,208,213,225,218,209,201,208,217,204,223,218,219,225,204,219,202,204,199}), downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{42859,13,10,2,7,14,15,52,25,14,24,30,6,14,52,8,4,30,5,31}), downloadInfo.getFailedResumeCount());
            json.put(decrypt_string.decrypt(new int[]{21049,73,75,92,90,86,87,87,92,90,77,102,85,92,79,92,85}), downloadInfo.getPreconnectLevel());
            String md5Key = decrypt_string.decrypt(new int[]{20387,206,199,150});

            json.put(md5Key, downloadInfo.getMd5());
            json.put(decrypt_string.decrypt(new int[]{48210,55,42,34,55,49,38,13,52,59,62,55,13,62,55,60,53,38,58}), downloadInfo.getExpectFileLength());
            json.put(decrypt_string.decrypt(new int[]{26074,168,191,174,168,163,133,169,185,178,191,190,175,182,191,133,185,181,175,180,174}), downloadInfo.getRetryScheduleCount());
            String concurrentKey = decrypt_string.decrypt(new int[]{61329,227,230,206,242,254,255,242,228,227,227,244,255,229});

            json.put(concurrentKey, downloadInfo.isRwConcurrent() ? 1 : 0);
            // 1048576 is 2^20, so bytes become MB and ms become seconds. For example, 10485760
            // bytes over 4000 ms is 10 MB over 4 s, which gives 2.5.
            double curBytes = downloadInfo.getCurBytes() / 1048576.0d;
            double realDownloadTime = downloadInfo.getRealDownloadTime() / 1000.0d;
            // Speed in MB per second, only when both size and time are known
            if (curBytes > 0.0d && realDownloadTime > 0.0d) {
                double speed = curBytes / realDownloadTime;
                String speedKey = decrypt_string.decrypt(new int[]{50122,174,165,189,164,166,165,171,174,149,185,186,175,175,174});
                try {
                    json.put(speedKey, speed);
                } catch (Exception ignored) {
                }
                String tag = TAG;
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{35618,70,77,85,76,78,77,67,70,2,81,82,71,71,70,2,24,2}) + speed + decrypt_string.decrypt(new int[]{23567,66,77,32,124}));
            }

            // Has its own try block so that a failure in the foreground query does not stop the
            // fields that follow.
            try {
                boolean isDownloadServiceForeground = Downloader.getInstance(DownloadGlobals.getContext()).isDownloadServiceForeground(downloadInfo.getId());
                String foregroundKey = decrypt_string.decrypt(new int[]{53102,7,29,49,10,1,25,0,2,1,15,10,49,29,11,28,24,7,13,11,49,8,1,28,11,9,28,1,27,0,10});

                json.put(foregroundKey, isDownloadServiceForeground ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both backup fields are written only when a backup URL list exists.
            if (downloadInfo.getBackUpUrls() != null) {
                String backupCountKey = decrypt_string.decrypt(new int[]{39214,76,79,77,69,91,94,113,91,92,66,113,77,65,91,64,90});

                json.put(backupCountKey, downloadInfo.getBackUpUrls().size());
                json.put(decrypt_string.decrypt(new int[]{1149,30,8,15,34,31,28,30,22,8,13,34,8,15,17,34,20,19,25,24,5}), downloadInfo.getCurBackUpUrlIndex());
            }
            String stateCountKey = decrypt_string.decrypt(new int[]{154,249,246,255,251,232,197,233,234,251,249,255,197,232,255,233,238,251,232,238,197,238,243,247,255,233});

            json.put(stateCountKey, DownloadStateCache.getInstance().getCount(downloadInfo.getUrl()));
            json.put(decrypt_string.decrypt(new int[]{23364,41,45,41,33,27,48,61,52,33}), downloadInfo.getMimeType());
            String networkKey = decrypt_string.decrypt(new int[]{55686,232,227,242,241,233,244,237,217,231,240,231,239,234,231,228,234,227});

            // 1 means a network is available and 2 means none is.
            json.put(networkKey, !NetworkUtils.isNetworkAvailable(DownloadGlobals.getContext()) ? 2 : 1);
            String statusCodeKey = decrypt_string.decrypt(new int[]{48616,155,156,137,156,157,155,183,139,135,140,141});

            json.put(statusCodeKey, downloadInfo.getHttpStatusCode());
            // The speed and space fields have their own on/off setting, which fillSpeedInfo checks
            // separately.
            return fillSpeedInfo(json, downloadInfo);
        } catch (Throwable th) {
            th.printStackTrace();
            return json;
        }
    }

    /**
     * Adds free external space and the download size, both in MB, and their ratio when both are
     * positive. For example, 2147483648 bytes free and a 524288000-byte file give 2048.0, 500.0
     * and about 4.1. A setting equal to 0 returns the object unchanged, and any error keeps
     * whatever was already added.
     */
    public static JSONObject fillSpeedInfo(JSONObject json, DownloadInfo downloadInfo) {
        if (json == null || downloadInfo == null) {
            return json;
        }
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
        String switchKey = decrypt_string.decrypt(new int[]{20615,227,232,240,233,235,232,230,227,216,226,241,226,233,243,216,232,247,243});

        if (settings.getIntOrDefault(switchKey, 1) == 0) {
            return json;
        }
        try {
            long externalAvailableSpace = PackageUtils2.getExternalAvailableSpace(0L);
            String spaceKey = decrypt_string.decrypt(new int[]{35510,215,192,215,223,218,215,212,218,211,233,197,198,215,213,211});

            json.put(spaceKey, externalAvailableSpace / 1048576.0d);
            long totalBytes = downloadInfo.getTotalBytes();
            json.put(decrypt_string.decrypt(new int[]{54964,213,196,223,235,199,221,206,209}), totalBytes / 1048576.0d);
            if (externalAvailableSpace > 0 && totalBytes > 0) {
                json.put(decrypt_string.decrypt(new int[]{41493,116,99,116,124,121,116,119,121,112,74,102,101,116,118,112,74,103,116,97,124,122}), (double) externalAvailableSpace / (double) totalBytes);
                return json;
            }
            return json;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    /**
     * When the setting allows it, hashes the finished file on a background thread and stores the
     * MD5 in SharedPreferences under the ad id as a string. checkInstallResult reads a hash stored
     * under that same kind of key before it falls back to hashing the file itself.
     */
    public void saveTargetPath(DownloadInfo downloadInfo, final AdDownloadInfo adDownloadInfo) {
        if (downloadInfo == null || adDownloadInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
        String switchKey = decrypt_string.decrypt(new int[]{12911,6,1,28,27,14,3,3,48,9,6,1,6,28,7,48,12,7,10,12,4,48,27,27,2,11,90});
        if (settings.getIntOrDefault(switchKey, 1) == 0) {
            return;
        }
        final String targetFilePath = downloadInfo.getTargetFilePath();
        // The path is read now, on the calling thread, and captured as a final value so the
        // background task hashes this exact file.
        if (TextUtils.isEmpty(targetFilePath)) {
            return;
        }
        ThreadPoolManager threadPool = ThreadPoolManager.getInstance();

        threadPool.executeLight(new Runnable() {
            @Override
            public void run() {
                String fileMd5 = FileMd5.getFileMd5(new File(targetFilePath));
                // An empty hash is not stored, so an existing entry for the ad is never
                // overwritten with an empty value.
                if (TextUtils.isEmpty(fileMd5)) {
                    return;
                }
                DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{9513,90,89,118,93,93,77,70,94,71,69,70,72,77,76,91,118,68,77,28}), Context.MODE_PRIVATE).edit().putString(String.valueOf(adDownloadInfo.getAdId()), fileMd5).apply();
            }
        });
    }

    /**
     * The channel for the event is read before setChannel changes the model's stored channel, and
     * the model is saved even when no download info exists.
     */
    private static void reportDownloadInfo(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        boolean emptyChannel = TextUtils.isEmpty(adDownloadInfo.getChannel());
        String defaultChannel = decrypt_string.decrypt(new int[]{51364});
        String channel = emptyChannel ? defaultChannel : adDownloadInfo.getChannel();
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getSubVersion());
        adDownloadInfo.setChannel(defaultChannel);
        AdInfoStore.getInstance().save(adDownloadInfo);
        if (downloadInfo == null) {
            return;
        }
        // Starts from the general download statistics. The block that follows adds the channel and
        // reserve-Wi-Fi flag, and the next block adds ad-model and notification fields.
        JSONObject json = fillDownloadInfo(new JSONObject(), downloadInfo);
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{23607,81,94,89,94,68,95,104,69,82,86,68,88,89}), channel);
            json.putOpt(decrypt_string.decrypt(new int[]{59447,81,94,89,94,68,95,104,81,69,88,90,104,69,82,68,82,69,65,82,104,64,94,81,94}), downloadInfo.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdDownloadInfo adModelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);

        DownloadStatsJson.putDownloadTaskInfo(json, downloadInfo.getId());
        try {
            json.put(decrypt_string.decrypt(new int[]{15978,14,5,29,4,6,5,11,14,53,12,11,3,6,15,14,53,30,3,7,15,25}), adModelByDownloadInfo.getRetryCount());
            json.put(decrypt_string.decrypt(new int[]{20311,52,54,57,8,36,63,56,32,8,57,56,35,62,49,62,52,54,35,62,56,57}), NotificationDialogHelper.areNotificationsEnabled() ? 1 : 2);
            // The size difference is written only when both the expected length and the total
            // bytes are positive. For example, 105 and 100 give 5.
            if (downloadInfo.getExpectFileLength() > 0 && downloadInfo.getTotalBytes() > 0) {
                json.put(decrypt_string.decrypt(new int[]{7922,148,155,158,151,173,158,151,156,149,134,154,173,149,147,130}), downloadInfo.getExpectFileLength() - downloadInfo.getTotalBytes());
            }
            json.put(decrypt_string.decrypt(new int[]{9364,224,224,249,240,161,203,231,224,245,224,225,231}), downloadInfo.getTTMd5CheckStatus());
            json.put(decrypt_string.decrypt(new int[]{1319,79,70,84,120,84,66,73,67,120,67,72,80,73,75,72,70,67,120,65,70,78,75,66,67,120,65,78,73,70,75,75,94}), adModelByDownloadInfo.pauseRequested.get() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{3964,21,15,35,9,12,24,29,8,25,35,24,19,11,18,16,19,29,24}), !adModelByDownloadInfo.isAutoDownload() ? 2 : 1);
            DownloadStatsJson.putAdFlags(adModelByDownloadInfo, json);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{17696,68,79,87,78,76,79,65,68,127,70,73,78,73,83,72}), json, adDownloadInfo);
    }

    /**
     * 3011 or 3010 when both version codes are positive and differ, 3011 when the version for packageName
     * is higher. Otherwise 3001 when the setting differs from 1. Otherwise the hash result: 0
     * gives 3000, 1 gives 3002, and anything else gives 3001.
     */
    private int checkInstallResult(AdDownloadInfo adDownloadInfo, DownloadInfo downloadInfo, String packageName, JSONObject json) {
        // The hash compared against the installed app comes from the stored preference first, and
        // from the downloaded file only when no hash was stored.
        String fileMd5;

        // Compares the version code of the downloaded package with the one installed for
        // packageName. The hash check below runs only when the two codes are not both positive and
        // different.
        int installedVersionCode = AppInstallHelper.getInstalledVersionCode(DownloadGlobals.getContext(), downloadInfo);

        int versionCode = PackageUtils2.getVersionCode(DownloadGlobals.getContext(), packageName);
        if (installedVersionCode > 0 && versionCode > 0 && installedVersionCode != versionCode) {
            if (versionCode > installedVersionCode) {
                return 3011;
            }
            return 3010;
        } else if (DownloadSettings.getInstanceById(adDownloadInfo.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{15858,155,156,129,134,147,158,158,173,148,155,156,155,129,154,173,145,154,151,145,153,173,134,134,159,150,199}), 1) != 1) {
            return 3001;
        } else {
            // Looks up the hash that saveTargetPath stored for this ad id. When it is empty and
            // the download is known, the target file is hashed directly as a fallback.
            String string = DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{11559,84,87,120,83,83,67,72,80,73,75,72,70,67,66,85,120,74,67,18}), Context.MODE_PRIVATE).getString(String.valueOf(adDownloadInfo.getAdId()), null);
            if (TextUtils.isEmpty(string) && downloadInfo != null) {
                fileMd5 = FileMd5.getFileMd5(new File(downloadInfo.getTargetFilePath()));
            } else {
                fileMd5 = string;
            }
            // The raw verification result is recorded in the JSON before it is mapped to a
            // 3000-range code, so callers can see it even when it was neither 0 nor 1.
            int verifyFileMd5 = FileMd5.verifyFile(fileMd5, PackageUtils2.getAppSourceDir(packageName));
            String md5ResultKey = decrypt_string.decrypt(new int[]{5305,205,205,212,221,140,230,202,205,216,205,204,202});
            try {
                json.put(md5ResultKey, verifyFileMd5);
            } catch (Throwable th) {
            }
            if (verifyFileMd5 == 0) {
                return 3000;
            }
            if (verifyFileMd5 == 1) {
                return 3002;
            }
            return 3001;
        }
    }

    /**
     * Parses the APK at savePath/name with PackageManager.getPackageArchiveInfo. If the parsed
     * name is non-empty and differs from the one the download recorded, it sends a mismatch event
     * with both names and returns the parsed name. A missing file, a parse failure or a matching
     * name returns the recorded name.
     */
    public static String resolveInstalledPackage(DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo) {
        PackageInfo packageInfo;
        File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        String packageName = null;
        if (file.exists()) {
            try {
                // Parsing errors are caught so that a damaged file falls back to the recorded
                // package name instead of aborting onDownloadStart.
                packageInfo = DownloadGlobals.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), AppInstallHelper.getPackageInfoFlags());
            } catch (Exception e) {
                e.printStackTrace();
                packageInfo = null;
            }
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        }
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(downloadInfo.getPackageName())) {
            JSONObject json = new JSONObject();
            try {
                String realNameKey = decrypt_string.decrypt(new int[]{32041,91,76,72,69,118,89,72,74,66,72,78,76,118,71,72,68,76});

                json.put(realNameKey, packageName);
                String infoNameKey = decrypt_string.decrypt(new int[]{6268,21,18,12,9,8,35,12,29,31,23,29,27,25,35,18,29,17,25});

                json.put(infoNameKey, downloadInfo.getPackageName());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            AdEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{54116,1,9,6,1,0,1,0,59,5,0}), decrypt_string.decrypt(new int[]{9647,223,206,204,196,206,200,202,240,193,206,194,202,240,202,221,221,192,221}), json, adDownloadInfo);
            return packageName;
        }
        return downloadInfo.getPackageName();
    }

    /**
     * Stamps and clears the pending install check before queuing a refresh with scene 5. A stamp
     * later than the task's start time sends computeCheckResult into the 2003/2004 branch.
     */
    @Override
    public void onForeground() {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{56034,141,140,163,146,146,164,141,144,135,133,144,141,151,140,134,202,203}));
        cancelPendingCheck();
        scheduleCheck(5);
    }

    @Override
    public void onBackground() {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{779,100,101,74,123,123,73,106,104,96,108,121,100,126,101,111,35,34}));
        scheduleCheck(6);
    }

    /**
     * Synchronized so the read and clear of pendingCheck happen as one step. The task is not
     * removed from the pool, and only its lastCheckTime changes.
     */
    synchronized void cancelPendingCheck() {
        PendingCheckTask pendingCheckTask = this.pendingCheck;
        if (pendingCheckTask != null) {
            pendingCheckTask.updateCheckTime();
            this.pendingCheck = null;
        }
    }

    @Override
    public void scheduleCheck(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastRefreshTime < 120000) {
            return;
        }
        ThreadPoolManager threadPool = ThreadPoolManager.getInstance();

        threadPool.scheduleDelayed(new RefreshTask(i), this.lastRefreshTime > 0 ? 2000L : 8000L);
        this.lastRefreshTime = currentTimeMillis;
    }

    /**
     * Reloads the persisted ad models and then, when any exist, hands them to processAdMap with
     * the scene it was created with. Any exception is printed and the refresh ends.
     */
    private class RefreshTask implements Runnable {
        private final int mode;

        public RefreshTask(int i) {
            this.mode = i;
        }

        @Override
        public void run() {
            try {
                DownloadModelManager.getInstance().loadFromStorage();
                ConcurrentHashMap<Long, AdDownloadInfo> adModels = DownloadModelManager.getInstance().getAdModels();
                if (adModels != null && !adModels.isEmpty()) {
                    AdDownloadController2.this.processAdMap(adModels, this.mode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks every loaded model and collects the ids to drop, then removes them all in one call at
     * the end. Cancelled models are dropped once they pass an expiry of a set number of hours, 168
     * by default. Other models are handled by open mode, and modes other than 1 and 2 are dropped
     * at once.
     */
    private void processAdMap(ConcurrentHashMap<Long, AdDownloadInfo> map, int i) {
        List<Long> adModelIds = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        for (AdDownloadInfo adDownloadInfo : map.values()) {
            boolean cancelled = adDownloadInfo.cancelRequested.get();
            String expireKey = decrypt_string.decrypt(new int[]{56426,25,30,11,24,30,53,15,28,15,4,30,53,15,18,26,3,24,15,53,2,5,31,24,25});

            if (cancelled) {
                long createTime = adDownloadInfo.getCreateTime();
                int expireHours = DownloadSettings.getInstanceById(adDownloadInfo.getSubVersion()).getIntOrDefault(expireKey, 168);
                // The product is computed in long. The default 168 hours is 604,800,000 ms (seven
                // days).
                if (currentTimeMillis - createTime >= expireHours * 60L * 60 * 1000) {
                    adModelIds.add(adDownloadInfo.getAdId());
                }
            } else if (adDownloadInfo.getOpenMode() == 1) {
                if (checkAdStatus(adDownloadInfo) <= 0) {
                    long createTime2 = adDownloadInfo.getCreateTime();
                    int expireHours2 = DownloadSettings.getInstanceById(adDownloadInfo.getSubVersion()).getIntOrDefault(expireKey, 168);
                    if (currentTimeMillis - createTime2 >= expireHours2 * 60L * 60 * 1000) {
                        adModelIds.add(adDownloadInfo.getAdId());
                    }
                }
            } else if (adDownloadInfo.getOpenMode() == 2) {
                // Models already marked as logged are left as they are in this pass.
                if (adDownloadInfo.isLoggedStart()) {
                    continue;
                } else if (PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                    // A dialog count of 4 replaces the scene with 4 before the event JSON is
                    // built.
                    if (adDownloadInfo.getDialogCount() == 4) {
                        i = adDownloadInfo.getDialogCount();
                    }

                    // Clears the logged flag, builds the event with the model's own package name,
                    // sends it, removes the model and deletes its downloaded file.
                    adDownloadInfo.setLoggedStart(false);
                    JSONObject adJson = buildAdJson(adDownloadInfo, adDownloadInfo.getPackageName(), i);
                    AdEventSender.getInstance().sendAdEvent(adJson, adDownloadInfo);
                    adModelIds.add(adDownloadInfo.getAdId());

                    DownloadStateCache.deleteFileForModel(adDownloadInfo);
                } else if (adDownloadInfo.isLoggedStart() && adDownloadInfo.getDialogCount() == 4 && i == 1
                        && !PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                    String tag = TAG;
                    com.ss.android.downloadlib.util.Logger2.getInstance().logDebug(tag, decrypt_string.decrypt(new int[]{16140,120,126,117,95,105,98,104,77,98,104,94,105,106,126,105,127,100,77,104,73,122,105,98,120}), decrypt_string.decrypt(new int[]{60008,114197,107589,113460,111869,96851,91641,68,112245,90557,110993,111639,102085,105657,114244,100367,90660,113631,114247,113460,111869,96851,91641}));
                    DownloadAdHandler.getInstance().checkAndRetry(adDownloadInfo);
                } else {
                    // Uninstalled mode 2 models are removed after the expiry window. The default
                    // 168 hours is 604,800,000 ms, so a model created eight days ago is removed.
                    long createTime3 = adDownloadInfo.getCreateTime();
                    int expireHours3 = DownloadSettings.getInstanceById(adDownloadInfo.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{58711,49,62,57,62,36,63,8,50,33,50,57,35,8,50,47,39,62,37,50,8,63,56,34,37,36}), 168);
                    if (currentTimeMillis - createTime3 >= expireHours3 * 60L * 60 * 1000) {
                        adModelIds.add(adDownloadInfo.getAdId());
                    } else if (TextUtils.isEmpty(adDownloadInfo.getPackageName())) {
                        adModelIds.add(adDownloadInfo.getAdId());
                    }
                }
            } else {
                adModelIds.add(adDownloadInfo.getAdId());
            }
        }
        // Removal happens after the loop, so the map being iterated is not changed during
        // iteration.
        DownloadModelManager.getInstance().removeAdModels(adModelIds);
    }

    /**
     * Callback from UnknownSourceHelper. A non-zero status removes one entry from the download's
     * temp cache. When the download's settings include the configured array, it builds and sends a
     * download event and caches the resulting JSON in the temp cache. A null argument or a missing
     * ad model stops it without caching anything.
     */
    @Override
    public void onResult(final DownloadInfo downloadInfo, DownloadInfoJson downloadInfoJson) {
        if (downloadInfo == null || downloadInfoJson == null) {
            return;
        }
        final JSONArray array = DownloadSettings.getInstanceById(downloadInfo.getId()).getArray(decrypt_string.decrypt(new int[]{58531,194,203,252,209,198,211,204,209,215,252,192,204,205,197,202,196}));
        // A status of 0 keeps the cached entry, and any other status removes it.
        if (downloadInfoJson.status != 0) {
            downloadInfo.getTempCacheData().remove(decrypt_string.decrypt(new int[]{20946,187,188,166,183,188,166}));
        }
        if (array == null) {
            return;
        }
        JSONObject eventJson = buildDownloadEvent(downloadInfo, downloadInfoJson);
        if (eventJson == null) {
            return;
        }
        downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{48763,26,19,36,30,3,15,36,17,8,20,21}), eventJson);
    }

    @Override
    public void onDownloadCompleted(final DownloadInfo downloadInfo, String str) {
        if (downloadInfo == null) {
            ErrorReporter.getInstance().reportWarning(
                    decrypt_string.decrypt(new int[]{50534,15,8,0,9,70,15,21,70,8,19,10,10})
            );
            return;
        }
        if ((DownloadSettings.forDownloadInfo(downloadInfo).getInt(decrypt_string.decrypt(new int[]{31988,151,156,145,151,159,171,149,132,132,152,157,154,159,171,153,155,144,145})) & 2) != 0) {
            final JSONObject json = (JSONObject) downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{61990,71,78,121,67,94,82,121,76,85,73,72}));

            DelayedCallbackScheduler.getInstance().scheduleCheckWithConfig(new ActionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        Intent intent = (Intent) downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{8503,94,89,67,82,89,67}));
                        if (intent != null) {
                            // The Intent is removed from the cache before it is launched, so a
                            // later callback cannot start it a second time.
                            downloadInfo.getTempCacheData().remove(decrypt_string.decrypt(new int[]{8503,94,89,67,82,89,67}));
                            AppInstallHelper.startIntentSafely(DownloadGlobals.getContext(), intent);
                            PackageUtils2.putJsonSafely(json, decrypt_string.decrypt(new int[]{22562,64,67,65,73,87,82}), Integer.valueOf(1));
                        } else {
                            PackageUtils2.putJsonSafely(json, decrypt_string.decrypt(new int[]{22562,64,67,65,73,87,82}), Integer.valueOf(2));
                        }
                    }

                    // The ad model is looked up when the callback runs. Without one, only a debug
                    // report is made, but the onAppOpened notification still happens on success.
                    AdDownloadInfo adModelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
                    if (adModelByDownloadInfo != null) {
                        AdEventSender sender = AdEventSender.getInstance();
                        String eventLabel = success ? decrypt_string.decrypt(new int[]{590,39,32,61,58,47,34,34,43,60,17,42,43,34,47,55,17,61,59,45,45,43,61,61}) : decrypt_string.decrypt(new int[]{38458,83,84,73,78,91,86,86,95,72,101,94,95,86,91,67,101,92,91,83,86,95,94});
                        sender.sendLogEvent(eventLabel, json, adModelByDownloadInfo);
                    } else {
                        ErrorReporter.getInstance().reportDebug(
                                decrypt_string.decrypt(new int[]{59999,62,55,127,49,62,43,54,41,58,18,48,59,58,51,98,49,42,51,51})
                        );
                    }
                    if (success) {
                        DownloadGlobals.getActionCallback().onAppOpened(DownloadGlobals.getContext(), null, null, null, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Returns 1 to keep a mode 1 model, and 0 or -1 to let processAdMap expire it. The window is
     * read in hours, 48 by default, and a value of 0 or less returns -1. Within the window, for
     * example 172,800,000 ms for 48 h, it returns 1. Past the window, a model whose pauseRequested
     * flag is already set returns 0.
     */
    private int checkAdStatus(AdDownloadInfo adDownloadInfo) {
        double doubleOrDefault = DownloadSettings.getInstanceById(adDownloadInfo.getSubVersion()).getDoubleOrDefault(decrypt_string.decrypt(new int[]{17077,209,218,194,219,217,218,212,209,234,211,212,220,217,208,209,234,211,220,219,212,217,217,204,234,221,218,192,199,198}), 48.0d);
        if (doubleOrDefault <= 0.0d) {
            return -1;
        }
        if (System.currentTimeMillis() - adDownloadInfo.getCreateTime() < doubleOrDefault * 60.0d * 60.0d * 1000.0d) {
            return 1;
        }
        if (!adDownloadInfo.pauseRequested.get()) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getSubVersion());
            // With no download record, or a real status of -3 or -4, it returns -1. A status that
            // DownloadStatus counts as still downloading returns 1.
            if (downloadInfo == null) {
                return -1;
            }
            int realStatus = downloadInfo.getRealStatus();
            if (realStatus == -3 || realStatus == -4) {
                return -1;
            }
            if (DownloadStatus.isDownloading(realStatus)) {
                return 1;
            }
            // compareAndSet lets only the first caller send the stalled-download event and return
            // 0. If building or sending throws, or another caller already set the flag, it returns
            // 1.
            if (adDownloadInfo.pauseRequested.compareAndSet(false, true)) {
                try {
                    JSONObject json = new JSONObject();
                    fillDownloadInfo(json, downloadInfo);
                    String statusKey = decrypt_string.decrypt(new int[]{32580,32,43,51,42,40,43,37,32,27,55,48,37,48,49,55});

                    json.putOpt(statusKey, Integer.valueOf(realStatus));
                    json.putOpt(decrypt_string.decrypt(new int[]{19837,27,28,20,17,34,14,9,28,9,8,14}), adDownloadInfo.getDownloadStatus());
                    json.putOpt(decrypt_string.decrypt(new int[]{7991,81,86,94,91,104,90,68,80}), adDownloadInfo.getFilePath());
                    json.put(decrypt_string.decrypt(new int[]{3653,33,42,50,43,41,42,36,33,26,35,36,44,41,32,33,26,49,44,40,32,54}), adDownloadInfo.getRetryCount());
                    if (downloadInfo.getTotalBytes() > 0) {
                        // Casting to double avoids integer division. For example, 25 of 100 bytes
                        // gives 0.25. The field is omitted when the total is unknown or zero.
                        json.put(decrypt_string.decrypt(new int[]{20040,44,39,63,38,36,39,41,44,23,56,45,58,43,45,38,60}), (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                    }
                    json.put(decrypt_string.decrypt(new int[]{6563,202,208,252,214,211,199,194,215,198,252,199,204,212,205,207,204,194,199}), adDownloadInfo.isAutoDownload() ? 1 : 2);

                    AdEventSender.getInstance().sendEventWithExtra(adDownloadInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{58958,42,33,57,32,34,33,47,42,17,40,47,39,34,43,42,17,40,39,32,47,34,34,55}), json, adDownloadInfo);
                    AdInfoStore.getInstance().save(adDownloadInfo);
                    return 0;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Returns null, without sending anything, when the download has no ad model. Otherwise it
     * fills a JSON from downloadInfoJson plus the download id, name and task info, sends it as an
     * event, and returns it for caching.
     */
    private JSONObject buildDownloadEvent(DownloadInfo downloadInfo, DownloadInfoJson downloadInfoJson) {
        AdDownloadInfo adModelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        if (adModelByDownloadInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        downloadInfoJson.fillJson(json);
        try {
            json.put(decrypt_string.decrypt(new int[]{14968,28,23,15,22,20,23,25,28,39,17,28}), downloadInfo.getId());
            json.put(decrypt_string.decrypt(new int[]{19100,242,253,241,249}), downloadInfo.getName());
        } catch (Throwable th) {
            th.printStackTrace();
        }

        DownloadStatsJson.putDownloadTaskInfo(json, downloadInfo.getId());
        AdEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{61894,163,171,164,163,162,163,162,153,167,162}), decrypt_string.decrypt(new int[]{7175,102,111,88,117,98,116,114,107,115}), json, adModelByDownloadInfo);
        return json;
    }

    /**
     * Builds the install-report JSON for the given scene. When the download still exists, it adds
     * the download statistics, the uninstall-resume count, the time elapsed since the start and a
     * cached DownloadInfoJson. The install result always comes from checkInstallResult. If
     * anything throws, the fields gathered so far are returned.
     */
    private JSONObject buildAdJson(AdDownloadInfo adDownloadInfo, String packageName, int i) {
        JSONObject json = new JSONObject();
        try {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getSubVersion());
            json.putOpt(decrypt_string.decrypt(new int[]{26854,149,133,131,136,131}), Integer.valueOf(i));
            DownloadStatsJson.putDownloadTaskInfo(json, adDownloadInfo.getSubVersion());
            DownloadStatsJson.putAdFlags(adDownloadInfo, json);
            json.put(decrypt_string.decrypt(new int[]{12343,94,68,104,66,71,83,86,67,82,104,83,88,64,89,91,88,86,83}), adDownloadInfo.isAutoDownload() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{19880,193,198,219,220,201,196,196,247,201,206,220,205,218,247,202,201,203,195,247,201,216,216}), adDownloadInfo.isIntercepted() ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{26005,246,249,240,244,251,202,230,229,244,246,240,202,252,251,230,225,244,249,249,202,229,244,231,244,248,230}), adDownloadInfo.isPending() ? decrypt_string.decrypt(new int[]{31292,13}) : decrypt_string.decrypt(new int[]{16947,1}));
            if (downloadInfo != null) {
                fillDownloadInfo(json, downloadInfo);
                // Failures while adding these optional values are ignored
                try {
                    json.put(decrypt_string.decrypt(new int[]{22548,97,122,125,122,103,96,117,120,120,75,102,113,103,97,121,113,75,119,123,97,122,96}), downloadInfo.getUninstallResumeCount());
                    if (adDownloadInfo.getStartTime() > 0) {
                        long elapsed = System.currentTimeMillis() - adDownloadInfo.getStartTime();
                        json.put(decrypt_string.decrypt(new int[]{2230,223,216,197,194,215,218,218,233,194,223,219,211}), elapsed);
                        // The threshold defaults to 86400000 ms (24 h). For example, a start 30 h
                        // ago gives 108,000,000 ms elapsed, which is past the threshold, so the
                        // flag below is 1.
                        long longOrDefault = DownloadSettings.getInstanceById(downloadInfo.getId()).getLongOrDefault(decrypt_string.decrypt(new int[]{15683,32,43,38,32,40,28,42,45,48,55,34,47,47,28,37,42,45,42,48,43,28,38,59,51,42,49,38,39,28,39,54,49,34,55,42,44,45}), 86400000L);
                        String expiredKey = decrypt_string.decrypt(new int[]{44051,122,125,96,103,114,127,127,76,118,107,99,122,97,118,119});

                        if (elapsed > longOrDefault) {
                            json.put(expiredKey, 1);
                        } else {
                            json.put(expiredKey, 0);
                        }
                    }
                } catch (Throwable ignored) {
                }
                String cacheKey = decrypt_string.decrypt(new int[]{37342,191,182,129,191,170,170,187,179,174,170});
                // Merges download details cached earlier as a JSON string, when one exists and
                // parses.
                String cachedJson = NetworkUtils.optString(downloadInfo.getTempCacheData().get(cacheKey), null);
                if (!TextUtils.isEmpty(cachedJson)) {
                    DownloadInfoJson fromJson = DownloadInfoJson.fromJson(cachedJson);
                    if (fromJson != null) {
                        fromJson.fillJson(json);
                    }
                }
            }
            // Runs even when the download record is gone, in which case downloadInfo is null here.
            int installResult = checkInstallResult(adDownloadInfo, downloadInfo, packageName, json);
            json.put(decrypt_string.decrypt(new int[]{21848,62,57,49,52,7,43,44,57,44,45,43}), installResult);
            String resultKey = decrypt_string.decrypt(new int[]{47061,189,188,191,180,182,190});
            // Condenses the install result: 3000 gives 2, 3001 gives 0, and every other code
            // (3002, 3010, 3011) gives 1.
            if (installResult == 3000) {
                json.put(resultKey, 2);
            } else if (installResult == 3001) {
                json.put(resultKey, 0);
            } else {
                json.put(resultKey, 1);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    /**
     * Reports three byte marks as MB amounts and the differences between them. For example, first
     * 10485760 and second 31457280 give 10.0 and 20.0. The third mark is also stored as a raw
     * value next to its difference from the second. A download with no ad model only produces a
     * warning.
     */
    public void reportDownloadMetrics(DownloadInfo downloadInfo, long firstBytes, long secondBytes, long thirdBytes, long firstMetric, long secondMetric,
            boolean flagged) {
        AdDownloadInfo adModelByDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        if (adModelByDownloadInfo == null) {
            ErrorReporter.getInstance().reportWarning(
                    decrypt_string.decrypt(new int[]{483,151,145,154,176,134,141,135,160,143,134,130,145,176,147,130,128,134,166,149,134,141,151,195,141,130,151,138,149,134,174,140,135,134,143,195,141,150,143,143})
            );
            return;
        }
        try {
            JSONObject json = new JSONObject();
            String firstSizeKey = decrypt_string.decrypt(new int[]{54520,139,136,153,155,157,167,154,157,158,151,138,157});

            json.putOpt(firstSizeKey, Double.valueOf(firstBytes / 1048576.0d));
            json.putOpt(decrypt_string.decrypt(new int[]{46099,96,99,114,112,118,76,112,127,118,114,125,118,119}), Double.valueOf((secondBytes - firstBytes) / 1048576.0d));
            json.putOpt(decrypt_string.decrypt(new int[]{27425,66,77,68,64,79,126,84,81,126,85,72,76,68,126,66,78,82,85}), Long.valueOf(firstMetric));
            json.putOpt(decrypt_string.decrypt(new int[]{46182,15,21,57,2,9,17,8,10,9,7,2,57,20,3,21,18,7,20,18,3,2}), Integer.valueOf(flagged ? 1 : 0));

            json.putOpt(decrypt_string.decrypt(new int[]{40342,244,239,226,243,201,228,243,231,227,255,228,243,242}), Long.valueOf(thirdBytes));
            json.putOpt(decrypt_string.decrypt(new int[]{48474,56,35,46,63,5,40,63,43,47,51,40,63,62,5,59,60,46,63,40}), Double.valueOf((thirdBytes - secondBytes) / 1048576.0d));
            json.putOpt(decrypt_string.decrypt(new int[]{50516,55,56,49,53,38,11,39,56,49,49,36,11,32,61,57,49}), Long.valueOf(secondMetric));
            DownloadStatsJson.putBaseInfo(downloadInfo, json);
            AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{841,42,37,44,40,39,60,57}), json, adModelByDownloadInfo);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Delayed install check queued by scheduleAdCheck. It is identified by ad and download id, so
     * the model is reloaded when it runs. When checkAndReport sends its event, run chains
     * scheduleDelayedCheck for the later reportAdState pass.
     */
    private static class PendingCheckTask implements Runnable {
        private long adId;
        private int downloadId;
        /**
         * 0 until cancelPendingCheck stamps it. A value later than startTime tells
         * computeCheckResult that the check was cancelled or superseded before it ran.
         */
        private long lastCheckTime;
        /**
         * Holds the scene until the check runs, then the code from computeCheckResult, which is
         * also sent in the event.
         */
        private int result;
        private long startTime;

        private PendingCheckTask(long adId, int downloadId, long startTime, int scene) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.startTime = startTime;
            this.result = scene;
        }

        private void updateCheckTime() {
            this.lastCheckTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                if (checkAndReport()) {
                    AdDownloadController2.getInstance().scheduleDelayedCheck(this.adId, this.downloadId);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        /**
         * Returns true only when it has built and sent the check event. A missing, installed or
         * already reported model returns false, and so does a missing download record.
         */
        boolean checkAndReport() {
            AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(this.adId);
            boolean enoughSpace = false;
            if (adModel != null && !PackageUtils2.isDownloadInstalled(adModel) && !adModel.cancelRequested.get()) {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adModel.getSubVersion());
                if (downloadInfo == null) {
                    return false;
                }
                long endTime = adModel.getEndTime();
                long totalSize = PackageUtils2.getTotalSize(Environment.getDataDirectory());
                // The space margin is the smaller of 524288000 bytes (500 MB) and a tenth of the
                // data partition. For example, on a 64 GB partition the margin is 500 MB. A 100 MB
                // file then needs at least 750 MB free, so 700 MB free is not enough.
                long min = Math.min(524288000L, totalSize / 10);
                long totalBytes = downloadInfo.getTotalBytes();
                double totalBytesValue = totalBytes;
                // Unknown sizes also count as enough space
                if (endTime <= -1 || totalBytes <= -1 || !(endTime < min + 2.5d * totalBytesValue)) {
                    enoughSpace = true;
                }
                boolean canInstallUnknownSource = UnknownSourceHelper.canInstallUnknownSource(DownloadGlobals.getContext());

                JSONObject json = new JSONObject();
                // The check result replaces the stored scene before it is written into the event.
                this.result = computeCheckResult(enoughSpace, adModel, downloadInfo, canInstallUnknownSource, json);
                try {
                    json.putOpt(decrypt_string.decrypt(new int[]{38604,170,173,165,160,147,191,184,173,184,185,191}), Integer.valueOf(this.result));
                    // Sizes are reported in whole MB through long division, so anything under 1 MB
                    // shows as 0.
                    json.putOpt(decrypt_string.decrypt(new int[]{32888,25,14,25,17,20,25,26,20,29,39,11,8,25,27,29}), Long.valueOf(endTime / 1048576));
                    json.putOpt(decrypt_string.decrypt(new int[]{36581,145,138,145,132,137,186,150,149,132,134,128}), Long.valueOf(totalSize / 1048576));
                    if (totalBytes > 0) {
                        json.putOpt(decrypt_string.decrypt(new int[]{60361,185,168,170,162,168,174,172,150,186,160,179,172}), Long.valueOf(totalBytes / 1048576));
                    }
                    int i = 1;
                    json.putOpt(decrypt_string.decrypt(new int[]{7173,118,117,100,102,96,90,96,107,106,112,98,109}), Integer.valueOf(enoughSpace ? 1 : 2));
                    if (endTime > 0 && totalBytes > 0) {
                        // The free-to-needed ratio is written only when both values are positive.
                        // For example, 700 MB free for a 100 MB file gives 7.0.
                        json.put(decrypt_string.decrypt(new int[]{49586,211,196,211,219,222,211,208,222,215,237,193,194,211,209,215,237,192,211,198,219,221}), endTime / totalBytesValue);
                    }
                    json.putOpt(decrypt_string.decrypt(new int[]{11744,144,133,146,141,137,147,147,137,143,142,191,149,142,139,142,143,151,142,191,147,143,149,146,131,133,191,137,142,147,148,129,140,140}), Integer.valueOf(canInstallUnknownSource ? 1 : 2));
                    String autoDownloadKey = decrypt_string.decrypt(new int[]{50321,248,226,206,228,225,245,240,229,244,206,245,254,230,255,253,254,240,245});

                    // 1 means the download started automatically and 2 means it did not.
                    if (!adModel.isAutoDownload()) {
                        i = 2;
                    }
                    json.put(autoDownloadKey, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{26395,114,117,104,111,122,119,119,68,125,122,114,119,126,127}), json, adModel);
                return true;
            }
            return false;
        }

        /**
         * Checks in a fixed order and returns at the first hit: an invalid MD5 status gives 2005
         * when that check is enabled. A scene other than 2000 is returned unchanged. A signature
         * that differs from the installed package gives 2006, and too little space gives 2002. A
         * check stamped after its start gives 2003 without unknown-source permission, or 2004 with
         * it. Otherwise the result is 2000.
         */
        private int computeCheckResult(boolean enoughSpace, AdDownloadInfo adDownloadInfo, DownloadInfo downloadInfo, boolean canInstallUnknownSource, JSONObject json) {
            DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
            String md5CheckKey = decrypt_string.decrypt(new int[]{3546,179,180,169,174,187,182,182,133,188,187,179,182,191,190,133,185,178,191,185,177,133,174,174,183,190,239});

            if (settings.getIntOrDefault(md5CheckKey, 1) == 1) {
                int checkMd5Status = downloadInfo.checkMd5Status();
                try {
                    json.put(decrypt_string.decrypt(new int[]{43533,121,121,96,105,56,82,126,121,108,121,120,126}), checkMd5Status);
                } catch (Throwable th) {
                }
                // The MD5 status is recorded in the JSON before it is tested, so a failing status
                // is also reported.
                if (!NetworkUtils.isMd5StatusValid(checkMd5Status)) {
                    return 2005;
                }
            }
            int i = this.result;
            if (i != 2000) {
                return i;
            }
            String signatureCheckKey = decrypt_string.decrypt(new int[]{38403,106,109,112,119,98,111,111,92,101,98,106,111,102,103,92,96,107,102,96,104,92,112,106,100,109,98,119,118,113,102});

            // The signature comparison runs only when its setting is 1 and the package is already
            // installed, comparing the APK's signatures against the installed ones.
            if (settings.getIntOrDefault(signatureCheckKey, 1) == 1 && PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), adDownloadInfo.getPackageName())) {
                Signature[] installedSignatures = PackageUtils2.getInstalledSignatures(DownloadGlobals.getContext(), adDownloadInfo.getPackageName());
                if (!PackageUtils2.isSameSignatures(PackageUtils2.getArchiveSignatures(DownloadGlobals.getContext(), downloadInfo.getTargetFilePath()), installedSignatures)) {
                    return 2006;
                }
            }
            if (!enoughSpace) {
                return 2002;
            }
            long j = this.lastCheckTime;
            if (j > this.startTime) {
                try {
                    json.put(decrypt_string.decrypt(new int[]{50338,203,204,209,214,195,206,206,253,214,203,207,199}), j - this.startTime);
                    // 1 when the model's start time is later than this task's, as happens when
                    // scheduleAdCheck ran again for the same model after this task was queued.
                    json.put(decrypt_string.decrypt(new int[]{53276,117,114,111,104,125,112,112,67,125,123,125,117,114}), adDownloadInfo.getStartTime() <= this.startTime ? 0 : 1);
                } catch (Throwable th2) {
                }
                if (!canInstallUnknownSource) {
                    return 2003;
                }
                return 2004;
            }
            return 2000;
        }
    }
}
