package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONObject;

/**
 * Builds the ad model from an ad's JSON (from a response, the cache or a page). The JSON is kept
 * as the ad's raw data, which its readers (AdInfo.parseRawJson, AdUtils2's readers) look up by
 * name; the fields a click reads and the material the host shows are set from it
 * (AdInfo.readJsonObject, AdInfo.readMaterialFields).
 */
public final class AdModelParser {
    private AdModelParser() {
    }

    /** Null for null JSON. */
    public static AdInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdInfo adInfo = new AdInfo();
        adInfo.setExtraJson(json.toString());
        adInfo.readJsonObject(json);
        adInfo.readMaterialFields(json);
        return adInfo;
    }

    /**
     * The app of a download's material JSON: name, package, icon, version, developer, function,
     * privacy policy and permissions (absent values stay empty).
     */
    public static AdAppInfo parseAppInfo(JSONObject json) {
        AdAppInfo appInfo = new AdAppInfo();
        if (json == null) {
            return appInfo;
        }
        appInfo.setAppName(json.optString("app_name", null));
        appInfo.setPackageName(json.optString("package_name", null));
        appInfo.setAppIcon(json.optString("app_icon", null));
        appInfo.setVersionName(json.optString("version_name", null));
        appInfo.setVersionCode(json.optInt("version_code"));
        appInfo.setDeveloperName(json.optString("developer_name", null));
        appInfo.setFunctionDesc(json.optString("function_desc", null));
        appInfo.setPrivacyPolicy(json.optString("privacy_policy", null));
        appInfo.setPermissionInfo(json.optString("permission_info", null));
        return appInfo;
    }

    /** The server's result code for the ad when it was served as adType (7 full screen, 8 reward); 0 otherwise. */
    public static int requestCode(AdInfo adInfo, int adType) {
        if (adInfo == null || adInfo.getAdType() != adType) {
            return 0;
        }
        return adInfo.getResultCode();
    }
}
