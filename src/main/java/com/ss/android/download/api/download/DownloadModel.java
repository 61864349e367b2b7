package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What an ad's download is: the app to download (URL, package, name, icon, version), how (file,
 * notification, Wi-Fi, process) and its ad data (id, log extra, deep link).
 */
public interface DownloadModel {
    long getId();

    void setId(long id);

    long getExtraValue();

    void setExtraValue(long extraValue);

    boolean isAd();

    String getLogExtra();

    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);

    List<String> getBackupUrls();

    String getName();

    String getAppIcon();

    String getPackageName();

    void setPackageName(String packageName);

    String getMimeType();

    String getFileName();

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    long getExpectFileLength();

    Map<String, String> getHeaders();

    JSONObject getExtra();

    JSONObject getDownloadSettings();

    DeepLink getDeepLink();

    DeepLink getQuickAppModel();

    int getModelType();

    int getVersionCode();

    String getVersionName();

    boolean isShowToast();

    String getStartToast();

    boolean isShowNotification();

    String getNotificationJumpUrl();

    boolean isNeedWifi();

    boolean isAutoInstall();

    boolean autoInstallWithoutNotification();

    boolean needIndependentProcess();

    boolean distinctDir();

    boolean enablePause();

    boolean shouldDownloadWithPatchApply();

    boolean isAddToDownloadManage();

    int getExecutorGroup();

    String getSdkMonitorScene();

    IDownloadFileUriProvider getDownloadFileUriProvider();
}
