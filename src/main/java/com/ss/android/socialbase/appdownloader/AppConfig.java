/*
 * A process-wide singleton that sets up the downloader, keeps its broadcast receivers registered
 * and turns a DownloadRequestBuilder into a started DownloadTask. The first initLegacy call with a
 * non-null context stores the app context in DownloadManager2, registers the receiver (at once, or
 * 5 seconds later if setDelayRegister(true) came first) and installs the retry listener; the
 * static initialized flag makes later calls skip this. startDownload derives the file name, save
 * path, task id, settings, headers and notification listener, then builds the task and starts it,
 * possibly after a notification permission dialog. registerDataReceiver, startRetryMonitor and
 * scheduleRetry add a third filter and schedule a later re-registration of the receiver. All
 * receiver state lives in two static flags guarded by the downloadReceiver lock.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.callback.PermissionCallback;
import com.ss.android.socialbase.appdownloader.device.DeviceInfo;
import com.ss.android.socialbase.appdownloader.handler.ResumeDownloadHandler;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.notification.NotificationProgressListener;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.AppStatusListener;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.appdownloader.depend.EventHandler;
import com.ss.android.socialbase.appdownloader.depend.InstallHandler;
import com.ss.android.socialbase.appdownloader.depend.NotificationEventListener;
import com.ss.android.socialbase.appdownloader.depend.ReceiverCallback;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompletionListener;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.ResumeHandler;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Callers reach this class only through getInstance; its callback fields are read at event time,
 * so setters that run after a task starts still take effect.
 */
public class AppConfig {

    private static final String TAG = "";

    private AppDownloadConfig config;
    private ResumeHandler resumeHandler;

    private AppStatusListener statusListener;

    private DialogFactory interceptor;
    /**
     * Set only through initLegacy; the default DownloadDepend built in startDownload forwards
     * every status change here when the caller supplies no depend.
     */
    private DownloadCallback downloadCallback;
    private DeleteListener downloadInterceptor;

    /**
     * Kept only on this object; updateSavePath is the method that hands a path to Downloader.
     */
    private String defaultSavePath;
    private String downloadDir;
    /**
     * Seconds until the receiver is re-registered; scheduleRetry recomputes it from settings on
     * every call.
     */
    private int retryDelay;

    private static volatile AppConfig instance;

    private EventHandler eventHandler;
    private MonitorDepend monitor;

    /**
     * Static and guarded by synchronized blocks on downloadReceiver; true only after both filters
     * of registerDownloadReceiver were registered without an exception.
     */
    private static boolean receiverRegistered = false;
    /**
     * Set by registerDataReceiver and cleared together with receiverRegistered in
     * unregisterDownloadReceiver.
     */
    private static boolean dataReceiverRegistered = false;
    /**
     * One receiver object is registered under every filter, so a single unregisterReceiver call
     * removes all of them; it also serves as the lock for the flags above.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();
    /**
     * Holds only the most recent pending re-registration; scheduleRetry cancels it before
     * scheduling a new one.
     */
    private Future retryFuture;
    private InstallHandler installHandler;
    private ReceiverCallback receiverCallback;
    private boolean pendingFlag = false;
    /**
     * Static, so initDownloader runs its setup once per process even if the singleton is reached
     * from several callers.
     */
    private static boolean initialized = false;
    /**
     * Read only inside initDownloader, so it must be set before the first initLegacy call to have
     * any effect.
     */
    private boolean delayRegister = false;

    private AppConfig() {
    }

    public DialogFactory getInterceptor() {
        return interceptor;
    }

