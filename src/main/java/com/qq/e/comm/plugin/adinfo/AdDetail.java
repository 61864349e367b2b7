package com.qq.e.comm.plugin.adinfo;

import com.qq.ads.comm.plugin.apkmanager.ApkManager;

import org.json.JSONObject;

/**
 * The app block of a download ad (AdUtil.parseCacheInfo): its package name, the ad's app name, and
 * the app's status as the download manager now holds it.
 */
public class AdDetail {

    private final JSONObject appInfo;
    private final String packageName;
    private final String appName;
    private volatile long expireTime;

    public AdDetail(JSONObject appInfo, String packageName, String appName) {
        this.appInfo = appInfo;
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The app's download/install status (ApkStatusUtil codes); 0 before any is known. */
    public int getCount() {
        return ApkManager.getInstance().getTaskIdByUrl(packageName);
    }

    /** The ad's app name (the same key AdFieldLoader reads into AdRecord.appName). */
    public String getAppName() {
        return appName;
    }

    /**
     * The expiry of the downloaded file. Its key in the app block is the server's and not known
     * here, so none is read: 0.
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The app's descriptive block (name, version, publisher, summary, extra info). Its keys in the
     * app block are the server's and not known here, so no info is built: callers take their
     * no-info path.
     */
    public AdInfo getInfo() {
        return null;
    }

    /**
     * The Base64 data of the app block that download reports decode. Its key is the server's and
     * not known here, so there is none.
     */
    public String getEncodedData() {
        return null;
    }
}
