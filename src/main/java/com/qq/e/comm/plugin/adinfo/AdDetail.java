package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/**
 * The app block of a download ad (AdUtil.parseCacheInfo): its package name, and the app's state as
 * the download manager last reported it (status, expiry of the downloaded file).
 */
public class AdDetail {

    private final JSONObject appInfo;
    private final String packageName;
    private volatile int status;
    private volatile long expireTime;

    public AdDetail(JSONObject appInfo, String packageName) {
        this.appInfo = appInfo;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The app's download/install status (ApkStatusUtil codes); 0 before any is known. */
    public int getCount() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
