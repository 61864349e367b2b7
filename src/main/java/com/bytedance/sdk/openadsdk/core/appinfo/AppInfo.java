/*
 * Collects facts about the host app and the SDK for reporting: SDK version, device info, process
 * name, user agent, manifest meta-data, app label, installer, target SDK and signing signature.
 * Meta-data, app label and signature are memoised in static fields once a lookup succeeds; a
 * failed lookup leaves the field unset, so the next call tries again. The signature also persists
 * in SdkSettings with a 30-day freshness window. getSummary combines package, version, label and
 * installer into one JSONObject.
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.utils.AppSignatureUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Locale;

import org.json.JSONObject;

public class AppInfo {

    public static String getSdkVersion() {
        return AdUtils2.getVersionName();
    }

    public static String getDeviceInfo() {
        return AdSdkManager.getInstance().getDeviceInfo();
    }

    public static String getProcessName() {
        return ProcessUtils.getProcessName(
                AppContext.getContext());
    }

    public static String getUserAgent() {
        return DeviceInfoProvider.getUserAgent();
    }

    /**
     * Null until the first successful read. It is volatile so other threads see the value, but two
     * threads can still both compute it.
     */
    private static volatile String cachedMetaData;

    /**
     * Builds a JSON object from the manifest meta-data entries whose lowercased key contains a
     * fixed substring, with each value stringified. For example, an int value 5 is stored as "5".
     * If the first attempt throws, the result is null.
     */
    public static String getMetaData(Context context) {
        try {
            if (cachedMetaData != null) {
                return cachedMetaData;
            }

            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // The same default serves as the result when no ApplicationInfo is returned and as the
            // value of a null meta-data entry.
            String defaultMetaData = decrypt_string.decrypt(new int[]{46195});
            if (info == null) {
                // Returns without caching, so a later call queries the PackageManager again.
                return defaultMetaData;
            }
            JSONObject jsonObject = new JSONObject();
            Bundle meta = info.metaData;
            if (meta != null && meta.keySet() != null) {
                for (String k : meta.keySet()) {
                    if (k == null) {
                        continue;
                    }
                    // Only the key is lowercased, so the match ignores the key's case but the
                    // fixed substring must already be lowercase to match.
                    if (k.toLowerCase().contains(decrypt_string.decrypt(new int[]{28646, 133, 142, 135, 136, 136, 131, 138}))) {
                        Object v = meta.get(k);
                        jsonObject.putOpt(k, v != null ? v.toString() : defaultMetaData);
                    }
                }
            }
            // Cached only after the loop completes; an exception leaves the cache null so the
            // lookup is retried.
            cachedMetaData = jsonObject.toString();
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{48216, 63, 61, 44, 25, 40, 40, 52, 49, 59, 57, 44, 49, 55, 54, 22, 57, 53, 61, 98}), e);
        }
        return cachedMetaData;
    }

    private static volatile String cachedAppName;

    /**
     * Memoises the app label after the first successful lookup. Any exception, including from the
     * String cast, returns null and leaves the cache empty for a retry.
     */
    public static String getAppName(Context context) {

        if (cachedAppName != null) {
            return cachedAppName;
        }
        try {
            PackageManager mPackageManger = context.getApplicationContext().getPackageManager();
            cachedAppName = (String) mPackageManger.getApplicationLabel(mPackageManger.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA));

        } catch (Exception ex) {

        }
        return cachedAppName;
    }

    /** The host app at a glance: its package, name, version and installer. */
    public static JSONObject getSummary() {
        JSONObject summary = new JSONObject();
        Context context = AppContext.getContext();
        try {
            summary.putOpt("package_name", AdUtils2.getPackageName());
            summary.putOpt("version_name", AdUtils2.getVersionName());
            summary.putOpt("version_code", AdUtils2.getVersionCode());
            // app_name and installer need a Context; without one, the summary holds only the
            // package and version entries.
            if (context != null) {
                summary.putOpt("app_name", getAppName(context));
                summary.putOpt("installer", getInstallerInfo(context));
            }
        } catch (Exception e) {
            // An exception stops filling at that key, and the partly filled object is still
            // returned.
            LogUtils.debug(e.getMessage());
        }
        return summary;
    }

    /** The package that installed the host app, or null when it is unknown. */
    public static String getInstallerInfo(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException. Other exceptions, such as
     * those from a null context, are not caught.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                    applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * Not volatile, unlike the other memo fields. Empty or null means "not yet known".
     */
    private static String appSignature;

    @HungeonFlag
    public static String getAppSignature() {
        String KEY_APP_SIGN = decrypt_string.decrypt(new int[]{29137, 176, 161, 161, 142, 162, 185, 176, 224});
        String DEFAULT_APP_SIGN = decrypt_string.decrypt(new int[]{42545});

        {
            try {
                if (!TextUtils.isEmpty(appSignature)) {
                    return appSignature;
                }
                // 30 * 24 * 60 * 60 = 2,592,000 fits in an int, and the final 1000L makes the
                // product the long 2,592,000,000 ms, which is 30 days.
                appSignature = SdkSettings.getInstance().getStringIfFresh(KEY_APP_SIGN, 30 * 24 * 60 * 60 * 1000L);
                if (!TextUtils.isEmpty(appSignature)) {
                    return appSignature;
                }
                appSignature = AppSignatureUtils.getSignature(AppContext.getContext());
                if (isValidSignature(appSignature)) {
                    // Uppercasing before saving means the stored, memoised and returned forms all
                    // match.
                    appSignature = appSignature.toUpperCase(Locale.getDefault());
                    SdkSettings.getInstance().saveTimedString(KEY_APP_SIGN, appSignature);
                    return appSignature;
                }
                // Dropping the invalid value keeps it from being returned from memory and forces a
                // fresh attempt next time.
                appSignature = null;
            } catch (Exception e) {

            }
        }
        return DEFAULT_APP_SIGN;
    }

    /**
     * A signature passes only if splitting it on a fixed separator yields at least 20 parts and at
     * least one part differs from a fixed filler token. For example, 19 parts fail, and 20 parts
     * that all equal the filler also fail.
     */
    private static boolean isValidSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            return false;
        }

        String[] split = signature.split(decrypt_string.decrypt(new int[]{56539, 225}));
        if (split == null || split.length < 20) {
            return false;
        }
        for (String part : split) {
            if (!decrypt_string.decrypt(new int[]{14338, 50, 50}).equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these three getters decodes its fixed string on every call and caches nothing.
     */
    public static String getPlatform() {
        return decrypt_string.decrypt(new int[]{7646, 239, 237, 233, 239});
    }

    public static String getSdkFlavor() {
        return decrypt_string.decrypt(new int[]{14970, 21, 10, 31, 20, 37, 20, 31, 13, 9});
    }

    public static String getLibraryName() {
        return decrypt_string.decrypt(new int[]{8967, 49, 41, 51, 41, 49, 41, 49});
    }
}