    public DeleteListener getDownloadInterceptor() {
        return downloadInterceptor;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Null or empty input is ignored, so the previous path stays in place.
     */
    public void setDefaultSavePath(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        this.defaultSavePath = dir;
    }

    public String getDefaultSavePath() {
        return defaultSavePath;
    }

    public AppDownloadConfig getConfig() {
        return config;
    }

    /**
     * A missing key falls back to 1 and so reads as on; any other stored value, such as 0, reads
     * as off.
     */
    public boolean isDownloadSettingOn() {
        return DownloadSettings.getSdkSettings().optInt(decrypt_string.decrypt(new int[]{}), 1) == 1;
    }

    public InstallHandler getInstallHandler() {
        return installHandler;
    }

    public void setInstallHandler(InstallHandler installHandler) {
        this.installHandler = installHandler;
    }

    /**
     * Returns null when the downloader has no global directory; findDownloadInfo then skips that
     * location.
     */
    public File getGlobalSaveDir() {
        String dir = Downloader.getInstance(DownloadManager2.getAppContext()).getGlobalSaveDir();
        return TextUtils.isEmpty(dir) ? null : new File(dir);
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Double-checked locking: the volatile field lets a second thread see a fully built instance
     * without taking the lock on every call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only non-null arguments replace stored callbacks, so passing null keeps what an earlier call
     * set; after the first successful initialization the downloader setup is skipped.
     */
    @Deprecated
    public void initLegacy(Context context, String downloadDir, DialogFactory handler, DeleteListener deleteListener, DownloadCallback downloadCallback) {
        if (handler != null) {
            this.interceptor = handler;
        }
        if (deleteListener != null) {
            this.downloadInterceptor = deleteListener;
        }
        if (downloadCallback != null) {
            this.downloadCallback = downloadCallback;
        }
        initDownloader(context);
    }

    /**
     * The context goes into DownloadManager2 before the receiver is registered, because
     * registration and every later lookup go through DownloadManager2.getAppContext().
     */
    private void initDownloader(Context context) {
        if (context != null && !initialized) {
            DownloadConstants.init(decrypt_string.decrypt(new int[]{}));
            DownloadManager2.setAppContext(context);

            DownloadManager2.setDownloadLaunchHandler(new ResumeDownloadHandler());
            // With delayed registration the receiver is registered from a scheduled task 5 seconds
            // later, and initialized is set before that task runs.
            if (delayRegister) {
                DownloadManager2.schedule(new Runnable() {
                    @Override
                    public void run() {
                        registerDownloadReceiver();
                    }
                }, 5, TimeUnit.SECONDS);
            } else {
                registerDownloadReceiver();
            }
            // The flag is set last, so a call with a null context leaves the class uninitialized
            // and a later call can still do the setup.
            registerRetryCallback();
            initialized = true;
        }
    }

    /**
     * Writes straight to the shared Downloader; the stored defaultSavePath field is not touched.
     */
    public void updateSavePath(String defSavePath) {
        Downloader.getInstance(DownloadManager2.getAppContext()).setDefaultSavePath(defSavePath);
    }

    /**
     * Registers two filters: one matching by action only and one that also names a data scheme,
     * because a filter with a data scheme does not match intents that carry no data. An exception
     * leaves receiverRegistered false, so the next scheduled retry tries again.
     */
    private void registerDownloadReceiver() {
        synchronized (downloadReceiver) {
            if (receiverRegistered) {
                return;
            }
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                IntentFilter dataFilter = new IntentFilter();
                dataFilter.addAction(decrypt_string.decrypt(new int[]{}));
                dataFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                // From API 33 a receiver registered at run time must say whether other apps may
                // reach it (from API 34 leaving it out throws); system broadcasts still arrive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, dataFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, intentFilter);
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, dataFilter);
                }
                receiverRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logged outside the lock, so the flag value printed may already have changed.
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + receiverRegistered);
    }

