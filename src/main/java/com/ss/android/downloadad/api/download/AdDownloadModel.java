package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * An ad's download model, made by its Builder. isAd, showToast, showNotification, autoInstall,
 * enablePause and addToDownloadManage default to true, funnelType to 1.
 */
public class AdDownloadModel implements DownloadModel {
    private long id;
    private long extraValue;
    private boolean isAd = true;
    private String logExtra;
    private String downloadUrl;
    private List<String> backupUrls;
    private String name;
    private String appIcon;
    private String packageName;
    private String mimeType;
    private String fileName;
    private String filePath;
    private String md5;
    private long expectFileLength;
    private Map<String, String> headers;
    private JSONObject extra;
    private JSONObject extraEventObject;
    private JSONObject downloadSettings;
    private DeepLink deepLink;
    private DeepLink quickAppModel;
    private int modelType;
    private int versionCode;
    private String versionName;
    private boolean showToast = true;
    private String startToast;
    private boolean showNotification = true;
    private String notificationJumpUrl;
    private boolean needWifi;
    private boolean autoInstall = true;
    private boolean autoInstallWithoutNotification;
    private boolean needIndependentProcess;
    private boolean distinctDir;
    private boolean enablePause = true;
    private boolean downloadWithPatchApply;
    private boolean addToDownloadManage = true;
    private int executorGroup;
    private String sdkMonitorScene;
    private IDownloadFileUriProvider downloadFileUriProvider;
    private String taskKey;
    private int funnelType = 1;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    @Override
    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public long getExpectFileLength() {
        return expectFileLength;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public JSONObject getExtraEventObject() {
        return extraEventObject;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public DeepLink getQuickAppModel() {
        return quickAppModel;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public String getStartToast() {
        return startToast;
    }

    @Override
    public boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    @Override
    public boolean isNeedWifi() {
        return needWifi;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    @Override
    public boolean needIndependentProcess() {
        return needIndependentProcess;
    }

    @Override
    public boolean distinctDir() {
        return distinctDir;
    }

    @Override
    public boolean enablePause() {
        return enablePause;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return downloadWithPatchApply;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public int getExecutorGroup() {
        return executorGroup;
    }

    @Override
    public String getSdkMonitorScene() {
        return sdkMonitorScene;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return downloadFileUriProvider;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public int getFunnelType() {
        return funnelType;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public static class Builder {
        private final AdDownloadModel built = new AdDownloadModel();

        public Builder setAdId(long id) {
            built.id = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            built.extraValue = extraValue;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            built.isAd = isAd;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            built.logExtra = logExtra;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            built.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setBackupUrls(List<String> backupUrls) {
            built.backupUrls = backupUrls;
            return this;
        }

        public Builder setAppName(String name) {
            built.name = name;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            built.appIcon = appIcon;
            return this;
        }

        public Builder setPackageName(String packageName) {
            built.packageName = packageName;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            built.mimeType = mimeType;
            return this;
        }

        public Builder setFileName(String fileName) {
            built.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            built.filePath = filePath;
            return this;
        }

        public Builder setMd5(String md5) {
            built.md5 = md5;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            built.expectFileLength = expectFileLength;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            built.headers = headers;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            built.extra = extra;
            return this;
        }

        public Builder setExtraEventObject(JSONObject extraEventObject) {
            built.extraEventObject = extraEventObject;
            return this;
        }

        public Builder setDownloadSettings(JSONObject downloadSettings) {
            built.downloadSettings = downloadSettings;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            built.deepLink = deepLink;
            return this;
        }

        public Builder setQuickAppModel(DeepLink quickAppModel) {
            built.quickAppModel = quickAppModel;
            return this;
        }

        public Builder setModelType(int modelType) {
            built.modelType = modelType;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            built.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            built.versionName = versionName;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            built.showToast = showToast;
            return this;
        }

        public Builder setStartToast(String startToast) {
            built.startToast = startToast;
            return this;
        }

        public Builder setIsShowNotification(boolean showNotification) {
            built.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationJumpUrl(String notificationJumpUrl) {
            built.notificationJumpUrl = notificationJumpUrl;
            return this;
        }

        public Builder setNeedWifi(boolean needWifi) {
            built.needWifi = needWifi;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            built.autoInstall = autoInstall;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            built.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            built.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setDistinctDir(boolean distinctDir) {
            built.distinctDir = distinctDir;
            return this;
        }

        public Builder setEnablePause(boolean enablePause) {
            built.enablePause = enablePause;
            return this;
        }

        public Builder setShouldDownloadWithPatchApply(boolean downloadWithPatchApply) {
            built.downloadWithPatchApply = downloadWithPatchApply;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean addToDownloadManage) {
            built.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public Builder setExecutorGroup(int executorGroup) {
            built.executorGroup = executorGroup;
            return this;
        }

        public Builder setSdkMonitorScene(String sdkMonitorScene) {
            built.sdkMonitorScene = sdkMonitorScene;
            return this;
        }

        public Builder setFileUriProvider(IDownloadFileUriProvider downloadFileUriProvider) {
            built.downloadFileUriProvider = downloadFileUriProvider;
            return this;
        }

        public Builder setTaskKey(String taskKey) {
            built.taskKey = taskKey;
            return this;
        }

        public Builder setFunnelType(int funnelType) {
            built.funnelType = funnelType;
            return this;
        }

        public AdDownloadModel build() {
            return built;
        }
    }
}
