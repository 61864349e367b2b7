package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.handler.DownloadHandler;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.EventHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadExecutor;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.downloader.RetryDelayProvider;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.notification.NotificationConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Mutable builder that collects the options for one download request. Setters store values exactly
 * as given, with no range or null checks, and return this so calls can be chained. Only the
 * listener list is guarded by a lock; the other fields are plain, so a builder should be filled in
 * on one thread.
 */
public class DownloadRequestBuilder {

    private Activity activity;
    private Context context;
    private String taskName;
    /**
     * Unlike most fields, showToast, allowResume, enabled, allowMobileData, verifyFile and
     * checkSignature default to true. maxConnections defaults to 5, bufferSize to 150 and
     * enqueueType to ENQUEUE_NONE; the other fields keep Java's zero, false or null.
     */
    private boolean showToast = true;
    private boolean paused;
    private boolean secure = false;
    private boolean allowResume = true;
    private IDownloadListener downloadListener;
    private IDownloadListener uiListener;
    private String title;
    /**
     * The default label is a string decoded at runtime when the builder is created; setLabel
     * replaces it, including with null.
     */
    private String label = decrypt_string.decrypt(new int[]{27328, 161, 176, 176, 172, 169, 163, 161, 180, 169, 175,
            174, 239, 182, 174, 164, 238, 161, 174, 164, 178, 175, 169, 164, 238, 176, 161, 163, 171, 161, 167, 165,
            237, 161, 178, 163, 168, 169, 182, 165});
    private boolean notifyEnabled;
    private boolean forceReplace;
    private boolean enabled = true;
    private boolean showProgress;
    private boolean highPriority;
    private boolean wifiOnly;
    private boolean allowMobileData = true;
    private boolean silent;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private String downloadUrl;
    private String packageName;
    private String packageHint;
    private boolean autoInstall;
    private String userAgent;
    private String agentName;
    private String fileDir;
    private String mimeType;
    private long totalBytes;
    private int maxConnections = 5;
    private boolean resumable;
    private int retryInterval;
    private boolean autoOpen;
    private List<NameValue> items;
    private boolean verifyFile = true;
    private String fileName;
    private int retryCount;
    /**
     * Starts as an empty list so addListener and getListeners never see null.
     */
    private List<DownloadCompleteHandler> listeners = new ArrayList<>();
    private boolean notifyOnFinish;
    private NotificationClickCallback interceptor;
    private NotificationConfig notification;
    private String language;
    private RetryDelayProvider downloader;
    private int bufferSize = 150;
    private DownloadStorage storage;
    private int threadCount;
    private DownloadExecutor downloadExecutor;
    private IDownloadFileUriProvider uriProvider;
    private DownloadHandler handler;
    private DownloadDepend policy;
    private DownloadMonitorDepend listener;
    private List<String> mirrorUrls;
    private EventHandler eventHandler;
    private JSONObject extraJson;
    private int maxRetries;
    private long timestamp;
    private int[] chunkSizes;
    private boolean deleteOnFail;
    private boolean checkSignature = true;

