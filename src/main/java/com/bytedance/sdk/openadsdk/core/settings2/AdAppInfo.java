package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app an ad promotes: name, package, icon, version, developer, description, privacy policy,
 * function description and permissions, with its store figures (score, comment count, size).
 */
public class AdAppInfo {
    private String appName;
    private String packageName;
    private String appIcon;
    private String versionName;
    private int versionCode;
    private String developerName;
    private String appDescription;
    private String functionDesc;
    private String privacyPolicy;
    private String permissionInfo;
    private JSONArray permissions;
    private int appType;
    private String deepLink;
    private int score;
    private int commentCount;
    private int appSize;
    private JSONArray extras;
    private float ratio;
    private String landingUrl;
    private String buttonText;
    private Map<String, String> headers;
    private String videoUrl;
    private String posterUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getFunctionDesc() {
        return functionDesc;
    }

    public void setFunctionDesc(String functionDesc) {
        this.functionDesc = functionDesc;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getPermissionInfo() {
        return permissionInfo;
    }

    public void setPermissionInfo(String permissionInfo) {
        this.permissionInfo = permissionInfo;
    }

    public void setPermissions(JSONArray permissions) {
        this.permissions = permissions;
    }

    /** The permission names, or null when the ad gives no permission list. */
    public List<String> getPermissionList() {
        if (permissions == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length(); i++) {
            list.add(permissions.optString(i));
        }
        return list;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getScore() {
        return score;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getAppSize() {
        return appSize;
    }

    public JSONArray getExtras() {
        return extras;
    }

    public float getRatio() {
        return ratio;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
