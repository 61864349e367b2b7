/*
 * Holds the state of one ad download: its identity and app details, event and controller settings,
 * and progress data such as retry and fail counts, timestamps and status flags. The public
 * constructors copy values out of a DownloadModel, DownloadEventConfig and DownloadController. The
 * build methods go the other way and create a new AdDownloadModel, AdDownloadEventConfig or
 * AdDownloadController from the current fields on every call; the AdInfo getters answer through
 * them. toJson flattens the record into a JSONObject, and fromJson rebuilds one through the
 * private constructor and the setters, with every key produced at run time by
 * decrypt_string.decrypt. The three public AtomicBoolean request flags and the two synchronized
 * increment methods are the only members whose updates are atomic.
 */
package com.ss.android.downloadad.api.info;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Instances come from one of two places. The public constructors dereference the model, config and
 * controller they receive, so none of them may be null. fromJson starts from the private
 * constructor, so only the field initializers apply before its setters run.
 */
public class AdDownloadInfo implements AdInfo {

    private long adId;
    private long extraValue;
    private String logExtra;
    private String packageName;
    /**
     * Held by reference. getExtra hands out this same object, and buildAdDownloadModel passes it
     * on, so a caller that mutates it changes what a later toJson call writes.
     */
    private JSONObject extra;
    /**
     * Starts at 1 and is never set by the constructors, so only setOpenMode or fromJson change it.
     * fromJson reads it with optInt and no default, so a missing key gives 0, not 1.
     */
    private int openMode = 1;
    /**
     * Defaults to true, and fromJson also falls back to true when the key is missing, so a
     * restored record counts as an ad unless it is told otherwise.
     */
    private boolean ad = true;
    /**
     * Set to the construction time. setCreateTime drops values that are zero or negative, so once
     * createTime is positive it can be replaced only by another positive value.
     */
    private long createTime;
    private int versionCode;
    private String versionName;
    private int subVersion;
    private boolean enableV3Event;
    private int dialogCount;
    private String clickButtonTag;
    private String refer;
    private String downloadUrl;
    /**
     * Its initializer is overwritten by the controller's value in the full constructor. It keeps
     * false only for records built by fromJson without that key.
     */
    private boolean enableBackDialog = false;
    private String openUrl;
    private String webUrl;
    /**
     * Starts at 1 and is not set from the model or controller. Unlike openMode, fromJson falls
     * back to 1 when the key is missing.
     */
    private int showStyle = 1;
    /**
     * Starts at -1 and is neither written by toJson nor read by fromJson, so a restored record
     * also has -1 until setEndTime is called.
     */
    private long endTime = -1;
    private String appName;
    private String appIcon;
    private int linkMode;
    private int downloadMode;
    private int modelType;
    private int retryCount = 0;
    private int failCount = 0;
    /**
     * Only setFailedResumeCount changes this count, and it is left out of the JSON form, so a
     * restored record starts at 0.
     */
    private int failedResumeCount;
    private boolean deeplinkOpened;
    private boolean autoDownload = false;
    private String channel;
    private boolean paused;
    private long pauseTime;
    private boolean pending;
    private String mimeType;
    private int downloadStatus;
    private String filePath;
    private boolean patchApply = false;
    /**
     * The transient modifier keeps this flag out of Java serialization, and toJson never writes
     * it, so it reads false again after either kind of restore.
     */
    private transient boolean loggedStart;
    private int progressCount;
    private long startTime;
    private long lastResumeTime;
    private boolean enableNewActivity = true;
    /**
     * These three flags are final, so the references never change. They are read and written
     * through get and set without taking the instance lock. toJson stores a snapshot of each flag,
     * and fromJson sets them on the new instance.
     */
    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);
    public final AtomicBoolean pauseRequested = new AtomicBoolean(false);
    public final AtomicBoolean resumeRequested = new AtomicBoolean(false);
    /**
     * completed, valid, intercepted, finished and silent, like paused, retrying and
     * deeplinkOpened, are not part of the JSON form, so fromJson leaves them all false.
     */
    private boolean completed;
    private boolean autoDownloadOnCardShow;
    private boolean enableComplianceDialog = true;
    private boolean valid;
    private boolean intercepted;
    private boolean finished;
    private boolean silent;
    private boolean enableAlert = true;
    /**
     * Both default to true, are copied from the controller, and are stored in JSON as 1 or 0.
     */
    protected boolean enableAh = true;
    protected boolean enableAm = true;
    private long retryTime;
    private boolean retrying;
    private boolean notificationSent;
    private String taskKey;
    private long sentTime;
    /**
     * A value of 0 means no update has been recorded; getLastUpdateTime then reports createTime
     * instead.
     */
    private long lastUpdateTime;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * ++ reads, adds and writes in three steps. Holding the instance lock keeps two concurrent
     * calls from both reading the same old count, so both increments count.
     */
    public synchronized void incrementRetryCount() {
        ++retryCount;
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int failedResumeCount) {
        this.failedResumeCount = failedResumeCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * Same locking as incrementRetryCount, so concurrent failures from two threads raise the count
     * by 2.
     */
    public synchronized void incrementFailCount() {
        ++failCount;
    }

    /**
     * Only fromJson calls this. Every field keeps its initializer, so for example openMode is 1,
     * showStyle is 1, endTime is -1 and createTime is 0 until the setters run.
     */
    private AdDownloadInfo() {
    }

    /**
     * Delegates with subVersion 0.
     */
    public AdDownloadInfo(DownloadModel model, DownloadEventConfig eventConfig, DownloadController downloadController) {
        this(model, eventConfig, downloadController, 0);
    }

    /**
     * Copies model, event config and controller values in one pass. The status fields, counters
     * and openMode, showStyle and endTime keep their initializers.
     */
    public AdDownloadInfo(DownloadModel model, DownloadEventConfig eventConfig, DownloadController downloadController, int subVersion) {
        this.adId = model.getId();
        this.extraValue = model.getExtraValue();
        this.logExtra = model.getLogExtra();
        this.packageName = model.getPackageName();
        this.extra = model.getExtra();
        this.ad = model.isAd();
        this.versionCode = model.getVersionCode();
        this.versionName = model.getVersionName();
        this.downloadUrl = model.getDownloadUrl();
        // The model's deep link may be absent. In that case openUrl and webUrl stay null, and
        // buildAdDownloadModel later wraps both nulls in a DeepLink.
        if (model.getDeepLink() != null) {
            this.openUrl = model.getDeepLink().getOpenUrl();
            this.webUrl = model.getDeepLink().getWebUrl();
        }
        this.modelType = model.getModelType();
        this.appName = model.getName();
        this.appIcon = model.getAppIcon();
        this.mimeType = model.getMimeType();
        this.clickButtonTag = eventConfig.getClickButtonTag();
        this.refer = eventConfig.getRefer();
        this.enableV3Event = eventConfig.isEnableV3Event();
        this.enableBackDialog = downloadController.isEnableBackDialog();
        this.linkMode = downloadController.getLinkMode();
        this.downloadMode = downloadController.getDownloadMode();
        this.enableComplianceDialog = downloadController.enableShowComplianceDialog();
        this.autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        this.enableNewActivity = downloadController.enableNewActivity();
        this.enableAh = downloadController.enableAH();
        this.enableAm = downloadController.enableAM();
        this.subVersion = subVersion;
        // One clock reading feeds both fields, so a new record's last update equals its creation
        // time; a record built at 1000 ms has 1000 for both.
        long now = System.currentTimeMillis();
        this.createTime = now;
        this.lastUpdateTime = now;

        this.patchApply = model.shouldDownloadWithPatchApply();

        // Only an AdDownloadModel supplies a task key; any other DownloadModel leaves taskKey
        // null.
        if (model instanceof AdDownloadModel) {
            AdDownloadModel adDownloadModel = (AdDownloadModel) model;
            this.taskKey = adDownloadModel.getTaskKey();
        }
    }

    // Falls back to the creation time while no update time has been recorded.
    public long getLastUpdateTime() {
        // For example, with createTime 5000 and no update recorded, this returns 5000. Once
        // setLastUpdateTime(7000) is called it returns 7000.
        if (lastUpdateTime == 0) {
            return createTime;
        }
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastResumeTime(long lastResumeTime) {
        this.lastResumeTime = lastResumeTime;
    }

    public int getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(int progressCount) {
        this.progressCount = progressCount;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // setCreateTime(0) and setCreateTime(-5) are both ignored and keep the earlier time. In
        // fromJson this means a non-positive stored value leaves the 0 from the private
        // constructor.
        if (createTime > 0) {
            this.createTime = createTime;
        }
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    @Override
    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    @Override
    public int getSubVersion() {
        return subVersion;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public int getShowStyle() {
        return showStyle;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setClickButtonTag(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setDeeplinkOpened(boolean deeplinkOpened) {
        this.deeplinkOpened = deeplinkOpened;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public long getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPatchApply() {
        return patchApply;
    }

    public void setPatchApply(boolean patchApply) {
        this.patchApply = patchApply;
    }

    public boolean isLoggedStart() {
        return loggedStart;
    }

    public void setLoggedStart(boolean loggedStart) {
        this.loggedStart = loggedStart;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setEnableComplianceDialog(boolean enableComplianceDialog) {
        this.enableComplianceDialog = enableComplianceDialog;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public void setEnableAlert(boolean enableAlert) {
        this.enableAlert = enableAlert;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    public boolean isNotificationSent() {
        return notificationSent;
    }

    public void setNotificationSent(boolean notificationSent) {
        this.notificationSent = notificationSent;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Builds a new JSONObject on every call with one entry per serialized field. org.json removes
     * a key when put is given a null value, so null strings or a null extra are left out of the
     * result instead of being stored. If any put throws, the entries already written stay in
     * place, the exception goes to the global exception callback, and the partial object is still
     * returned, never null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each key is computed by decrypt_string.decrypt on every call. These arrays are not
            // the same literal arrays that fromJson passes, so whether the two methods agree on a
            // key depends only on what decrypt returns.
            json.put(decrypt_string.decrypt(new int[]{25234, 255, 219, 246}), adId);
            json.put(decrypt_string.decrypt(new int[]{29160, 133, 173, 144, 156, 190, 137, 132, 157, 141}), extraValue);
            json.put(decrypt_string.decrypt(new int[]{52228, 105, 72, 107, 99, 65, 124, 112, 118, 101}), logExtra);
            json.put(decrypt_string.decrypt(new int[]{3865, 116, 93, 118, 110, 119, 117, 118, 120, 125, 74, 109, 120, 109, 108, 106}), openMode);
            json.put(decrypt_string.decrypt(new int[]{65211, 214, 235, 218, 216, 208, 218, 220, 222, 245, 218, 214, 222}), packageName);
            json.put(decrypt_string.decrypt(new int[]{20118, 251, 223, 229, 215, 242}), ad);
            json.put(decrypt_string.decrypt(new int[]{58958, 35, 26, 39, 35, 43, 29, 58, 47, 35, 62}), createTime);
            json.put(decrypt_string.decrypt(new int[]{19360, 205, 229, 216, 212, 210, 193, 211}), extra);
            json.put(decrypt_string.decrypt(new int[]{54758, 139, 176, 131, 148, 149, 143, 137, 136, 165, 137, 130, 131}), versionCode);
            json.put(decrypt_string.decrypt(new int[]{1272, 149, 174, 157, 138, 139, 145, 151, 150, 182, 153, 149, 157}), versionName);
            json.put(decrypt_string.decrypt(new int[]{38598, 171, 130, 169, 177, 168, 170, 169, 167, 162, 143, 162}), subVersion);
            json.put(decrypt_string.decrypt(new int[]{25735, 234, 206, 244, 209, 180, 194, 241, 226, 233, 243}), enableV3Event);
            json.put(decrypt_string.decrypt(new int[]{22926, 227, 221, 237, 235, 224, 235}), dialogCount);
            json.put(decrypt_string.decrypt(new int[]{45994, 199, 239, 220, 207, 196, 222, 254, 203, 205}), clickButtonTag);
            json.put(decrypt_string.decrypt(new int[]{59906, 111, 71, 116, 103, 108, 118, 80, 103, 100, 103, 112}), refer);
            json.put(decrypt_string.decrypt(new int[]{62038, 59, 18, 57, 33, 56, 58, 57, 55, 50, 3, 36, 58}), downloadUrl);
            json.put(decrypt_string.decrypt(new int[]{46878, 115, 91, 112, 127, 124, 114, 123, 92, 127, 125, 117, 90, 119, 127, 114, 113, 121}), enableBackDialog);
            // get() takes a snapshot of each request flag; another thread may change it right
            // after it has been written.
            json.put(decrypt_string.decrypt(new int[]{1035, 99, 106, 120, 88, 110, 101, 111, 66, 101, 120, 127, 106, 103, 103, 77, 98, 101, 98, 120, 99}), cancelRequested.get());
            json.put(decrypt_string.decrypt(new int[]{56261, 173, 164, 182, 150, 160, 171, 161, 129, 170, 178, 171, 169, 170, 164, 161, 131, 164, 172, 169, 160, 161, 131, 172, 171, 164, 169, 169, 188}), pauseRequested.get());
            json.put(decrypt_string.decrypt(new int[]{31608, 16, 25, 11, 60, 23, 42, 29, 26, 23, 23, 12, 53, 25, 10, 19, 29, 12, 49, 22, 11, 12, 25, 20, 20, 62, 17, 22, 17, 11, 16, 59, 16, 29, 27, 19}), resumeRequested.get());
            json.put(decrypt_string.decrypt(new int[]{41941, 184, 153, 180, 166, 161, 147, 180, 188, 185, 176, 177, 144, 167, 167, 150, 186, 177, 176}), downloadStatus);
            json.put(decrypt_string.decrypt(new int[]{18476, 65, 96, 77, 95, 88, 106, 77, 69, 64, 73, 72, 105, 94, 94, 97, 95, 75}), filePath);
            json.put(decrypt_string.decrypt(new int[]{47640, 117, 87, 104, 125, 118, 77, 106, 116}), openUrl);
            json.put(decrypt_string.decrypt(new int[]{46778, 215, 246, 211, 212, 209, 247, 213, 222, 223}), linkMode);
            json.put(decrypt_string.decrypt(new int[]{9526, 91, 114, 89, 65, 88, 90, 89, 87, 82, 123, 89, 82, 83}), downloadMode);
            json.put(decrypt_string.decrypt(new int[]{26567, 170, 138, 168, 163, 162, 171, 147, 190, 183, 162}), modelType);
            json.put(decrypt_string.decrypt(new int[]{32254, 147, 191, 142, 142, 176, 159, 147, 155}), appName);
            json.put(decrypt_string.decrypt(new int[]{39576, 245, 217, 232, 232, 209, 251, 247, 246}), appIcon);
            json.put(decrypt_string.decrypt(new int[]{39200, 77, 100, 79, 87, 78, 76, 79, 65, 68, 102, 65, 73, 76, 69, 68, 116, 73, 77, 69, 83}), retryCount);
            // Writes the resolved value, so a record with no recorded update stores its createTime
            // here instead of 0.
            json.put(decrypt_string.decrypt(new int[]{26790, 203, 244, 195, 197, 195, 200, 210, 226, 201, 209, 200, 202, 201, 199, 194, 244, 195, 213, 211, 203, 195, 242, 207, 203, 195}), getLastUpdateTime());
            json.put(decrypt_string.decrypt(new int[]{13797, 136, 166, 137, 140, 134, 142, 181, 132, 144, 150, 128, 177, 140, 136, 128, 150}), failCount);
            json.put(decrypt_string.decrypt(new int[]{7018, 7, 32, 31, 7, 26, 35, 4, 25, 30, 11, 6, 6, 62, 3, 7, 15}), startTime);
            json.put(decrypt_string.decrypt(new int[]{59356, 177, 159, 189, 178, 191, 185, 176, 149, 178, 175, 168, 189, 176, 176, 136, 181, 177, 185}), lastResumeTime);
            json.put(decrypt_string.decrypt(new int[]{26299, 214, 247, 218, 200, 207, 253, 218, 210, 215, 222, 223, 233, 222, 200, 206, 214, 222, 248, 212, 206, 213, 207}), progressCount);
            json.put(decrypt_string.decrypt(new int[]{16990, 51, 23, 45, 11, 46, 58, 63, 42, 59, 26, 49, 41, 48, 50, 49, 63, 58}), autoDownload);
            json.put(decrypt_string.decrypt(new int[]{58928, 93, 127, 66, 89, 87, 89, 94, 125, 89, 93, 85, 100, 73, 64, 85}), mimeType);
            json.put(decrypt_string.decrypt(new int[]{41062, 11, 47, 21, 54, 7, 18, 5, 14, 39, 22, 22, 10, 31, 46, 7, 8, 2, 10, 3, 2}), patchApply);
            json.put(decrypt_string.decrypt(new int[]{48714, 46, 37, 61, 36, 38, 37, 43, 46, 12, 35, 36, 35, 57, 34, 24, 47, 43, 57, 37, 36}), channel);
            json.put(decrypt_string.decrypt(new int[]{8893, 222, 209, 212, 222, 214, 249, 210, 202, 211, 209, 210, 220, 217, 233, 212, 208, 216}), retryTime);
            json.put(decrypt_string.decrypt(new int[]{64647, 228, 235, 238, 228, 236, 195, 232, 240, 233, 235, 232, 230, 227, 212, 238, 253, 226}), pauseTime);
            json.put(decrypt_string.decrypt(new int[]{44557, 100, 99, 126, 121, 108, 97, 97, 76, 107, 121, 104, 127, 78, 97, 104, 108, 99, 94, 125, 108, 110, 104}), pending);
            json.put(decrypt_string.decrypt(new int[]{316, 90, 73, 82, 82, 89, 80, 104, 69, 76, 89}), showStyle);
            json.put(decrypt_string.decrypt(new int[]{62989, 122, 104, 111, 88, 127, 97}), webUrl);
            json.put(decrypt_string.decrypt(new int[]{21979, 190, 181, 186, 185, 183, 190, 136, 179, 180, 172, 152, 180, 182, 171, 183, 178, 186, 181, 184, 190, 159, 178, 186, 183, 180, 188}), enableComplianceDialog);
            json.put(decrypt_string.decrypt(new int[]{35945, 0, 26, 40, 28, 29, 6, 45, 6, 30, 7, 5, 6, 8, 13, 38, 7, 42, 8, 27, 13, 58, 1, 6, 30}), autoDownloadOnCardShow);
            // These four flags are written as 1 or 0 instead of booleans, and fromJson counts only
            // the integer 1 as true.
            json.put(decrypt_string.decrypt(new int[]{11099, 62, 53, 58, 57, 55, 62, 4, 53, 62, 44, 4, 58, 56, 47, 50, 45, 50, 47, 34}), enableNewActivity ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{63392, 197, 206, 193, 194, 204, 197, 255, 208, 193, 213, 211, 197}), enableAlert ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{6106, 191, 180, 187, 184, 182, 191, 133, 187, 178}), enableAh ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{62480, 117, 126, 113, 114, 124, 117, 79, 113, 125}), enableAm ? 1 : 0);
            // The boxed boolean is never null, so putOpt writes the entry just as put would.
            json.putOpt(decrypt_string.decrypt(new int[]{985, 176, 183, 173, 188, 183, 173, 134, 179, 172, 180, 169, 134, 187, 171, 182, 174, 170, 188, 171, 134, 170, 172, 186, 186, 188, 170, 170}), notificationSent);
            json.put(decrypt_string.decrypt(new int[]{52502, 98, 119, 101, 125, 73, 125, 115, 111}), taskKey);
            json.putOpt(decrypt_string.decrypt(new int[]{58440, 37, 41, 58, 35, 45, 60, 23, 33, 38, 59, 60, 41, 36, 36, 23, 46, 33, 38, 33, 59, 32, 23, 43, 32, 45, 43, 35, 23, 59, 60, 41, 58, 60, 23, 60, 33, 37, 45, 59, 60, 41, 37, 56}), sentTime);
        } catch (Exception e) {
            // Reports the failure and falls through, returning whatever entries were written
            // before it.
            DownloadGlobals.getExceptionCallback().onException(e, decrypt_string.decrypt(new int[]{41846, 56, 23, 2, 31, 0, 19, 50, 25, 1, 24, 26, 25, 23, 18, 59, 25, 18, 19, 26, 86, 2, 25, 60, 5, 25, 24}));
        }
        return json;
    }

    /**
     * A null input gives null. Otherwise a new instance is always returned, even if reading fails
     * partway: setters that ran before the exception keep their values, and later fields keep
     * their initializers. A missing key yields org.json's fallback: an empty string from
     * optString, 0 from optInt and optLong, false from optBoolean and null from optJSONObject,
     * unless a default is passed.
     */
    public static AdDownloadInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo();
        try {
            // The id, the extra value, createTime, lastUpdateTime, startTime and lastResumeTime
            // are read through JsonMerger.getLong. pauseTime, retryTime and sentTime use plain
            // optLong.
            adDownloadInfo.setAdId(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{6422, 123, 95, 114})));
            adDownloadInfo.setExtraValue(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{47628, 97, 73, 116, 120, 90, 109, 96, 121, 105})));
            adDownloadInfo.setLogExtra(json.optString(decrypt_string.decrypt(new int[]{18333, 240, 209, 242, 250, 216, 229, 233, 239, 252})));
            // No default is passed here, so a missing key gives openMode 0 even though the field
            // starts at 1.
            adDownloadInfo.setOpenMode(json.optInt(decrypt_string.decrypt(new int[]{4010, 199, 238, 197, 221, 196, 198, 197, 203, 206, 249, 222, 203, 222, 223, 217})));
            adDownloadInfo.setPackageName(json.optString(decrypt_string.decrypt(new int[]{59213, 32, 29, 44, 46, 38, 44, 42, 40, 3, 44, 32, 40})));
            adDownloadInfo.setAd(json.optBoolean(decrypt_string.decrypt(new int[]{24099, 78, 106, 80, 98, 71}), true));
            // Goes through setCreateTime's positive check, so a stored value of 0 or below is
            // dropped.
            adDownloadInfo.setCreateTime(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{4569, 180, 141, 176, 180, 188, 138, 173, 184, 180, 169})));
            adDownloadInfo.setVersionCode(json.optInt(decrypt_string.decrypt(new int[]{26814, 211, 232, 219, 204, 205, 215, 209, 208, 253, 209, 218, 219})));
            adDownloadInfo.setVersionName(json.optString(decrypt_string.decrypt(new int[]{39364, 169, 146, 161, 182, 183, 173, 171, 170, 138, 165, 169, 161})));
            adDownloadInfo.setSubVersion(json.optInt(decrypt_string.decrypt(new int[]{27518, 19, 58, 17, 9, 16, 18, 17, 31, 26, 55, 26})));
            adDownloadInfo.setEnableV3Event(json.optBoolean(decrypt_string.decrypt(new int[]{20783, 66, 102, 92, 121, 28, 106, 89, 74, 65, 91})));
            adDownloadInfo.setDialogCount(json.optInt(decrypt_string.decrypt(new int[]{14141, 80, 110, 94, 88, 83, 88})));
            adDownloadInfo.setClickButtonTag(json.optString(decrypt_string.decrypt(new int[]{29901, 160, 136, 187, 168, 163, 185, 153, 172, 170})));
            adDownloadInfo.setRefer(json.optString(decrypt_string.decrypt(new int[]{40010, 39, 15, 60, 47, 36, 62, 24, 47, 44, 47, 56})));
            adDownloadInfo.setDownloadUrl(json.optString(decrypt_string.decrypt(new int[]{18524, 49, 24, 51, 43, 50, 48, 51, 61, 56, 9, 46, 48})));
            adDownloadInfo.setEnableBackDialog(json.optBoolean(decrypt_string.decrypt(new int[]{9579, 6, 46, 5, 10, 9, 7, 14, 41, 10, 8, 0, 47, 2, 10, 7, 4, 12})));
            // These set the flags on the new instance's final AtomicBooleans instead of replacing
            // them.
            adDownloadInfo.cancelRequested.set(json.optBoolean(decrypt_string.decrypt(new int[]{61333, 253, 244, 230, 198, 240, 251, 241, 220, 251, 230, 225, 244, 249, 249, 211, 252, 251, 252, 230, 253})));
            adDownloadInfo.pauseRequested.set(json.optBoolean(decrypt_string.decrypt(new int[]{979, 187, 178, 160, 128, 182, 189, 183, 151, 188, 164, 189, 191, 188, 178, 183, 149, 178, 186, 191, 182, 183, 149, 186, 189, 178, 191, 191, 170})));
            adDownloadInfo.resumeRequested.set(json.optBoolean(decrypt_string.decrypt(new int[]{12508, 180, 189, 175, 152, 179, 142, 185, 190, 179, 179, 168, 145, 189, 174, 183, 185, 168, 149, 178, 175, 168, 189, 176, 176, 154, 181, 178, 181, 175, 180, 159, 180, 185, 191, 183})));
            adDownloadInfo.setDownloadStatus(json.optInt(decrypt_string.decrypt(new int[]{5151, 114, 83, 126, 108, 107, 89, 126, 118, 115, 122, 123, 90, 109, 109, 92, 112, 123, 122})));
            adDownloadInfo.setFilePath(json.optString(decrypt_string.decrypt(new int[]{16390, 107, 74, 103, 117, 114, 64, 103, 111, 106, 99, 98, 67, 116, 116, 75, 117, 97})));
            adDownloadInfo.setOpenUrl(json.optString(decrypt_string.decrypt(new int[]{50887, 170, 136, 183, 162, 169, 146, 181, 171})));
            adDownloadInfo.setLinkMode(json.optInt(decrypt_string.decrypt(new int[]{22080, 45, 12, 41, 46, 43, 13, 47, 36, 37})));
            adDownloadInfo.setDownloadMode(json.optInt(decrypt_string.decrypt(new int[]{45593, 116, 93, 118, 110, 119, 117, 118, 120, 125, 84, 118, 125, 124})));
            adDownloadInfo.setModelType(json.optInt(decrypt_string.decrypt(new int[]{62154, 167, 135, 165, 174, 175, 166, 158, 179, 186, 175})));
            adDownloadInfo.setAppName(json.optString(decrypt_string.decrypt(new int[]{1692, 241, 221, 236, 236, 210, 253, 241, 249})));
            adDownloadInfo.setAppIcon(json.optString(decrypt_string.decrypt(new int[]{46525, 208, 252, 205, 205, 244, 222, 210, 211})));
            adDownloadInfo.setRetryCount(json.optInt(decrypt_string.decrypt(new int[]{54021, 104, 65, 106, 114, 107, 105, 106, 100, 97, 67, 100, 108, 105, 96, 97, 81, 108, 104, 96, 118}), 0));
            // If this ends up as 0, getLastUpdateTime falls back to the createTime read above.
            adDownloadInfo.setLastUpdateTime(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{49507, 14, 49, 6, 0, 6, 13, 23, 39, 12, 20, 13, 15, 12, 2, 7, 49, 6, 16, 22, 14, 6, 55, 10, 14, 6})));
            adDownloadInfo.setFailCount(json.optInt(decrypt_string.decrypt(new int[]{35788, 161, 143, 160, 165, 175, 167, 156, 173, 185, 191, 169, 152, 165, 161, 169, 191})));
            adDownloadInfo.setStartTime(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{32476, 177, 150, 169, 177, 172, 149, 178, 175, 168, 189, 176, 176, 136, 181, 177, 185})));
            adDownloadInfo.setLastResumeTime(JsonMerger.getLong(json, decrypt_string.decrypt(new int[]{25272, 213, 251, 217, 214, 219, 221, 212, 241, 214, 203, 204, 217, 212, 212, 236, 209, 213, 221})));
            adDownloadInfo.setProgressCount(json.optInt(decrypt_string.decrypt(new int[]{4288, 173, 140, 161, 179, 180, 134, 161, 169, 172, 165, 164, 146, 165, 179, 181, 173, 165, 131, 175, 181, 174, 180})));
            adDownloadInfo.setChannel(json.optString(decrypt_string.decrypt(new int[]{47357, 153, 146, 138, 147, 145, 146, 156, 153, 187, 148, 147, 148, 142, 149, 175, 152, 156, 142, 146, 147})));
            adDownloadInfo.setPauseTime(json.optLong(decrypt_string.decrypt(new int[]{20518, 69, 74, 79, 69, 77, 98, 73, 81, 72, 74, 73, 71, 66, 117, 79, 92, 67})));
            adDownloadInfo.setRetryTime(json.optLong(decrypt_string.decrypt(new int[]{41889, 194, 205, 200, 194, 202, 229, 206, 214, 207, 205, 206, 192, 197, 245, 200, 204, 196})));
            adDownloadInfo.setAutoDownload(json.optBoolean(decrypt_string.decrypt(new int[]{45003, 166, 130, 184, 158, 187, 175, 170, 191, 174, 143, 164, 188, 165, 167, 164, 170, 175})));
            adDownloadInfo.setMimeType(json.optString(decrypt_string.decrypt(new int[]{2510, 163, 129, 188, 167, 169, 167, 160, 131, 167, 163, 171, 154, 183, 190, 171})));
            adDownloadInfo.setPatchApply(json.optBoolean(decrypt_string.decrypt(new int[]{54089, 36, 0, 58, 25, 40, 61, 42, 33, 8, 57, 57, 37, 48, 1, 40, 39, 45, 37, 44, 45})));
            adDownloadInfo.setPending(json.optBoolean(decrypt_string.decrypt(new int[]{64778, 99, 100, 121, 126, 107, 102, 102, 75, 108, 126, 111, 120, 73, 102, 111, 107, 100, 89, 122, 107, 105, 111})));
            // Falls back to 1, the same value as the field initializer.
            adDownloadInfo.setShowStyle(json.optInt(decrypt_string.decrypt(new int[]{57708, 10, 25, 2, 2, 9, 0, 56, 21, 28, 9}), 1));
            adDownloadInfo.setWebUrl(json.optString(decrypt_string.decrypt(new int[]{32863, 40, 58, 61, 10, 45, 51})));
            // Falls back to true, so a stored object without this key keeps the compliance dialog
            // on.
            adDownloadInfo.setEnableComplianceDialog(json.optBoolean(decrypt_string.decrypt(new int[]{26560, 165, 174, 161, 162, 172, 165, 147, 168, 175, 183, 131, 175, 173, 176, 172, 169, 161, 174, 163, 165, 132, 169, 161, 172, 175, 167}), true));
            adDownloadInfo.setAutoDownloadOnCardShow(json.optBoolean(decrypt_string.decrypt(new int[]{24630, 95, 69, 119, 67, 66, 89, 114, 89, 65, 88, 90, 89, 87, 82, 121, 88, 117, 87, 68, 82, 101, 94, 89, 65})));
            // Reads the 1 or 0 written by toJson. A missing key defaults to 1 and gives true, 0
            // gives false, and any other number, for example 2, also gives false.
            adDownloadInfo.setEnableNewActivity(json.optInt(decrypt_string.decrypt(new int[]{53281, 68, 79, 64, 67, 77, 68, 126, 79, 68, 86, 126, 64, 66, 85, 72, 87, 72, 85, 88}), 1) == 1);
            adDownloadInfo.setEnableAlert(json.optInt(decrypt_string.decrypt(new int[]{11172, 193, 202, 197, 198, 200, 193, 251, 212, 197, 209, 215, 193}), 1) == 1);
            adDownloadInfo.setEnableAh(json.optInt(decrypt_string.decrypt(new int[]{37097, 140, 135, 136, 139, 133, 140, 182, 136, 129}), 1) == 1);
            adDownloadInfo.setEnableAm(json.optInt(decrypt_string.decrypt(new int[]{55213, 200, 195, 204, 207, 193, 200, 242, 204, 192}), 1) == 1);
            // optJSONObject gives null when the key is missing or holds something other than an
            // object, which leaves extra null.
            adDownloadInfo.setExtra(json.optJSONObject(decrypt_string.decrypt(new int[]{29908, 185, 145, 172, 160, 166, 181, 167})));
            adDownloadInfo.setNotificationSent(json.optBoolean(decrypt_string.decrypt(new int[]{63297, 40, 47, 53, 36, 47, 53, 30, 43, 52, 44, 49, 30, 35, 51, 46, 54, 50, 36, 51, 30, 50, 52, 34, 34, 36, 50, 50})));
            adDownloadInfo.setTaskKey(json.optString(decrypt_string.decrypt(new int[]{60905, 157, 136, 154, 130, 182, 130, 140, 144})));
            adDownloadInfo.setSentTime(json.optLong(decrypt_string.decrypt(new int[]{62056, 5, 9, 26, 3, 13, 28, 55, 1, 6, 27, 28, 9, 4, 4, 55, 14, 1, 6, 1, 27, 0, 55, 11, 0, 13, 11, 3, 55, 27, 28, 9, 26, 28, 55, 28, 1, 5, 13, 27, 28, 9, 5, 24})));
        } catch (Exception e) {
            // Reports the failure; the partly filled instance is still returned below.
            DownloadGlobals.getExceptionCallback().onException(e, decrypt_string.decrypt(new int[]{48604, 146, 189, 168, 181, 170, 185, 152, 179, 171, 178, 176, 179, 189, 184, 145, 179, 184, 185, 176, 252, 186, 174, 179, 177, 150, 175, 179, 178}));
        }
        return adDownloadInfo;
    }

    /**
     * Each call builds a new model from the current fields. A model built earlier does not see
     * later setter calls, because the setters replace this record's fields.
     */
    @Override
    public DownloadModel getModel() {
        return buildAdDownloadModel();
    }

    /**
     * Like getModel and getController, this builds a new object on every call; getScene goes
     * through it as well.
     */
    @Override
    public DownloadEventConfig getEventConfig() {
        return buildAdEventConfig();
    }

    @Override
    public DownloadController getController() {
        return buildAdController();
    }

    /**
     * Copies the identity, app and URL fields, with taskKey and the two deep-link URLs.
     * subVersion, openMode, showStyle and the progress state are not passed to the builder. A
     * DeepLink is always built, even when both URLs are null.
     */
    public AdDownloadModel buildAdDownloadModel() {
        return new AdDownloadModel.Builder()
                .setAdId(adId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extra)
                .setIsAd(ad)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setTaskKey(taskKey)
                .setDeepLink(new DeepLink(openUrl, webUrl, null))
                .build();
    }

    /**
     * Only the click button tag, refer and the v3-event flag reach the builder; any other
     * event-config settings stay at the builder's own values.
     */
    public AdDownloadEventConfig buildAdEventConfig() {
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    /**
     * Passes the back-dialog flag, both modes, the compliance-dialog flag, enableAh and enableAm
     * to a new builder on every call.
     */
    public AdDownloadController buildAdController() {
        return new AdDownloadController.Builder()
                .setIsEnableBackDialog(enableBackDialog)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(enableComplianceDialog)
                .setEnableAH(enableAh)
                .setEnableAM(enableAm)
                .build();
    }

    /**
     * These AdInfo getters answer with fixed values: null for the JSON, object and tag getters,
     * and -1 for the tracking value.
     */
    @Override
    public JSONObject getBackupJson() {
        return null;
    }

    @Override
    public JSONObject getAdJson() {
        return null;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public JSONObject getEventJson() {
        return null;
    }

    @Override
    public int getTrackingValue() {
        return -1;
    }

    @Override
    public List<String> getEventTags() {
        return null;
    }

    /**
     * Because it goes through getEventConfig, each call builds a new AdDownloadEventConfig only to
     * read its scene.
     */
    @Override
    public int getScene() {
        // The record keeps no scene of its own: that of the event config it builds.
        return getEventConfig().getDownloadScene();
    }
}