    public DownloadRequestBuilder(Context context, String taskName) {
        // Keeps the application context rather than the Context passed in, so the builder does not
        // hold on to that caller's object. A null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.taskName = taskName;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public Context getContext() {
        return this.context;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<NameValue> getItems() {
        return this.items;
    }

    public boolean isShowToast() {
        return this.showToast;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isAllowResume() {
        return this.allowResume;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public IDownloadListener getDownloadListener() {
        return this.downloadListener;
    }

    public IDownloadListener getUiListener() {
        return this.uiListener;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public NotificationConfig getNotification() {
        return this.notification;
    }

    public DownloadStorage getStorage() {
        return this.storage;
    }

    public DownloadExecutor getDownloadExecutor() {
        return this.downloadExecutor;
    }

    public boolean isNotifyOnFinish() {
        return this.notifyOnFinish;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot be used in a call chain.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getAgentName() {
        return this.agentName;
    }

    public String getFileDir() {
        return this.fileDir;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public int getMaxConnections() {
        return this.maxConnections;
    }

    public int getRetryInterval() {
        return this.retryInterval;
    }

    public boolean isForceReplace() {
        return this.forceReplace;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isShowProgress() {
        return this.showProgress;
    }

    public RetryDelayProvider getDownloader() {
        return this.downloader;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public boolean isHighPriority() {
        return this.highPriority;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public boolean isAllowMobileData() {
        return this.allowMobileData;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public EnqueueType getEnqueueType() {
        return this.enqueueType;
    }

    public boolean isAutoOpen() {
        return this.autoOpen;
    }

    public String getLanguage() {
        return this.language;
    }

    public DownloadMonitorDepend getListener() {
        return this.listener;
    }

    public DownloadDepend getPolicy() {
        return this.policy;
    }

    public DownloadHandler getHandler() {
        return this.handler;
    }

    public IDownloadFileUriProvider getUriProvider() {
        return this.uriProvider;
    }

    public NotificationClickCallback getInterceptor() {
        return this.interceptor;
    }

    /**
     * Returns the live internal list, not a copy. Adding through it bypasses the null and
     * duplicate checks in addListener, and iterating it while another thread adds needs
     * synchronized on the same list.
     */
    public List<DownloadCompleteHandler> getListeners() {
        return this.listeners;
    }

    public String getPackageHint() {
        return this.packageHint;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isVerifyFile() {
        return this.verifyFile;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int[] getChunkSizes() {
        return this.chunkSizes;
    }

    public boolean isDeleteOnFail() {
        return this.deleteOnFail;
    }

    public boolean isCheckSignature() {
        return this.checkSignature;
    }

    public DownloadRequestBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloadRequestBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public DownloadRequestBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through the getter. setMirrorUrls and setExtraJson behave the same way.
     */
    public DownloadRequestBuilder setItems(List<NameValue> items) {
        this.items = items;
        return this;
    }

    public DownloadRequestBuilder setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public DownloadRequestBuilder setPackageHint(String packageHint) {
        this.packageHint = packageHint;
        return this;
    }

    public DownloadRequestBuilder setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    public DownloadRequestBuilder setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public DownloadRequestBuilder setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadRequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public DownloadRequestBuilder setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public DownloadRequestBuilder setNotifyOnFinish(boolean notifyOnFinish) {
        this.notifyOnFinish = notifyOnFinish;
        return this;
    }

    public DownloadRequestBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public DownloadRequestBuilder setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public DownloadRequestBuilder setFileDir(String fileDir) {
        this.fileDir = fileDir;
        return this;
    }

    public DownloadRequestBuilder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    /**
     * Zero or negative values are stored unchanged; the builder does not enforce the default of 5
     * as a floor.
     */
    public DownloadRequestBuilder setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    public DownloadRequestBuilder setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }

    public DownloadRequestBuilder setForceReplace(boolean forceReplace) {
        this.forceReplace = forceReplace;
        return this;
    }

    public DownloadRequestBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public DownloadRequestBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public DownloadRequestBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DownloadRequestBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public DownloadRequestBuilder setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
        return this;
    }

    /**
     * wifiOnly and allowMobileData are separate flags, and the builder does not reconcile them.
     * For example, wifiOnly true together with the default allowMobileData true is stored as is.
     */
    public DownloadRequestBuilder setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * Overrides the default of 150 without any bounds check.
     */
    public DownloadRequestBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public DownloadRequestBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadRequestBuilder setAllowMobileData(boolean allowMobile) {
        this.allowMobileData = allowMobile;
        return this;
    }

    /**
     * Null is accepted and replaces the ENQUEUE_NONE default.
     */
    public DownloadRequestBuilder setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadRequestBuilder setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public DownloadRequestBuilder setUriProvider(IDownloadFileUriProvider uriProvider) {
        this.uriProvider = uriProvider;
        return this;
    }

    public DownloadRequestBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFileName() {
        return this.fileName;
    }

    public DownloadRequestBuilder setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public List<String> getMirrorUrls() {
        return this.mirrorUrls;
    }

    public DownloadRequestBuilder setMirrorUrls(List<String> mirrorUrls) {
        this.mirrorUrls = mirrorUrls;
        return this;
    }

    public EventHandler getEventHandler() {
        return this.eventHandler;
    }

    public DownloadRequestBuilder setEventHandler(EventHandler handler) {
        this.eventHandler = handler;
        return this;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    public DownloadRequestBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    /**
     * A null listener is ignored, and one already present (by equals) is not added again, so the
     * list never holds duplicates or nulls through this path. The lock on the list keeps two
     * concurrent adds of the same listener from both passing the contains check. The method
     * returns this whether or not anything was added.
     */
    public DownloadRequestBuilder addListener(DownloadCompleteHandler listener) {
        synchronized (this.listeners) {
            if (listener != null) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
            return this;
        }
    }

    public DownloadRequestBuilder setDeleteOnFail(boolean deleteOnFail) {
        this.deleteOnFail = deleteOnFail;
        return this;
    }

    public DownloadRequestBuilder setCheckSignature(boolean checkSignature) {
        this.checkSignature = checkSignature;
        return this;
    }
}