    /**
     * A setting value of 0 or below turns this off; a missing key counts as 1 and lets it run.
     */
    public void registerDataReceiver() {
        if (DownloadSettings.getDefault().getIntOrDefault(decrypt_string.decrypt(new int[]{}), 1) <= 0 ) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}));
            return;
        }

        synchronized (downloadReceiver) {
            try {
                // The early return still passes through the finally block, so every call past the
                // settings gate reschedules the retry, even when the filter is already registered.
                if (dataReceiverRegistered) {
                    return;
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                intentFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    DownloadManager2.getAppContext().registerReceiver(downloadReceiver, intentFilter);
                }
                // The flag is set before the callback, so a callback that throws does not undo the
                // registration.
                dataReceiverRegistered = true;
                if (receiverCallback != null) {
                    receiverCallback.onReceiverRegistered();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Passing 0 keeps the delay taken from settings, 60 seconds by default.
                scheduleRetry(0);
            }
        }

        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + receiverRegistered);

    }

    /**
     * The settings value decides whether a retry happens at all; a positive argument only replaces
     * its length. Example: setting 60 and argument 0 gives 60 s, argument 10 gives 10 s; setting 0
     * schedules nothing whatever the argument.
     */
    private void scheduleRetry(int scheduleDelay) {
        retryDelay = DownloadSettings.getDefault().getIntOrDefault(decrypt_string.decrypt(new int[]{}), 60);
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + retryDelay);
        if (retryDelay <= 0) {
            return;
        }
        if (scheduleDelay > 0) {
            retryDelay = scheduleDelay;
        }
        if (retryFuture != null) {
            try {
                // Cancelling with interruption keeps at most one re-registration pending.
                retryFuture.cancel(true);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Unregistering clears both flags, while registerDownloadReceiver restores only its own
        // two filters; the data-scheme filter returns only when registerDataReceiver runs again.
        retryFuture = DownloadManager2.schedule(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}));
                unregisterDownloadReceiver();
                registerDownloadReceiver();
            }
        }, retryDelay, TimeUnit.SECONDS);
    }

    /**
     * The receiver is unregistered only when the main flag is set, and that one call also drops
     * the data filter, which is why onReceiverUnregistered depends on dataReceiverRegistered.
     */
    public void unregisterDownloadReceiver() {
        synchronized (downloadReceiver) {
            try {
                if (receiverRegistered) {
                    DownloadManager2.getAppContext().unregisterReceiver(downloadReceiver);
                    if (dataReceiverRegistered) {
                        if (receiverCallback != null) {
                            receiverCallback.onReceiverUnregistered();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both flags are cleared even if unregisterReceiver threw, so the next register call
            // always tries again.
            receiverRegistered = false;
            dataReceiverRegistered = false;
        }
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}));
    }

    private void registerRetryCallback() {
        // On API levels below 21 no retry listener is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DownloadRetryScheduler.setRetryListener(new DownloadRetryScheduler.RetryListener() {
                @Override
                public void onRetryScheduled(DownloadInfo downloadInfo, long delay, boolean isRecoverFailed, int recoverFailedCode) {
                    RetryJobSchedulerService.scheduleRetry(downloadInfo, delay, isRecoverFailed, recoverFailedCode);
                }
            });
        }
    }

    /**
     * The result is the code returned by handleInstallRequest, so calling this also runs that
     * install request; only a return of 1 gives true.
     */
    public static boolean isRetryEnabled(Context context, int downloadId) {
        return AppInstallHelper.handleInstallRequest(context, downloadId, true) == 1;
    }

    /**
     * Status codes 1 to 5, 7 and 8 pause the task, -4 and -1 restart it, -2 resumes it and -3
     * starts an install; any other code is ignored. Exceptions are printed and swallowed, so the
     * caller gets no sign of failure.
     */
    public void controlTask(Context context, final int downloadId, int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    Downloader.getInstance(context).pause(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -4:
            case -1:
                try {
                    Downloader.getInstance(context).restart(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -2:
                try {
                    Downloader.getInstance(context).resume(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -3:
                // 安装应用
                try {
                    AppInstallHelper.handleInstallRequest(context, downloadId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始下载
     *
     * @return downloadId
     */
    public int startDownload(DownloadRequestBuilder builder) {
        // A return value of 0 always means no task was started: missing builder or context, empty
        // url, empty save path or name, or any exception.
        if (builder == null || builder.getContext() == null) {
            return 0;
        }
        try {
            List<NameValue> extraHeaders = builder.getExtraHeaders();
            // The caller's headers are copied into a new list with a default header added when the
            // caller did not set it.
            List<NameValue> finalExtraHeaders = withDefaultHeaders(extraHeaders);

            String url = builder.getUrl();
            if (TextUtils.isEmpty(url)) {
                return 0;
            }
            // Zero marks the first attempt, which changes how resolveFileName picks a name and
            // makes startTask flag the save path as redirected.
            final int retryCount = builder.getAntiHijackErrorCode();
            boolean isFirst = retryCount == 0;
            String realFileName = null;
            String fileName = builder.getName();
            String title = builder.getTitle();
            String name;
            if (!TextUtils.isEmpty(fileName)) {
                name = fileName;
            } else {
                name = AppInstallHelper.resolveFileName(url, title, builder.getMimeType(), isFirst);
            }
            // Keeping the tail preserves the extension; a 300-character name loses its first 45
            // characters.
            if (name.length() > 255) {
                name = name.substring(name.length() - 255);
            }

            // The title is only the display name; the name on disk stays name.
            if (!TextUtils.isEmpty(title)) {
                realFileName = title;
            } else {
                realFileName = name;
            }
            String mimeType = builder.getMimeType();
            // The builder's mime type is overridden only when the name has this suffix and the
            // builder's value is not the default.
            if (name.endsWith(decrypt_string.decrypt(new int[]{}))
                && !AppInstallHelper.isDefaultValue(builder.getMimeType())) {
                mimeType = decrypt_string.decrypt(new int[]{});
            }
            String savePath = builder.getSavePath();
            if (TextUtils.isEmpty(builder.getSavePath())) {
                savePath = AppInstallHelper.getAppDownloadTag();
            }
            if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
                return 0;
            }
            // The id depends on both the key and the save path, so the same url saved to two
            // directories gives two separate tasks.
            String taskKey = builder.getTaskKey();
            if (TextUtils.isEmpty(taskKey)) {
                taskKey = url;
            }
            final int id = DownloadManager2.computeDownloadId(taskKey, savePath);

            // When this setting is on and a task with the same id already exists, its stored
            // settings JSON replaces the builder's; a parse failure keeps the builder's settings.
            final DownloadSettings udpateSettings = DownloadSettings.fromSettings(builder.getDownloadSetting());
            if (udpateSettings.isEnabled(decrypt_string.decrypt(new int[]{}))) {
                DownloadInfo cache = Downloader.getInstance(DownloadManager2.getAppContext()).getDownloadInfo(id);
                if (cache != null){
                    try {
                        JSONObject cacheJson = new JSONObject(cache.getDownloadSettingString());
                        builder.downloadSetting(cacheJson);
                    } catch (Throwable ex){
                        //ignored
                    }
                }
            }
            // Settings are bound to the id before getInstanceById reads them below.
            DownloadSettings.bindSettings(id, builder.getDownloadSetting());
            boolean deleteCacheIfExist = builder.isForce();
            DownloadSettings settings = DownloadSettings.getInstanceById(id);

            // force a fresh download when the file is already there but no task record exists for it
            if (settings.getIntOrDefault(decrypt_string.decrypt(new int[]{}), 1) == 1 && !deleteCacheIfExist
                    && NetworkUtils.isSameFile(savePath, name)
                    && Downloader.getInstance(builder.getContext()).getDownloadInfo(id) == null) {
                deleteCacheIfExist = true;
            }

            IDownloadListener nListener = builder.getNotificationListener();
            // A progress listener is created only if the caller gave none and some notification is
            // wanted; a caller-supplied NotificationInfo takes priority over the values built
            // here.
            final boolean showIndicatorDialog = builder.isShowNotification() || builder.isAutoInstallWithoutNotification();
            if (nListener == null && showIndicatorDialog) {
                if (builder.getNotificationInfo() != null) {
                    nListener = new NotificationProgressListener(builder.getNotificationInfo());
                } else {
                    nListener = new NotificationProgressListener(builder.getContext(),
                        id,
                        realFileName, savePath, name, builder.getExtra());
                }
            }


            // The anonymous depend reads downloadCallback at event time, so a callback set after
            // the task starts still gets events.
            DownloadDepend downloadDepend = builder.getDepend() != null ? builder.getDepend() : new DownloadDepend() {
                @Override
                public void onDownloadStatus(DownloadInfo downloadInfo, BaseException e, int status) {
                    if (downloadCallback != null) {
                        downloadCallback.handleDownloadEvent(downloadInfo, e, status);
                    }
                }
            };

            // Globally registered completion handlers are appended to the builder on every call.
            List<DownloadCompleteHandler> handlers = DownloadManager2.getDownloadCompleteHandlers();
            if (!handlers.isEmpty()) {
                for (DownloadCompleteHandler handler : handlers) {
                    builder.addDownloadCompleteHandler(handler);
                }
            }

            // If the caller's extra is not valid JSON, the exception leaves extra as the original
            // string, without the two flags.
            String extra = builder.getExtra();
            try {
                JSONObject extraJson;
                if (!TextUtils.isEmpty(extra)) {
                    extraJson = new JSONObject(extra);
                } else {
                    extraJson = new JSONObject();
                }
                extraJson.put(decrypt_string.decrypt(new int[]{}), builder.getExtraNotificationFlag());
                extraJson.put(decrypt_string.decrypt(new int[]{}), builder.isAutoInstallWithoutNotification());
                extra = extraJson.toString();
            } catch (Throwable e) {
                //ignored
            }

            boolean showNotification = builder.isShowNotification() || builder.isAutoInstallWithoutNotification();

            if (showNotification) {
                final DownloadSettings settings1 = DownloadSettings.getInstanceById(id);
                // The icon is fetched ahead of time only when this per-task setting is 1 or more.
                if (settings1.getInt(decrypt_string.decrypt(new int[]{})) >= 1) {
                    NotificationIconCache.getInstance().loadNotificationIcon(id, builder.getIconUrl());
                }
            }
            // The task takes the builder's own task key, which may be empty, while the id above
            // used the url in that case.
            DownloadTask task = Downloader.with(builder.getContext()).url(url)
                    .backUpUrls(builder.getBackUpUrls())
                    .name(name)
                    .title(realFileName)
                    .savePath(savePath)
                    .onlyWifi(builder.isOnlyWifi())
                    .extraHeaders(finalExtraHeaders)
                    .depend(downloadDepend)
                    .retryCount(builder.getRetryCount())
                    .backUpUrlRetryCount(builder.getBackUpUrlRetryCount())
                    .showNotification(showNotification)
                    .extra(extra)
                    .mimeType(mimeType)
                    .minProgressTimeMsInterval(builder.getMinProgressTimeMsInterval())
                    .maxProgressCount(builder.getMaxProgressCount())
                    .mainThreadListener(builder.getMainThreadListener())
                    .notificationListener(nListener)
                    .notificationEventListener(createNotifyListener(builder.getNotificationEventListener()))
                    .force(deleteCacheIfExist)
                    .autoResumed(builder.isAutoResumed())
                    .showNotificationForAutoResumed(builder.isShowNotificationForAutoResumed())
                    .needHttpsToHttpRetry(builder.isNeedHttpsToHttpRetry())
                    .packageName(builder.getPackageName())
                    .md5(builder.getMd5())
                    .expectFileLength(builder.getExpectFileLength())
                    .needRetryDelay(builder.isNeedRetryDelay())
                    .retryDelayTimeArray(builder.getRetryDelayTimeArray())
                    .needDefaultHttpServiceBackUp(builder.isNeedDefaultHttpServiceBackUp())
                    .needReuseFirstConnection(builder.isNeedReuseFirstConnection())
                    .needIndependentProcess(builder.isNeedIndependentProcess())
                    .enqueueType(builder.getEnqueueType())
                    .monitorDepend(builder.getMonitorDepend())
                    .headConnectionAvailable(builder.isHeadConnectionAvailable())
                    .fileUriProvider(builder.getFileUriProvider())
                    .diskSpaceHandler(builder.getDiskSpaceHandler())
                    .needChunkDowngradeRetry(builder.isNeedChunkDowngradeRetry())
                    .notificationClickCallback(builder.getNotificationClickCallback())
                    .downloadSetting(builder.getDownloadSetting())
                    .iconUrl(builder.getIconUrl())
                    .needSDKMonitor(builder.isNeedSDKMonitor())
                    .monitorScene(builder.getMonitorScene())
                    .extraMonitorStatus(builder.getExtraMonitorStatus())
                    .executorGroup(builder.getExecutorGroup())
                    .throttleNetSpeed(builder.getThrottleNetSpeed())
                    .distinctDirectory(builder.isDistinctDirectory())
                    .taskKey(builder.getTaskKey())
                    .setAutoInstall(builder.isAutoInstall())
                    ;

            if (task != null && !builder.getDownloadCompleteHandlers().isEmpty()) {
                task.setDownloadCompleteHandlers(builder.getDownloadCompleteHandlers());
            }
            if (task != null) {
                // The dialog appears only when notifications are wanted, the builder asks for it,
                // the activity is still alive and notifications are disabled. Both answers start
                // the task, so the dialog only delays the download, and the id is returned before
                // the user responds.
                if (showNotification && builder.isShowNotificationDialog() && builder.getActivity() != null && !builder.getActivity().isFinishing() && !NotificationDialogHelper.areNotificationsEnabled()) {
                    final DownloadTask task1 = task;
                    final String realFileName1 = realFileName;
                    final boolean isFirst1 = isFirst;
                    NotificationDialogHelper.showDialog(builder.getActivity(), new PermissionCallback() {
                        @Override
                        public void onPositive() {
                            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + realFileName1);
                            startTask(task1, retryCount, isFirst1);
                        }

                        @Override
                        public void onNegative() {
                            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + realFileName1);
                            startTask(task1, retryCount, isFirst1);
                        }
                    });
                } else {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{}) + realFileName);
                    startTask(task, retryCount, isFirst);
                    task.getDownloadInfo();
                }
            }
            return id;
        } catch (Throwable e) {
            // Any failure is reported to the builder's monitor with code 1003 and the method
            // returns 0.
            DownloadMonitor.reportToMonitorDepend(builder.getMonitorDepend(), null, new BaseException(1003, NetworkUtils.getErrorMessage(e, decrypt_string.decrypt(new int[]{}))), 0);
            Logger2.error(TAG, String.format(decrypt_string.decrypt(new int[]{}), e));
        }
        return 0;
    }

    /**
     * The download info is updated after download() is called; startTask never clears the
     * redirected flag, and findRedirectedInfo looks for it.
     */
    private void startTask(DownloadTask task, int mRetryCount, boolean isFirst) {
        if (task == null) {
            return;
        }
        task.download();
        DownloadInfo downloadInfo = task.getDownloadInfo();
        if (null != downloadInfo) {
            downloadInfo.setAntiHijackErrorCode(mRetryCount);
        }
        if (null != downloadInfo && isFirst) {
            downloadInfo.setSavePathRedirected(isFirst);
        }
    }

    /**
     * Each valid pair is copied into a new NameValue, so the caller's list and objects are never
     * changed; pairs with null or empty name or value are dropped, and duplicates are kept. The
     * header check is an exact, case-sensitive name match.
     */
    private List<NameValue> withDefaultHeaders(List<NameValue> extraHeaders) {
        List<NameValue> finalExtraHeaders = new ArrayList<>();
        String userAgentKey = decrypt_string.decrypt(new int[]{});
        boolean hasUA = false;
        if (extraHeaders != null && extraHeaders.size() > 0) {
            for (NameValue nameValue : extraHeaders) {
                if (null != nameValue && !TextUtils.isEmpty(nameValue.getName()) && !TextUtils.isEmpty(nameValue.getValue())) {
                    if (nameValue.getName().equals(userAgentKey)) {
                        hasUA = true;
                    }
                    NameValue nameValue1 = new NameValue(nameValue.getName(), nameValue.getValue());
                    finalExtraHeaders.add(nameValue1);
                }
            }
        }
        // A header needs a name: with none, the default one is left out.
        if (!hasUA && !TextUtils.isEmpty(userAgentKey)) {
            NameValue nameValue = new NameValue(userAgentKey, DeviceInfo.VERSION_INFO);
            finalExtraHeaders.add(nameValue);
        }
        return finalExtraHeaders;
    }

    /**
     * Returns the input unchanged, null included, unless the url ends with the suffix and the name
     * is not the default value.
     */
    public String resolveFileName(String url, String fileName) {
        if (!TextUtils.isEmpty(url) && url.endsWith(decrypt_string.decrypt(new int[]{}))
                && !AppInstallHelper.isDefaultValue(fileName)) {
            fileName = decrypt_string.decrypt(new int[]{});
        }
        return fileName;
    }

    /**
     * A null listener yields null, so the task gets no event listener at all.
     */
    private DownloadNotificationListener createNotifyListener(final NotificationEventListener listener) {
        if (listener == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            @Override
            public void onNotificationEvent(int event, DownloadInfo info, String msg, String path) {
                // Events 1, 3, 5, 6 and 7 go to onDownloadEvent, 8 to onInstallIntercept, 9 to
                // onInstallFail and 10 to onInstallSuccess; any other event code is dropped.
                switch (event) {
                    case 8:
                        listener.onInstallIntercept(event, info.getPackageName(), msg, path);
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        listener.onDownloadEvent(event, msg, info.getStatus(), info.getDownloadTime());
                        break;
                    case 9:
                        listener.onInstallFail(DownloadManager2.getAppContext(), msg);
                        break;
                    case 10:
                        listener.onInstallSuccess(info);
                        break;
                }
            }

            @Override
            public boolean shouldIntercept(boolean isDownloadFinished) {
                return listener.shouldIntercept(isDownloadFinished);
            }

            @Override
            public String getNotificationTag() {
                return listener.getNotificationTag();
            }
        };
    }

    /**
     * Directories are searched in this order and the first match wins: global save dir,
     * app-specific external Downloads, public Downloads, internal files dir. A null directory is
     * skipped, and any exception yields null.
     */
    public DownloadInfo findDownloadInfo(Context context, final String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        try {
            DownloadInfo info = findDownloadInfoInDir(context, url, getGlobalSaveDir());
            if (info == null) {
                info = findDownloadInfoInDir(context, url, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfoInDir(context, url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfoInDir(context, url, context.getFilesDir());
            }
            final DownloadSettings settings = DownloadSettings.getDefault();
            // Only when this setting is on does a miss fall back to a task whose save path was
            // marked as redirected.
            boolean needHijack = settings.isEnabled(decrypt_string.decrypt(new int[]{}));
            if (info == null && needHijack) {
                info = findRedirectedInfo(context, url);
            }
            return info;
        } catch (Throwable throwable) {
            Logger2.debug(TAG, String.format(decrypt_string.decrypt(new int[]{}), throwable.getMessage()));
        }
        return null;
    }

    private DownloadInfo findDownloadInfoInDir(Context context, String url, File downloadDir) {
        if (context == null || TextUtils.isEmpty(url) || downloadDir == null) {
            return null;
        }
        return Downloader.getInstance(context).getDownloadInfo(url, downloadDir.getAbsolutePath());
    }

    /**
     * Returns the first task for this url that startTask flagged on its first attempt, or null.
     */
    private DownloadInfo findRedirectedInfo(Context context, String url) {
        List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfoList(url);
        if (infos != null) {
            for (DownloadInfo info : infos) {
                if (info != null && info.isSavePathRedirected()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Only unfinished tasks with the fixed mime type below are listed.
     */
    public List<DownloadInfo> getUnCompletedDownloads(Context context) {
        return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public List<DownloadInfo> getDownloadingTasks(Context context) {
        return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public AppStatusListener getStatusListener() {
        return this.statusListener;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public ReserveWifiStatusListener getReserveWifiListener() {
        // Reads from Downloader while the setter writes through DownloadManager2, so both must
        // refer to the same listener store for a set value to read back.
        return Downloader.getInstance(DownloadManager2.getAppContext()).getReserveWifiStatusListener();
    }

    public void setReserveWifiListener(ReserveWifiStatusListener reserveWifiListener) {
        DownloadManager2.setReserveWifiStatusListener(reserveWifiListener);
    }

    public void setMonitor(MonitorDepend monitor) {
        this.monitor = monitor;
    }

    public MonitorDepend getMonitor() {
        return monitor;
    }

    public void setResumeHandler(ResumeHandler resumeHandler) {
        this.resumeHandler = resumeHandler;
    }

    public ResumeHandler getResumeHandler() {
        return resumeHandler;
    }

    /**
     * The ad downloader's hook (DownloadConfig2.init): it hears each started install where the
     * resume handler does.
     */
    public void setDownloadCallback(final DownloadCompletionListener listener) {
        // Shares the resumeHandler field with setResumeHandler, so whichever runs last wins, and
        // null clears any handler set earlier.
        this.resumeHandler = listener == null ? null : new ResumeHandler() {
            @Override
            public void handle(DownloadInfo info, String extra) {
                listener.onDownloadCompleted(info, extra);
            }
        };
    }

    public void startRetryMonitor(int delay) {
        // Uses the same gate as registerDataReceiver; a value of 0 or below turns off both
        // registration and retry.
        if (DownloadSettings.getDefault().getIntOrDefault(decrypt_string.decrypt(new int[]{}), 1) <= 0) {
            return;
        }
        // registerDataReceiver has already scheduled a retry with the settings delay; the next
        // call cancels it and, for a positive delay, replaces its length. Example:
        // startRetryMonitor(10) with setting 60 leaves one retry pending after 10 s.
        registerDataReceiver();
        scheduleRetry(delay);
    }

    /**
     * Read when the data filter is registered or removed, so it must be set before
     * registerDataReceiver to hear the first registration.
     */
    public void setReceiverCallback(ReceiverCallback receiverCallback) {
        this.receiverCallback = receiverCallback;
    }

    /**
     * Only takes effect if called before the first initLegacy call with a non-null context.
     */
    public void setDelayRegister(boolean delayRegister) {
        this.delayRegister = delayRegister;
    }
}
