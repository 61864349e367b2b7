package com.qq.e.comm.plugin.apkmanager.validate;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * Whether a task taken up again from the stored list may still be downloaded.
 */
public interface ApkDownloadRequestFactory {
    boolean isExpired(ApkDownloadTask task);

    boolean isValid(ApkDownloadTask task);
}
