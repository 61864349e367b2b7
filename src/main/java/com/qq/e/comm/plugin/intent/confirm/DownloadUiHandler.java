package com.qq.e.comm.plugin.intent.confirm;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;

/**
 * What the click chain needs from the page that started it: the task listener, tips, confirm and
 * privacy dialogs, pages and deep links, and launching an installed or downloaded app.
 */
public interface DownloadUiHandler {
    ApkTask getActivityRef();

    void showDownloadTip(AdDetail adDetail);

    void showConfirm(AdRecord record, DownloadConfirmListener listener, ConfirmListener callback, int flag);

    void openPage(String url);

    void showPrivacyDialog(String tips, ConfirmListener callback);

    void release();

    boolean checkApk(String url, AdRecord record);

    void installApk(String filePath, AdRecord record);

    void showFailTip(boolean result);

    void showInstallFailTip();

    void openDeepLink(String url);
}
