package com.qq.e.comm.plugin.apkmanager.validate;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * A stored task expires after the same window the download service resumes tasks in (setting in
 * hours, default 24); it is valid while it has a download url.
 */
public class DefaultRequestFactory implements ApkDownloadRequestFactory {

    @Override
    public boolean isExpired(ApkDownloadTask task) {
        long windowMillis = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{8198, 116, 98, 99, 114}), 24) * 60 * 60 * 1000L;
        return System.currentTimeMillis() - task.getCreateTime() > windowMillis;
    }

    @Override
    public boolean isValid(ApkDownloadTask task) {
        return !TextUtils.isEmpty(task.getCategory());
    }
}
