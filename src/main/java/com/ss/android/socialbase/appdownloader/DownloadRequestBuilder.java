/*
 * Collects the options for one download in a mutable, chainable holder. The constructor fixes the
 * application context and the URL. Each setter stores one value and returns the same builder, and
 * the matching getter reads it back unchanged. No setter validates or copies its argument, so the
 * last call for a field wins, and lists, arrays and JSON objects stay shared with the caller. The
 * only locking guards the completion-handler list, where adds synchronize on the list itself.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.NotificationEventListener;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.notification.NotificationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadRequestBuilder {

    /**
     * Set only by the constructor and never replaced, so it is always the application context and
     * never a short-lived one passed in.
     */
    private Context context;
    /**
     * Fixed at construction with no setter, so getUrl always returns the constructor argument,
     * even if that was null.
     */
    private String url;
    /**
     * Unlike most fields, showNotification, headConnectionAvailable and autoInstall default to
     * true. retryCount defaults to 5, minProgressTimeMsInterval to 150 and enqueueType to
     * ENQUEUE_NONE; the other fields keep Java's zero, false or null.
     */
    private Activity activity;
    private String name;
    private String title;
    private String savePath;
    /**
     * Stored by reference and null until set. Later changes the caller makes to the list show
     * through getBackUpUrls.
     */
    private List<String> backUpUrls;
    private boolean onlyWifi;
    /**
     * Set by the method named headers, not by one called extraHeaders. Held by reference and null
     * until set.
     */
    private List<NameValue> extraHeaders;
    private DownloadDepend depend;
    private int retryCount = 5;
    private int backUpUrlRetryCount;
    private boolean showNotification = true;
    private boolean autoInstallWithoutNotification;
    private boolean showNotificationDialog;
    private boolean extraNotificationFlag;
    private NotificationItem notificationInfo;
    private String extra;
    /**
     * The default type is a string decoded at runtime when the builder is created; mimeType
     * replaces it, including with null.
     */
    private String mimeType = decrypt_string.decrypt(new int[]{27328, 161, 176, 176, 172, 169, 163, 161, 180, 169, 175,
            174, 239, 182, 174, 164, 238, 161, 174, 164, 178, 175, 169, 164, 238, 176, 161, 163, 171, 161, 167, 165,
            237, 161, 178, 163, 168, 169, 182, 165});
    private int minProgressTimeMsInterval = 150;
    private int maxProgressCount;
    private IDownloadListener mainThreadListener;
    private IDownloadListener notificationListener;
    private NotificationEventListener notificationEventListener;
    private boolean force;
    private boolean autoResumed;
    private boolean showNotificationForAutoResumed;
    private boolean needHttpsToHttpRetry;
    private String packageName;
    private String md5;
    private long expectFileLength;
    private boolean needRetryDelay;
    private String retryDelayTimeArray;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needIndependentProcess;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private DownloadMonitorDepend monitorDepend;
    private boolean headConnectionAvailable = true;
    private IDownloadFileUriProvider fileUriProvider;
    private DiskSpaceHandler diskSpaceHandler;
    private boolean needChunkDowngradeRetry;
    private NotificationClickCallback notificationClickCallback;
    /**
     * The caller's own JSONObject is stored, not a snapshot.
     */
    private JSONObject downloadSetting;
    private String iconUrl;
    private boolean needSDKMonitor;
    private String monitorScene;
    private int[] extraMonitorStatus;
    private int executorGroup;
    private long throttleNetSpeed;
    private boolean distinctDirectory;
    private String taskKey;
    private boolean autoInstall = true;
    private int antiHijackErrorCode;
    private DownloadEventHandler eventHandler;
    /**
     * Starts as an empty list so addDownloadCompleteHandler and getDownloadCompleteHandlers never
     * see null.
     */
    private List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    /**
     * The context is dereferenced at once, so a null context throws NullPointerException here. url
     * is stored without any check.
     */
    public DownloadRequestBuilder(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    /**
     * Returns the application context derived from the constructor argument, not the argument
     * itself.
     */
    public Context getContext() {
        return this.context;
    }

    public String getUrl() {
        return this.url;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Kept apart from context, so the Activity is stored exactly as given while context remains
     * the application context.
     */
    public DownloadRequestBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Like every setter in this builder, it stores the argument as is, including null, and returns
     * this so calls can be chained. Calling it twice keeps only the second value.
     */
    public DownloadRequestBuilder name(String name) {
        this.name = name;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public DownloadRequestBuilder title(String title) {
        this.title = title;
        return this;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public DownloadRequestBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Returns the same list object passed to backUpUrls, or null if backUpUrls was never called.
     */
    public List<String> getBackUpUrls() {
        return this.backUpUrls;
    }

    /**
     * The list is not copied: adding to or clearing it afterwards changes what this builder
     * reports.
     */
    public DownloadRequestBuilder backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public boolean isOnlyWifi() {
        return this.onlyWifi;
    }

    public DownloadRequestBuilder onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    /**
     * Returns the list passed to headers, or null if headers was never called.
     */
    public List<NameValue> getExtraHeaders() {
        return this.extraHeaders;
    }

    /**
     * Sets the extraHeaders field. Passing null clears any list set earlier.
     */
    public DownloadRequestBuilder headers(List<NameValue> extraHeaders) {
        this.extraHeaders = extraHeaders;
        return this;
    }

    public DownloadDepend getDepend() {
        return this.depend;
    }

    public DownloadRequestBuilder depend(DownloadDepend depend) {
        this.depend = depend;
        return this;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * There is no bounds check: 0 or a negative count is stored as given and overwrites the preset
     * count.
     */
    public DownloadRequestBuilder retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getBackUpUrlRetryCount() {
        return this.backUpUrlRetryCount;
    }

    public DownloadRequestBuilder backUpUrlRetryCount(int backUpUrlRetryCount) {
        this.backUpUrlRetryCount = backUpUrlRetryCount;
        return this;
    }

    public boolean isShowNotification() {
        return this.showNotification;
    }

    /**
     * Only a false argument changes anything, because this flag starts out true.
     */
    public DownloadRequestBuilder showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean isAutoInstallWithoutNotification() {
        return this.autoInstallWithoutNotification;
    }

    public DownloadRequestBuilder autoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
        this.autoInstallWithoutNotification = autoInstallWithoutNotification;
        return this;
    }

    public boolean isShowNotificationDialog() {
        return this.showNotificationDialog;
    }

    public DownloadRequestBuilder showNotificationDialog(boolean showNotificationDialog) {
        this.showNotificationDialog = showNotificationDialog;
        return this;
    }

    public boolean getExtraNotificationFlag() {
        return this.extraNotificationFlag;
    }

    public DownloadRequestBuilder extraNotificationFlag(boolean extraNotificationFlag) {
        this.extraNotificationFlag = extraNotificationFlag;
        return this;
    }

    public NotificationItem getNotificationInfo() {
        return this.notificationInfo;
    }

    public DownloadRequestBuilder notificationInfo(NotificationItem notificationInfo) {
        this.notificationInfo = notificationInfo;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public DownloadRequestBuilder extra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public DownloadRequestBuilder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public int getMinProgressTimeMsInterval() {
        return this.minProgressTimeMsInterval;
    }

    /**
     * Any int, including 0 or a negative value, overwrites the preset interval unchanged. Nothing
     * here compares it with maxProgressCount.
     */
    public DownloadRequestBuilder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        this.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public int getMaxProgressCount() {
        return this.maxProgressCount;
    }

    /**
     * Zero until set. It is stored on its own, with no link to minProgressTimeMsInterval.
     */
    public DownloadRequestBuilder maxProgressCount(int maxProgressCount) {
        this.maxProgressCount = maxProgressCount;
        return this;
    }

    public IDownloadListener getMainThreadListener() {
        return this.mainThreadListener;
    }

    public DownloadRequestBuilder mainThreadListener(IDownloadListener mainThreadListener) {
        this.mainThreadListener = mainThreadListener;
        return this;
    }

    public IDownloadListener getNotificationListener() {
        return this.notificationListener;
    }

    public DownloadRequestBuilder notificationListener(IDownloadListener notificationListener) {
        this.notificationListener = notificationListener;
        return this;
    }

    public NotificationEventListener getNotificationEventListener() {
        return this.notificationEventListener;
    }

    public DownloadRequestBuilder notificationEventListener(NotificationEventListener notificationEventListener) {
        this.notificationEventListener = notificationEventListener;
        return this;
    }

    public boolean isForce() {
        return this.force;
    }

    public DownloadRequestBuilder force(boolean force) {
        this.force = force;
        return this;
    }

    public boolean isAutoResumed() {
        return this.autoResumed;
    }

    public DownloadRequestBuilder autoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
        return this;
    }

    public boolean isShowNotificationForAutoResumed() {
        return this.showNotificationForAutoResumed;
    }

    public DownloadRequestBuilder showNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
        this.showNotificationForAutoResumed = showNotificationForAutoResumed;
        return this;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return this.needHttpsToHttpRetry;
    }

    public DownloadRequestBuilder needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        this.needHttpsToHttpRetry = needHttpsToHttpRetry;
        return this;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public DownloadRequestBuilder packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getMd5() {
        return this.md5;
    }

    public DownloadRequestBuilder md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public long getExpectFileLength() {
        return this.expectFileLength;
    }

    /**
     * A long, so lengths above Integer.MAX_VALUE (2147483647) fit without overflow. It stays 0
     * until this is called.
     */
    public DownloadRequestBuilder expectFileLength(long expectFileLength) {
        this.expectFileLength = expectFileLength;
        return this;
    }

    public boolean isNeedRetryDelay() {
        return this.needRetryDelay;
    }

    public DownloadRequestBuilder needRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
        return this;
    }

    public String getRetryDelayTimeArray() {
        return this.retryDelayTimeArray;
    }

    /**
     * Kept as the raw string given. Nothing in this builder parses or checks its format.
     */
    public DownloadRequestBuilder retryDelayTimeArray(String retryDelayTimeArray) {
        this.retryDelayTimeArray = retryDelayTimeArray;
        return this;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return this.needDefaultHttpServiceBackUp;
    }

    public DownloadRequestBuilder needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        this.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
        return this;
    }

    public boolean isNeedReuseFirstConnection() {
        return this.needReuseFirstConnection;
    }

    public DownloadRequestBuilder needReuseFirstConnection(boolean needReuseFirstConnection) {
        this.needReuseFirstConnection = needReuseFirstConnection;
        return this;
    }

    public boolean isNeedIndependentProcess() {
        return this.needIndependentProcess;
    }

    public DownloadRequestBuilder needIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
        return this;
    }

    public EnqueueType getEnqueueType() {
        return this.enqueueType;
    }

    /**
     * Passing null overwrites ENQUEUE_NONE, after which getEnqueueType returns null.
     */
    public DownloadRequestBuilder enqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadMonitorDepend getMonitorDepend() {
        return this.monitorDepend;
    }

    public DownloadRequestBuilder monitorDepend(DownloadMonitorDepend monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    public boolean isHeadConnectionAvailable() {
        return this.headConnectionAvailable;
    }

    /**
     * Only false changes the value, since the field starts as true.
     */
    public DownloadRequestBuilder headConnectionAvailable(boolean headConnectionAvailable) {
        this.headConnectionAvailable = headConnectionAvailable;
        return this;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return this.fileUriProvider;
    }

    public DownloadRequestBuilder fileUriProvider(IDownloadFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
        return this;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return this.diskSpaceHandler;
    }

    public DownloadRequestBuilder diskSpaceHandler(DiskSpaceHandler diskSpaceHandler) {
        this.diskSpaceHandler = diskSpaceHandler;
        return this;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return this.needChunkDowngradeRetry;
    }

    public DownloadRequestBuilder needChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
        this.needChunkDowngradeRetry = needChunkDowngradeRetry;
        return this;
    }

    public NotificationClickCallback getNotificationClickCallback() {
        return this.notificationClickCallback;
    }

    public DownloadRequestBuilder notificationClickCallback(NotificationClickCallback notificationClickCallback) {
        this.notificationClickCallback = notificationClickCallback;
        return this;
    }

    public JSONObject getDownloadSetting() {
        return this.downloadSetting;
    }

    /**
     * Any puts made later on the same JSONObject also change what getDownloadSetting returns.
     */
    public DownloadRequestBuilder downloadSetting(JSONObject downloadSetting) {
        this.downloadSetting = downloadSetting;
        return this;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public DownloadRequestBuilder iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public boolean isNeedSDKMonitor() {
        return this.needSDKMonitor;
    }

    public DownloadRequestBuilder needSDKMonitor(boolean needSDKMonitor) {
        this.needSDKMonitor = needSDKMonitor;
        return this;
    }

    public String getMonitorScene() {
        return this.monitorScene;
    }

    public DownloadRequestBuilder monitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
        return this;
    }

    /**
     * Returns the stored array itself, so writes to its elements change the builder's state.
     */
    public int[] getExtraMonitorStatus() {
        return this.extraMonitorStatus;
    }

    /**
     * The array is stored, not copied. Element changes made after this call are visible through
     * getExtraMonitorStatus.
     */
    public DownloadRequestBuilder extraMonitorStatus(int[] extraMonitorStatus) {
        this.extraMonitorStatus = extraMonitorStatus;
        return this;
    }

    public int getExecutorGroup() {
        return this.executorGroup;
    }

    public DownloadRequestBuilder executorGroup(int executorGroup) {
        this.executorGroup = executorGroup;
        return this;
    }

    public long getThrottleNetSpeed() {
        return this.throttleNetSpeed;
    }

    /**
     * A long, left at 0 until set. No range or sign check is made.
     */
    public DownloadRequestBuilder throttleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
        return this;
    }

    public boolean isDistinctDirectory() {
        return this.distinctDirectory;
    }

    public DownloadRequestBuilder distinctDirectory(boolean distinctDirectory) {
        this.distinctDirectory = distinctDirectory;
        return this;
    }

    public String getTaskKey() {
        return this.taskKey;
    }

    public DownloadRequestBuilder taskKey(String taskKey) {
        this.taskKey = taskKey;
        return this;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    /**
     * This flag starts true, so only a false argument changes it.
     */
    public DownloadRequestBuilder autoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public int getAntiHijackErrorCode() {
        return this.antiHijackErrorCode;
    }

    public DownloadRequestBuilder antiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
        return this;
    }

    public DownloadEventHandler getEventHandler() {
        return this.eventHandler;
    }

    public DownloadRequestBuilder eventHandler(DownloadEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    /**
     * Returns the live internal list, not a copy. Adding through it bypasses the null and
     * duplicate checks in addDownloadCompleteHandler, and iterating it while another thread adds
     * needs synchronized on the same list.
     */
    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return this.downloadCompleteHandlers;
    }

    /**
     * A null handler is ignored, and one already present (by equals) is not added again, so the
     * list never holds duplicates or nulls through this path. The lock on the list keeps two
     * concurrent adds of the same handler from both passing the contains check. The method
     * returns this whether or not anything was added.
     */
    public DownloadRequestBuilder addDownloadCompleteHandler(DownloadCompleteHandler handler) {
        synchronized (this.downloadCompleteHandlers) {
            if (handler != null) {
                if (!this.downloadCompleteHandlers.contains(handler)) {
                    this.downloadCompleteHandlers.add(handler);
                }
            }
            return this;
        }
    }
}
