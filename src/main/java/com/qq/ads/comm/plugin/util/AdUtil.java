package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;

import org.json.JSONObject;

/** Reads which kind of ad a record's JSON is, and its app block. */
public class AdUtil {

    private AdUtil() {
    }

    private static JSONObject appInfo(JSONObject ad) {
        // The same app-info key CacheConfigUtil reads.
        return ad == null ? null : ad.optJSONObject(decrypt_string.decrypt(new int[]{8057, 28, 1, 13}));
    }

    private static String packageName(JSONObject appInfo) {
        return appInfo == null ? null : appInfo.optString(decrypt_string.decrypt(new int[]{60208, 64, 91, 87, 111, 94, 81, 93, 85}));
    }

    /** An app ad: it carries an app block with a package name. */
    public static boolean isSdk(JSONObject ad) {
        return !TextUtils.isEmpty(packageName(appInfo(ad)));
    }

    /** The package name in the ad's app block; null without one. */
    public static String getPackageName(JSONObject ad) {
        return packageName(appInfo(ad));
    }

    /** Any ad style may open its landing page in the web view. */
    public static boolean canUseWebPage(int adStyle) {
        return true;
    }

    public static AdDetail parseCacheInfo(JSONObject ad) {
        JSONObject info = appInfo(ad);
        return new AdDetail(info, packageName(info), ad.optString(decrypt_string.decrypt(new int[]{61598, 251, 253, 238, 243, 193, 242, 251, 232, 251, 242})));
    }
}
