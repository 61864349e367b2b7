package com.vivo.unionsdk.pay;

/**
 * Three values identifying a caller to the pay pages: the app id, key and secret (PayManager) or,
 * read back from the login page's cookies, the user name, token and open id.
 */
public class AppInfo {
    private final String appId;
    private final String appKey;
    private final String appSecret;

    public AppInfo(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
