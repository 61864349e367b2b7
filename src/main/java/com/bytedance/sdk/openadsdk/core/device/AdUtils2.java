/*
 * Static helpers for an ad SDK, grouped by concern. They check package visibility and launch apps,
 * read ad fields from an ad's raw JSON, build and cache the user agent and device metrics, build
 * API URLs, fill event parameter maps for video playback, and hand ads between components. Most
 * device values follow one pattern: a volatile static field is returned when set, and otherwise is
 * filled from SdkSettings or the system and kept for later calls. canQueryPackages gates the
 * installed-app queries; openApp, isAppInstalled and canResolveIntent each call it first and take
 * another path, or give false, when it reports no visibility. putAdToIntent and putAdToMap write
 * an ad as either its landing data or a cache key. getAdFromIntent reads it back by trying an
 * inline JSON extra, then the in-memory cache, then prefs, and it removes the prefs entry once
 * read.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bykv.vk.openvk.component.video.api.PlayerTask;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.fetch.dispatch.NetworkDispatcher;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.feature.reward.param.RewardParamSwitch;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdRequestInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.EventData2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.core.settings2.WebUrlInterceptor;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.AuthHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.CloseHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.ConsentHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.DownloadPopupHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.EndCardHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.ActivityLaunchHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardWebController;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.FeedbackHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.FunctionDescPopupHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.ImageHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.ImpressionPopupHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.MaskHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.PermissionPopupHandler;
import com.bytedance.sdk.openadsdk.core.endcard.web.PrivacyPopupHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.ReportHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.RewardHandler;
import com.bytedance.sdk.openadsdk.core.web.bridge.handler.ShareHandler;
import com.bytedance.sdk.openadsdk.helper.StorageUtils;
import com.bytedance.sdk.openadsdk.jsbridge.DeviceUtils;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and shared by every caller in the process; the volatile cache fields are
 * read and written without locks, so two threads can both fill the same cache, each storing a
 * value of the same kind.
 */
public class AdUtils2 {
    /**
     * In-memory user agent; empty until loadUserAgent or refreshUserAgent sets it, and
     * getUserAgent returns it directly once it is non-empty.
     */
    private static volatile String userAgent = "";
    /**
     * Set on the first registerBridgeMethods call, so later calls register nothing.
     */
    private static volatile boolean bridgeMethodsRegistered;
    /**
     * Zero or less means not loaded; getCachedBuildTime then reads prefs again on each call, and
     * the same positive-only rule holds for the CPU and storage size caches below.
     */
    public static volatile long cachedBuildTime;
    private static volatile String reservedText = "";
    /**
     * Outcome of the last checkHost call: null when the host was accepted, otherwise the rejected
     * host or a decoded marker for an empty host.
     */
    public static String hostCheckResult;
    public static volatile int cachedCpuMaxFreq;
    /**
     * Returned as is by getRecordedTime; starts at -1.
     */
    private static long recordedTime = -1L;
    /**
     * Reloaded from prefs while empty or equal to the decoded default; see getStoredId.
     */
    public static volatile String cachedStoredId;
    /**
     * -1 means not loaded; 0 and above are kept, unlike the other numeric caches where 0 means not
     * loaded.
     */
    public static volatile int cachedDeviceFlag = -1;
    public static volatile long cachedExternalStorageSize;
    /**
     * Set once reportPermissionState has started its task, whatever that task then does.
     */
    private static boolean permissionStateReported;
    private static int reservedCount;
    /**
     * Outcome of the last checkDefaultHost call, with the same meaning as hostCheckResult.
     */
    public static String defaultHostCheckResult;
    /**
     * Filled together with cachedVersionCode from one PackageInfo read by either version getter.
     */
    private static volatile String cachedVersionName;
    private static int reservedState;
    private static volatile String cachedVersionCode;
    public static volatile int cachedCpuCount;
    /**
     * Package name cached after the first successful read; null before that.
     */
    private static volatile String cachedPackageName;
    public static volatile long cachedSdcardSize;
    private static String uploadInitTag = "upload_init";
    public static volatile int cachedCpuMinFreq;

    /**
     * Returns true once a start call has been made without throwing; false for a null context, an
     * empty name, no launch intent, an app found missing, or any exception. Without package
     * visibility the launch intent is started straight away, since installation can't be checked;
     * with visibility the app must first be found installed.
     */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            boolean canQuery = canQueryPackages(context);
            // Boolean extra key set to true on both launch paths.
            String extraKey = decrypt_string.decrypt(new int[]{39007, 12, 11, 30, 13, 11, 0, 16, 17, 19, 6, 0, 25, 16, 13, 0, 30, 17, 27, 13, 16, 22, 27});
            if (!canQuery) {
                Intent intent = getLaunchIntent(context, packageName);
                if (intent == null) {
                    return false;
                }
                intent.putExtra(extraKey, true);
                // Without visibility the context starts the intent itself rather than going
                // through ActivityLauncher.
                context.startActivity(intent);
                return true;
            }
            if (isAppInstalled(context, packageName)) {
                Intent intent = getLaunchIntent(context, packageName);
                if (intent == null) {
                    return false;
                }
                intent.putExtra(extraKey, true);
                ActivityLauncher.startActivity(context, intent, null);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Precondition: context is non-null. Returns null when the package has no launcher entry,
     * which is how openApp reports a missing or hidden app.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            return null;
        }
        // Below API 33 a decoded category is added when the intent lacks it; from 33 on the intent
        // keeps the categories the system gave it.
        if (Build.VERSION.SDK_INT < 33) {
            String category = decrypt_string.decrypt(new int[]{41965, 140, 131, 137, 159, 130, 132, 137, 195, 132, 131, 153, 136, 131, 153, 195, 142, 140, 153, 136, 138, 130, 159, 148, 195, 161, 172, 184, 163, 174, 165, 168, 191});
            if (!launchIntentForPackage.hasCategory(category)) {
                launchIntentForPackage.addCategory(category);
            }
        }
        // Clearing the package restriction leaves the resolved component as the target.
        launchIntentForPackage.setPackage(null);
        // 2097152 is FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and 268435456 is FLAG_ACTIVITY_NEW_TASK;
        // the latter lets a non-Activity context start it.
        launchIntentForPackage.addFlags(2097152);
        launchIntentForPackage.addFlags(268435456);
        return launchIntentForPackage;
    }

    /**
     * With package visibility the answer comes from PackageManager, and a failed lookup, such as
     * an unknown package, gives false. Without it the answer is false unless a setting enables the
     * directory check, which looks for the package's data folders instead.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            if (canQueryPackages(context)) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (Throwable e) {
                    return false;
                }
                if (packageInfo != null) {
                    installed = true;
                }
            } else if (AppContext.getSettings().isAppDirCheckEnabled()) {
                installed = existsInAppDataDirs(packageName);
            }
        }
        return installed;
    }

    /**
     * True when either of two data folders named after the package exists; the second is checked
     * only when the first is absent.
     */
    private static boolean existsInAppDataDirs(String packageName) {
        boolean exists = getAppDataFile(decrypt_string.decrypt(new int[]{1008, 148, 145, 132, 145}), packageName).exists();
        return !exists ? getAppDataFile(decrypt_string.decrypt(new int[]{53248, 109, 101, 100, 105, 97}), packageName).exists() : exists;
    }

    /**
     * Builds root / (decoded prefix + dirName + decoded separator + packageName). The root comes
     * from an environment variable, or from a decoded default when the variable is unset.
     */
    private static File getAppDataFile(String dirName, String packageName) {
        String envRoot = System.getenv(decrypt_string.decrypt(new int[]{54143, 58, 39, 43, 58, 45, 49, 62, 51, 32, 44, 43, 48, 45, 62, 56, 58}));
        String root = envRoot == null ? decrypt_string.decrypt(new int[]{57550, 225, 189, 170, 173, 175, 188, 170}) : envRoot;
        return new File(root, decrypt_string.decrypt(new int[]{53570, 3, 44, 38, 48, 45, 43, 38, 109}) + dirName
                + decrypt_string.decrypt(new int[]{60727, 24}) + packageName);
    }

    /**
     * Both overloads return false for a null intent or context, or without package visibility;
     * this one lets the caller read the day-long cache.
     */
    public static boolean canResolveIntent(Context context, Intent intent, boolean useCache) {
        if (intent == null || context == null || !canQueryPackages(context)) {
            return false;
        }
        return queryIntentCached(context, intent, useCache);
    }

    /**
     * Never reads the cache and always queries PackageManager, but the answer still replaces the
     * cached one for that URI.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null || context == null || !canQueryPackages(context)) {
            return false;
        }
        return queryIntentCached(context, intent, false);
    }

    /**
     * Keyed by the intent's data URI string; an intent with no data gives false and is never
     * cached. With useCache, a stored answer younger than 86400000 ms (one day) is returned;
     * otherwise PackageManager is queried and its answer stored, replacing any older one.
     */
    public static boolean queryIntentCached(Context context, Intent intent, boolean useCache) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String uri = data.toString();
        if (useCache) {
            Boolean cached = BooleanResultCache.getCachedValue(uri, 86400000L);
            if (cached != null) {
                return cached;
            }
        }
        boolean resolvable = hasResolvableActivity(context, intent);
        BooleanResultCache.putCachedValue(uri, Boolean.valueOf(resolvable));
        return resolvable;
    }

    /**
     * Returns the package names of activities that match a decoded action, without duplicates. The
     * list is empty, never null, when settings or the SDK disallow it, or below API 23. 131072 is
     * PackageManager.MATCH_ALL, added in API 23, which matches the guard.
     */
    public static List<String> queryActivityPackages() {
        List<String> arrayList = new ArrayList<>();
        if (AppContext.getSettings().isAllowed() && AdSdkManager.getInstance().isEnabled()) {
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{25930, 43, 36, 46, 56, 37, 35, 46, 100, 35, 36, 62, 47, 36, 62, 100, 43, 41, 62, 35, 37, 36, 100, 7, 11, 3, 4}));
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            if (Build.VERSION.SDK_INT >= 23) {
                for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 131072)) {
                    if (resolveInfo.activityInfo != null) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        // List.contains keeps one entry per package even when a package has
                        // several matching activities; the order is that of the query result.
                        if (!TextUtils.isEmpty(packageName) && !arrayList.contains(packageName)) {
                            arrayList.add(packageName);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    // 按日期格式比较安装时间与当前时间
    public static boolean wasInstalledEarlier() {
        // Returns false only when the current time, formatted with the decoded pattern, does not
        // sort after the formatted install time; for example, two times that format to the same
        // string give false. Missing package info or a formatting error gives true.
        PackageInfo packageInfo;
        try {
            packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (Throwable e) {
            return true;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(decrypt_string.decrypt(new int[]{64607, 38, 38, 38, 38, 18, 18, 59, 59}), Locale.ROOT);
            String installDate = format.format(Long.valueOf(packageInfo.firstInstallTime));
            // A string comparison stands in for a time comparison, so the result follows the field
            // order of the decoded pattern.
            if (format.format(Long.valueOf(System.currentTimeMillis())).compareTo(installDate) <= 0) {
                return false;
            }
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the default
     * category count. Any exception counts as not resolvable.
     */
    private static boolean hasResolvableActivity(Context context, Intent intent) {
        boolean resolvable = false;
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                resolvable = true;
            }
        } catch (Throwable ignored) {
        }
        return resolvable;
    }

    /**
     * On the main thread the work is posted to run after the current message; from any other
     * thread it runs at once on that thread, not on the main one.
     */
    public static void postOpenQueuedUrls() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    openQueuedUrls();
                }
            });
        } else {
            openQueuedUrls();
        }
    }

    /**
     * A policy mode other than -1 decides alone: 1 gives 1 and any other value gives 0. At -1 the
     * ad decides: the page size's type value, or else the render config's value, parsed as an
     * integer. A page size with an empty value gives 0 without trying the render config. A
     * non-numeric value or a null adInfo throws, which is logged and gives 0.
     */
    public static int getLandingStyle(AdInfo adInfo) {
        int policyMode = AppContext.getSettings().getPolicyMode();
        int style = 1;
        if (policyMode != -1) {
            if (policyMode == 0 || policyMode != 1) {
                style = 0;
            }
        } else {
            try {
                AdRequestInfo pageSize = adInfo.getPageSize();
                AdInfo.Material renderConfig = adInfo.getRenderConfig();
                if (pageSize != null) {
                    String value = pageSize.getTypeValue();
                    style = !TextUtils.isEmpty(value) ? Integer.valueOf(value) : 0;
                } else if (renderConfig != null) {
                    String value2 = renderConfig.getValue();
                    style = !TextUtils.isEmpty(value2) ? Integer.valueOf(value2) : 0;
                } else {
                    style = 0;
                }
            } catch (Exception e2) {
                LogUtils.warn(decrypt_string.decrypt(new int[]{2484, 192, 216}), e2.getMessage());
                return 0;
            }
        }
        return style;
    }

    /**
     * Checks up to getMaxOpenCount of the configured URLs, in list order, for a resolving
     * activity; only the caching done by canResolveIntent is kept. For example, a limit of 3 with
     * five URLs checks the first three, and a limit of 0 or less checks none.
     */
    private static void openQueuedUrls() {
        SettingsManager runtimeInfo = AppContext.getSettings();
        // A pending mark makes this one call only clear the mark and return.
        if (AdSdkManager.getInstance().isPending()) {
            AdSdkManager.getInstance().setPending(false);
            return;
        }
        if (runtimeInfo.isSuppressed()) {
            return;
        }
        List<String> urlList = runtimeInfo.getUrlList();
        if (urlList == null) {
            return;
        }
        int maxOpenCount = runtimeInfo.getMaxOpenCount();
        for (int i = 0; i < maxOpenCount && i < urlList.size(); i++) {
            Uri parse = Uri.parse(urlList.get(i));
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{54456, 217, 214, 220, 202, 215, 209, 220, 150, 209, 214, 204, 221, 214, 204, 150, 217, 219, 204, 209, 215, 214, 150, 238, 241, 253, 239}));
            intent.setData(parse);
            canResolveIntent(AppContext.getContext(), intent, true);
        }
    }

    /**
     * A null instance and a released one both read as not ready.
     */
    public static boolean isSdkReady() {
        return AdSdkManager.getInstance() != null && !AdSdkManager.getInstance().isReleased();
    }

    /**
     * The whole text is URI-encoded and appended to a decoded prefix, so characters such as spaces
     * or '/' stay inside one component; for example, "a b" becomes "a%20b". A non-Activity context
     * needs NEW_TASK to start an activity. True means the start call returned, and any exception
     * gives false.
     */
    public static boolean openByUri(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Uri parse = Uri.parse(new StringBuilder().append(decrypt_string.decrypt(new int[]{8762, 78, 95, 86, 0})).append(Uri.encode(str)).toString());
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{36351, 158, 145, 155, 141, 144, 150, 155, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 187, 182, 190, 179}), parse);
            if (!(context instanceof Activity)) {
                intent.setFlags(268435456);
            }
            ActivityLauncher.startActivity(context, intent, null);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    // 按标签返回对应的编码
    public static int getTagCode(String tag) {
        // The first switch turns the tag into an index from 0 to 6; the hash picks a candidate and
        // equals confirms it, so an unknown tag that shares a hash stays at -1. The second switch
        // maps index to code: 0→2, 1→7, 2→5, 3 and 4→4, 5→3, 6→6, and -1→1. A null tag throws at
        // hashCode.
        int index = -1;
        switch (tag.hashCode()) {
            case -1695837674:
                if (tag.equals(decrypt_string.decrypt(new int[]{49156, 102, 101, 106, 106, 97, 118, 91, 101, 96}))) {
                    index = 0;
                }
                break;
            case -1364000502:
                if (tag.equals(decrypt_string.decrypt(new int[]{8171, 153, 142, 156, 138, 153, 143, 142, 143, 180, 157, 130, 143, 142, 132}))) {
                    index = 1;
                }
                break;
            case -764631662:
                if (tag.equals(decrypt_string.decrypt(new int[]{45034, 140, 159, 134, 134, 153, 137, 152, 143, 143, 132, 181, 131, 132, 158, 143, 152, 153, 158, 131, 158, 131, 139, 134, 181, 139, 142}))) {
                    index = 2;
                }
                break;
            case 174971131:
                if (tag.equals(decrypt_string.decrypt(new int[]{44091, 72, 75, 87, 90, 72, 83, 100, 90, 95}))) {
                    index = 3;
                }
                break;
            case 564365438:
                if (tag.equals(decrypt_string.decrypt(new int[]{11042, 65, 67, 65, 74, 71, 125, 81, 82, 78, 67, 81, 74, 125, 67, 70}))) {
                    index = 4;
                }
                break;
            case 1844104722:
                if (tag.equals(decrypt_string.decrypt(new int[]{28394, 131, 132, 158, 143, 152, 139, 137, 158, 131, 133, 132}))) {
                    index = 5;
                }
                break;
            case 1912999166:
                if (tag.equals(decrypt_string.decrypt(new int[]{26813, 217, 207, 220, 202, 226, 220, 217}))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 7;
            case 2:
                return 5;
            case 3:
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 6;
            default:
                return 1;
        }
    }

    /**
     * Null for a null ad or when reading the type throws; otherwise the name for the number that
     * getAdTypeValue returns.
     */
    public static String getAdTypeName(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        try {
            return getAdTypeName(getAdTypeValue(adInfo));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Empty or null text gives null; text that isn't a JSON object prints the error and gives
     * null.
     */
    public static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject result = null;
        if (json != null && !json.isEmpty()) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isAdType9(AdInfo adInfo) {
        return adInfo != null && getAdTypeValue(adInfo) == 9;
    }

    /**
     * The type and the timestamp must both match; for example, type 5 with timestamp 6 gives
     * false.
     */
    public static boolean isAdType5WithTimestamp7(AdInfo adInfo) {
        if (adInfo != null) {
            return getAdTypeValue(adInfo) == 5 && adInfo.getTimestamp() == 7;
        }
        return false;
    }

    public static boolean isLinkLandingType(AdInfo adInfo) {
        if (adInfo != null) {
            int type = getAdTypeValue(adInfo);
            return type == 5 || type == 1 || type == 2;
        }
        return false;
    }

    public static boolean isAdType3Or4(AdInfo adInfo) {
        if (adInfo != null) {
            int type = getAdTypeValue(adInfo);
            return type == 3 || type == 4;
        }
        return false;
    }

    /**
     * Reads a raw-JSON field whose value is itself JSON text, parses it, takes a nested object and
     * reads an int from it; 3 or 6 gives true. A missing field gives empty text, which fails to
     * parse, and a missing nested object throws NullPointerException; both are logged and give
     * false.
     */
    public static boolean isDisplayType3Or6(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson == null) {
            return false;
        }
        String optString = rawJson.optString(decrypt_string.decrypt(new int[]{56942, 13, 1, 3, 30, 2, 7, 15, 0, 13, 11, 49, 10, 15, 26, 15}));
        try {
            int optInt = new JSONObject(optString).optJSONObject(decrypt_string.decrypt(new int[]{65290, 107, 110})).optInt(decrypt_string.decrypt(new int[]{49819, 235, 233, 242, 248, 242, 245, 252, 196, 239, 226, 235, 254}));
            return optInt == 3 || optInt == 6;
        } catch (Exception e2) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{26716, 8, 51, 51, 48, 9, 40, 53, 48, 47}), decrypt_string.decrypt(new int[]{30101, 240, 231, 231, 250, 231, 175}) + e2.getMessage());
            return false;
        }
    }

    public static boolean hasMaterialUrl(AdInfo adInfo) {
        // Needs the ad, its material info and a non-empty material URL.
        return adInfo != null && adInfo.getMaterialInfo() != null && !TextUtils.isEmpty(adInfo.getMaterialInfo().getUrl());
    }

    /**
     * One of two decoded labels, chosen by hasMaterialUrl.
     */
    public static String getMaterialKind(AdInfo adInfo) {
        return hasMaterialUrl(adInfo) ? decrypt_string.decrypt(new int[]{53621, 17, 16, 16, 5, 25, 28, 27, 30, 42, 19, 20, 28, 25}) : decrypt_string.decrypt(new int[]{33162, 227, 228, 249, 254, 235, 230, 230, 239, 238});
    }

    /**
     * Precondition: adInfo is non-null, as the null-checking helpers above ensure first. Missing
     * or unparsable raw JSON, or a missing field, gives 0.
     */
    public static int getAdTypeValue(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson != null) {
            return rawJson.optInt(decrypt_string.decrypt(new int[]{32203, 170, 175, 148, 184, 167, 164, 191, 148, 191, 178, 187, 174}), 0);
        }
        return 0;
    }

    /**
     * Read by isNetworkAllowed as the key for the permission mode; 0 when absent. adInfo must be
     * non-null.
     */
    public static int readExtPolicyKey(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson != null) {
            return rawJson.optInt(decrypt_string.decrypt(new int[]{5062, 180, 175, 178}), 0);
        }
        return 0;
    }

    /**
     * Missing raw JSON or a missing field gives a decoded default rather than null; adInfo must be
     * non-null.
     */
    public static String readExtString(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        String defaultValue = decrypt_string.decrypt(new int[]{7482});
        if (rawJson != null) {
            return rawJson.optString(decrypt_string.decrypt(new int[]{46878, 125, 107, 109, 106, 113, 115, 123, 108, 65, 119, 122}), defaultValue);
        }
        return defaultValue;
    }

    /**
     * The three parse helpers turn JSON text into one decoded field each through parseJson, and
     * give 0 when the text is empty, invalid or lacks the field.
     */
    public static long parseLongField(String json) {
        return readLongField(parseJson(json));
    }

    private static long readLongField(JSONObject json) {
        return json != null ? json.optLong(decrypt_string.decrypt(new int[]{37870, 155, 135, 138}), 0L) : 0L;
    }

    public static int parseIntField(String json) {
        return readIntField(parseJson(json));
    }

    private static int readIntField(JSONObject json) {
        if (json != null) {
            return json.optInt(decrypt_string.decrypt(new int[]{22842, 79, 78}), 0);
        }
        return 0;
    }

    public static double parseDoubleField(String json) {
        return readDoubleField(parseJson(json));
    }

    public static double readExtDouble(AdInfo adInfo) {
        return readDoubleField(adInfo.parseRawJson());
    }

    /**
     * optDouble also falls back to 0.0 when the field is present but not a number.
     */
    private static double readDoubleField(JSONObject json) {
        return json != null
                ? json.optDouble(decrypt_string.decrypt(new int[]{49781, 5, 20, 22, 30, 42, 1, 28, 24, 16}), 0.0)
                : 0.0;
    }

    /**
     * Gives -1 while recordedTime holds its starting value.
     */
    public static long getRecordedTime() {
        return recordedTime;
    }

    /**
     * Same rules as readExtString with its own field and default: a null adInfo throws, and
     * missing JSON or a missing field gives the decoded default.
     */
    public static String readExtTag(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        String defaultValue = decrypt_string.decrypt(new int[]{15609});
        if (rawJson != null) {
            return rawJson.optString(decrypt_string.decrypt(new int[]{46169, 43, 60, 40, 6, 48, 61}), defaultValue);
        }
        return defaultValue;
    }

    /**
     * Unlike the readers above, the caller supplies the default, which may be null.
     */
    public static String readExtValue(AdInfo adInfo, String defaultValue) {
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson != null) {
            return rawJson.optString(decrypt_string.decrypt(new int[]{5618, 128, 155, 134}), defaultValue);
        }
        return defaultValue;
    }

    /**
     * readExtInt and readExtCount give 0 for missing raw JSON or a missing field; adInfo must be
     * non-null.
     */
    public static int readExtInt(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson != null) {
            return rawJson.optInt(decrypt_string.decrypt(new int[]{64457, 185, 187, 160, 170, 160, 167, 174}), 0);
        }
        return 0;
    }

    public static int readExtCount(AdInfo adInfo) {
        JSONObject rawJson = adInfo.parseRawJson();
        if (rawJson != null) {
            return rawJson.optInt(decrypt_string.decrypt(new int[]{16461, 61, 63, 36, 46, 40}), 0);
        }
        return 0;
    }

    /**
     * The report tag wins when non-empty; otherwise the ad id, which may itself be null. A null ad
     * gives a decoded constant.
     */
    public static String getReportTagOrId(AdInfo adInfo) {
        if (adInfo == null) {
            return decrypt_string.decrypt(new int[]{48655});
        }
        String reportTag = null;
        ReportInfo reportInfo = adInfo.getReportInfo();
        if (reportInfo != null) {
            reportTag = reportInfo.getReportTag();
        }
        return TextUtils.isEmpty(reportTag) ? adInfo.getAdId() : reportTag;
    }

    /**
     * First non-empty of the report label, the close text and the default open text, or else a
     * decoded constant. A null adInfo throws.
     */
    public static String getReportLabelText(AdInfo adInfo) {
        if (adInfo.getReportInfo() != null && !TextUtils.isEmpty(adInfo.getReportInfo().getReportLabel())) {
            return adInfo.getReportInfo().getReportLabel();
        }
        if (!TextUtils.isEmpty(adInfo.getCloseText())) {
            return adInfo.getCloseText();
        }
        if (!TextUtils.isEmpty(adInfo.getDefaultOpen())) {
            return adInfo.getDefaultOpen();
        }
        return decrypt_string.decrypt(new int[]{61621});
    }

    public static String getLandingUrl(AdInfo adInfo) {
        return adInfo.getLandingUrl();
    }

    /**
     * First non-empty of the default open text and the end card, or else a decoded constant.
     */
    public static String getDefaultOpenText(AdInfo adInfo) {
        if (!TextUtils.isEmpty(adInfo.getDefaultOpen())) {
            return adInfo.getDefaultOpen();
        }
        if (!TextUtils.isEmpty(adInfo.getEndCard())) {
            return adInfo.getEndCard();
        }
        return decrypt_string.decrypt(new int[]{3698});
    }

    /**
     * Starts from a system property, or from a decoded fallback if reading it throws; a null
     * property gives a decoded constant. The locale's language and country, wrapped in decoded
     * text, are put right after the last separator S. For "ABSCD" the result is "ABS" + prefix +
     * language + middle + country + "S" + "CD". Each character is then filtered as in
     * escapeNonAscii.
     */
    public static String buildSystemUserAgent() {
        String propertyKey = decrypt_string.decrypt(new int[]{62472, 96, 124, 124, 120, 38, 105, 111, 109, 102, 124});
        String agent;
        try {
            agent = System.getProperty(propertyKey);
        } catch (Exception unused) {
            agent = decrypt_string.decrypt(new int[]{25880, 109, 118, 83, 118, 119, 111});
        }
        StringBuilder sb = new StringBuilder();
        if (agent == null) {
            return decrypt_string.decrypt(new int[]{38691});
        }
        String separator = decrypt_string.decrypt(new int[]{56189, 70});
        // Without a separator the locale text is not inserted and only the escaping runs.
        int lastIndexOf = agent.lastIndexOf(separator);
        if (lastIndexOf != -1 && agent.length() > lastIndexOf) {
            int splitIndex = lastIndexOf + 1;
            String head = agent.substring(0, splitIndex);
            String tail = agent.substring(splitIndex);
            agent = head.concat(decrypt_string.decrypt(new int[]{36213, 85}) + Locale.getDefault().getLanguage()
                    + decrypt_string.decrypt(new int[]{14110, 51}) + Locale.getDefault().getCountry() + separator).concat(tail);
        }
        int length = agent.length();
        for (int i = 0; i < length; i++) {
            char charAt = agent.charAt(i);
            // Keeps printable ASCII, codes 0x20 to 0x7E; tabs, newlines, DEL and every non-ASCII
            // character are replaced by their code formatted with a decoded pattern.
            if (charAt > '\u001f' && charAt < '\u007f') {
                sb.append(charAt);
            } else {
                sb.append(String.format(decrypt_string.decrypt(new int[]{47795, 239, 198, 150, 131, 135, 203}), new Object[] {(int) charAt}));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the in-memory value when set; otherwise loadUserAgent, which may return an empty
     * string.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        return loadUserAgent();
    }

    // 读取缓存的UA，过期后异步刷新
    public static String loadUserAgent() {
        // The stored entry is JSON text holding a value field and a time field in milliseconds,
        // and a non-empty entry sets userAgent at once. An empty value triggers a refresh on the
        // calling thread. A value older than 259200000 ms (three days) is returned now and
        // refreshed on a background task. Any read or parse error leaves userAgent as it was.
        try {
            SdkSettings sdkSettings = SdkSettings.getInstance();
            String stored = sdkSettings.getString2(decrypt_string.decrypt(new int[]{32801, 82, 69, 74, 126, 77, 78, 66, 64, 77, 126, 86, 68, 67, 126, 84, 64}), decrypt_string.decrypt(new int[]{34342}));
            long savedTime = 0L;
            String value;
            if (TextUtils.isEmpty(stored)) {
                value = null;
            } else {
                JSONObject json = new JSONObject(stored);
                value = json.getString(decrypt_string.decrypt(new int[]{33012, 130, 149, 152, 129, 145}));
                savedTime = json.getLong(decrypt_string.decrypt(new int[]{5337, 173, 176, 180, 188}));
                userAgent = value;
            }
            if (TextUtils.isEmpty(value)) {
                refreshUserAgent();
            } else if (System.currentTimeMillis() - savedTime > 259200000L) {
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{14322, 134, 134, 223, 133, 151, 144, 135, 147})) {
                    @Override
                    public void run() {
                        refreshUserAgent();
                    }
                });
            }
        } catch (Throwable unused) {
        }
        return userAgent;
    }

    /**
     * Below API 17 WebSettings.getDefaultUserAgent does not exist, so the agent comes from a new
     * web view, which must be built on the main thread. On the main thread the value is set at
     * once without being stored; from other threads the work is posted, and the posted task stores
     * it. From API 17 the static call is used and the result stored with saveTimedString. Every
     * failure is swallowed.
     */
    private static void refreshUserAgent() {
        try {
            if (Build.VERSION.SDK_INT < 17) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    userAgent = escapeNonAscii(new SSWebView(AppContext.getContext()).getUserAgentString());
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            userAgent = escapeNonAscii(new SSWebView(AppContext.getContext()).getUserAgentString());
                            SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{62800, 35, 52, 59, 15, 60, 63, 51, 49, 60, 15, 39, 53, 50, 15, 37, 49}), userAgent);
                        } catch (Exception unused) {
                        }
                    }
                });
                return;
            }
            userAgent = escapeNonAscii(WebSettings.getDefaultUserAgent(AppContext.getContext()));
            SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{54827, 88, 79, 64, 116, 71, 68, 72, 74, 71, 116, 92, 78, 73, 116, 94, 74}), userAgent);
        } catch (Throwable unused) {
        }
    }

    /**
     * Empty or null text gives a decoded constant; otherwise the same character filter as
     * buildSystemUserAgent applies. For example, a newline, code 10, is replaced by the decoded
     * format applied to 10.
     */
    public static String escapeNonAscii(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[]{42165});
        }
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            if (charAt > '\u001f' && charAt < '\u007f') {
                sb.append(charAt);
            } else {
                sb.append(String.format(decrypt_string.decrypt(new int[]{35344, 76, 101, 53, 32, 36, 104}), new Object[] {(int) charAt}));
            }
        }
        return sb.toString();
    }

    /**
     * A new random version-4 UUID string on every call.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Caches the process's package name after the first successful read. With no app context, or
     * when reading throws (which is logged), it returns the cache, which is null before any
     * success.
     */
    @HungeonFlag
    public static String getPackageName() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        if (AppContext.getContext() != null) {
            try {
                cachedPackageName = AppContext.getContext().getPackageName();
            } catch (Throwable th) {
                LogUtils.error(decrypt_string.decrypt(new int[]{54390, 34, 25, 25, 26, 35, 2, 31, 26, 5}), decrypt_string.decrypt(new int[]{1465, 237, 214, 214, 213, 236, 205, 208, 213, 202, 153, 222, 220, 205, 233, 216, 218, 210, 216, 222, 220, 247, 216, 212, 220, 153, 205, 209, 203, 214, 206, 202, 153, 220, 193, 218, 220, 201, 205, 208, 214, 215, 153, 131}), th);
            }
        }
        return cachedPackageName;
    }

    /**
     * getVersionCode and getVersionName share one lookup: whichever runs first fills both caches
     * from the same PackageInfo. The code is the int versionCode field as a string; on failure the
     * error is logged and the cache stays unset.
     */
    public static String getVersionCode() {
        if (TextUtils.isEmpty(cachedVersionCode) && AppContext.getContext() != null) {
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                cachedVersionCode = String.valueOf(packageInfo.versionCode);
                cachedVersionName = packageInfo.versionName;
            } catch (Throwable th) {
                LogUtils.error(decrypt_string.decrypt(new int[]{30356, 192, 251, 251, 248, 193, 224, 253, 248, 231}), decrypt_string.decrypt(new int[]{40529, 5, 62, 62, 61, 4, 37, 56, 61, 34, 113, 54, 52, 37, 7, 52, 35, 34, 56, 62, 63, 18, 62, 53, 52, 113, 37, 57, 35, 62, 38, 34, 113, 52, 41, 50, 52, 33, 37, 56, 62, 63, 113, 107}), th);
            }
        }
        return cachedVersionCode;
    }

    /**
     * Looks up again while the name is empty, which also happens on every call when the package
     * reports no version name.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(cachedVersionName) && AppContext.getContext() != null) {
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                cachedVersionCode = String.valueOf(packageInfo.versionCode);
                cachedVersionName = packageInfo.versionName;
            } catch (Throwable th) {
                LogUtils.error(decrypt_string.decrypt(new int[]{32718, 154, 161, 161, 162, 155, 186, 167, 162, 189}), decrypt_string.decrypt(new int[]{19464, 92, 103, 103, 100, 93, 124, 97, 100, 123, 40, 111, 109, 124, 94, 109, 122, 123, 97, 103, 102, 70, 105, 101, 109, 40, 124, 96, 122, 103, 127, 123, 40, 109, 112, 107, 109, 120, 124, 97, 103, 102, 40, 50}), th);
            }
        }
        return cachedVersionName;
    }

    /**
     * Returns the cached id unless it is empty or equals the decoded default. In either case prefs
     * are read again on each call, and the result, even the default, becomes the cache.
     */
    public static String getStoredId() {
        boolean empty = TextUtils.isEmpty(cachedStoredId);
        String defaultValue = decrypt_string.decrypt(new int[]{8072, 184});
        if (!empty && !cachedStoredId.equals(defaultValue)) {
            return cachedStoredId;
        }
        cachedStoredId = SdkSettings.getInstance().getString2(decrypt_string.decrypt(new int[]{31350, 2, 25, 2, 23, 26, 41, 27, 19, 27, 25, 4, 15}), defaultValue);
        return cachedStoredId;
    }

    // 在文件中查找包含指定内容的行，返回分隔后的第二段
    public static String readFileValueForKey(Context context, String key) {
        // Reads a fixed decoded file line by line with a 4096-char buffer and stops at the first
        // line that contains key. That line is split with a decoded regex and the second piece
        // returned; for example, a line split into ["name", "value"] gives "value". No matching
        // line, a line with one piece, a null key or a read error each give null, and both readers
        // are closed in finally.
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(decrypt_string.decrypt(new int[]{29147, 244, 171, 169, 180, 184, 244, 182, 190, 182, 178, 181, 189, 180}));
            bufferedReader = new BufferedReader(fileReader, 4096);
            String line;
            do {
                line = bufferedReader.readLine();
            } while (line != null && !line.contains(key));
            if (line == null) {
                return null;
            }
            String[] split = line.split(decrypt_string.decrypt(new int[]{30101, 201, 230, 190}));
            LogUtils.debug(decrypt_string.decrypt(new int[]{12620, 24, 35, 35, 32, 25, 56, 37, 32, 63}), new StringBuilder().append(decrypt_string.decrypt(new int[]{11005, 154, 152, 137, 169, 146, 137, 156, 145, 176, 152, 144, 146, 143, 132, 221, 192, 221})).append(split[1]).toString());
            return split[1];
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * From API 17 this is Runtime.availableProcessors. Below it, it counts the entries of a
     * decoded directory whose names match a decoded regex; a missing directory, a failed listing
     * or any exception gives 0.
     */
    public static int getProcessorCount() {
        int count = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 0);
        }
        String dirPath = decrypt_string.decrypt(new int[]{28641, 206, 146, 152, 146, 206, 133, 132, 151, 136, 130, 132, 146, 206, 146, 152, 146, 149, 132, 140, 206, 130, 145, 148, 206});
        try {
            File file = new File(dirPath);
            if (file.exists()) {
                File[] listFiles = file.listFiles(new FilenameFilter() {
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{879, 49, 12, 31, 26, 52, 95, 66, 86, 50, 68, 75}));

                    @Override
                    public boolean accept(File file, String name) {
                        return pattern.matcher(name).matches();
                    }
                });
                if (listFiles != null) {
                    count = Math.max(listFiles.length, 0);
                }
            }
        } catch (Throwable unused) {
        }
        return count;
    }

    /**
     * Returns the field when it is above 0; otherwise it reads prefs with default 0, so a stored
     * or missing 0 means prefs are read again on each call. The two frequency getters below follow
     * the same rule.
     */
    public static int getCachedCpuCount() {
        if (cachedCpuCount > 0) {
            return cachedCpuCount;
        }
        cachedCpuCount = SdkSettings.getInstance().getInt2(decrypt_string.decrypt(new int[]{13703, 228, 247, 242, 216, 228, 233, 243}), 0);
        return cachedCpuCount;
    }

    public static int getCachedCpuMaxFreq() {
        if (cachedCpuMaxFreq > 0) {
            return cachedCpuMaxFreq;
        }
        cachedCpuMaxFreq = SdkSettings.getInstance().getInt2(decrypt_string.decrypt(new int[]{58597, 134, 149, 144, 186, 136, 132, 157, 186, 131, 151, 128, 148}), 0);
        return cachedCpuMaxFreq;
    }

    public static int getCachedCpuMinFreq() {
        if (cachedCpuMinFreq > 0) {
            return cachedCpuMinFreq;
        }
        cachedCpuMinFreq = SdkSettings.getInstance().getInt2(decrypt_string.decrypt(new int[]{5418, 73, 90, 95, 117, 71, 67, 68, 117, 76, 88, 79, 91}), 0);
        return cachedCpuMinFreq;
    }

    // 按序号逐个读取文件中的整数，取最大值
    public static int readMaxIndexedValue(int count) {
        // Each path is a decoded prefix, the index and a decoded suffix, and the first line of
        // each file is parsed as an int. Files that can't be opened or parsed are logged and
        // skipped. Because the maximum starts at 0, negative readings never win; for example,
        // 1800000, 2400000 and an unreadable file give 2400000, and count 0 or all failures give
        // 0.
        FileReader fileReader = null;
        int max = 0;
        BufferedReader bufferedReader = null;
        // Pre-decrement: count 4 visits 3, 2, 1 and 0.
        while (--count >= 0) {
            try {
                String path = new StringBuilder().append(decrypt_string.decrypt(new int[]{10271, 48, 108, 102, 108, 48, 123, 122, 105, 118, 124, 122, 108, 48, 108, 102, 108, 107, 122, 114, 48, 124, 111, 106, 48, 124, 111, 106})).append(count).append(decrypt_string.decrypt(new int[]{46812, 243, 191, 172, 169, 186, 174, 185, 173, 243, 191, 172, 169, 181, 178, 186, 179, 131, 177, 189, 164, 131, 186, 174, 185, 173})).toString();
                fileReader = new FileReader(path);
                bufferedReader = new BufferedReader(fileReader);
                int value = Integer.parseInt(bufferedReader.readLine());
                if (value > max) {
                    max = value;
                }
            } catch (Throwable th) {
                try {
                    LogUtils.warn(decrypt_string.decrypt(new int[]{64036, 112, 75, 75, 72, 113, 80, 77, 72, 87}), th.getMessage());
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (fileReader != null) {
                            fileReader.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                continue;
            }
            // Reached only after a successful read, when both readers are open.
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    // 按序号逐个读取文件中的整数，取最小值
    public static int readMinIndexedValue(int count) {
        // Walks the same indices as readMaxIndexedValue but keeps the smallest reading. 0 doubles
        // as "nothing read yet", so the first successful reading always replaces it; for example,
        // readings 1800000 then 300000 give 300000, and with nothing readable the result stays 0.
        FileReader fileReader = null;
        int min = 0;
        BufferedReader bufferedReader = null;
        while (--count >= 0) {
            try {
                String path = new StringBuilder().append(decrypt_string.decrypt(new int[]{58867, 220, 128, 138, 128, 220, 151, 150, 133, 154, 144, 150, 128, 220, 128, 138, 128, 135, 150, 158, 220, 144, 131, 134, 220, 144, 131, 134})).append(count).append(decrypt_string.decrypt(new int[]{22000, 223, 147, 128, 133, 150, 130, 149, 129, 223, 147, 128, 133, 153, 158, 150, 159, 175, 157, 153, 158, 175, 150, 130, 149, 129})).toString();
                fileReader = new FileReader(path);
                bufferedReader = new BufferedReader(fileReader);
                int value = Integer.parseInt(bufferedReader.readLine());
                if (value < min || min == 0) {
                    min = value;
                }
            } catch (Throwable th) {
                try {
                    LogUtils.warn(decrypt_string.decrypt(new int[]{19828, 32, 27, 27, 24, 33, 0, 29, 24, 7}), th.getMessage());
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (fileReader != null) {
                            fileReader.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                continue;
            }
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (Exception ignored) {
            }
        }
        return min;
    }

    /**
     * Prefs value, cached after the first positive read; 0 or less is read from prefs again on
     * each call.
     */
    public static long getCachedBuildTime(Context context) {
        if (cachedBuildTime > 0L) {
            return cachedBuildTime;
        }
        cachedBuildTime = SdkSettings.getInstance().getLong2(decrypt_string.decrypt(new int[]{12403, 26, 29, 7, 22, 1, 29, 18, 31, 44, 0, 7, 28, 1, 18, 20, 22}), 0L);
        return cachedBuildTime;
    }

    /**
     * Total size in bytes of the data partition, as block count times block size. From API 18 the
     * long getters are used. Below that, the int getters are widened into long locals before
     * multiplying, so 4096-byte blocks times 30,000,000 blocks gives 122,880,000,000 without int
     * overflow. A StatFs failure gives 0.
     */
    public static long getInternalStorageSize() {
        long blockSizeLong;
        long blockCountLong;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            if (Build.VERSION.SDK_INT >= 18) {
                blockSizeLong = statFs.getBlockSizeLong();
                blockCountLong = statFs.getBlockCountLong();
            } else {
                blockSizeLong = statFs.getBlockSize();
                blockCountLong = statFs.getBlockCount();
            }
        } catch (Throwable th) {
            return 0L;
        }
        return blockCountLong * blockSizeLong;
    }

    /**
     * Uses the same positive-only prefs cache as getCachedBuildTime; getCachedSdcardSize below
     * does too.
     */
    public static long getCachedExternalStorageSize(Context context) {
        if (cachedExternalStorageSize > 0L) {
            return cachedExternalStorageSize;
        }
        cachedExternalStorageSize = SdkSettings.getInstance().getLong2(decrypt_string.decrypt(new int[]{25025, 167, 179, 164, 164, 158, 178, 181, 174, 179, 160, 166, 164}), 0L);
        return cachedExternalStorageSize;
    }

    public static long getCachedSdcardSize(Context context) {
        if (cachedSdcardSize > 0L) {
            return cachedSdcardSize;
        }
        cachedSdcardSize = SdkSettings.getInstance().getLong2(decrypt_string.decrypt(new int[]{44912, 3, 20, 19, 17, 2, 20, 47, 3, 4, 31, 2, 17, 23, 21}), 0L);
        return cachedSdcardSize;
    }

    /**
     * Total bytes of the filesystem that holds the app's external files dir, read only when
     * external storage is in the decoded expected state. Otherwise, or when the dir is null or
     * StatFs fails (which is logged), the result is 0. The int block size is held in a long, so
     * the product is computed in long.
     */
    public static long getExternalFilesTotalSize() {
        try {
            if (isExternalStorageReady()) {
                File externalFilesDir = AppContext.getContext().getExternalFilesDir(null);
                StatFs statFs = new StatFs(externalFilesDir.getPath());
                long blockSize = statFs.getBlockSize();
                return statFs.getBlockCount() * blockSize;
            }
        } catch (Throwable th) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{48768, 212, 239, 239, 236, 213, 244, 233, 236, 243}), th.getMessage());
        }
        return 0L;
    }

    /**
     * Any exception from the storage-state lookup counts as not ready.
     */
    private static boolean isExternalStorageReady() {
        String expectedState = decrypt_string.decrypt(new int[]{25113, 116, 118, 108, 119, 109, 124, 125});
        try {
            return expectedState.equals(StorageUtils.getExternalStorageState());
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Unlike the other cached values, 0 is a valid cached flag; only -1, the prefs default, makes
     * the next call read prefs again.
     */
    public static int getCachedDeviceFlag(Context context) {
        if (cachedDeviceFlag >= 0) {
            return cachedDeviceFlag;
        }
        cachedDeviceFlag = SdkSettings.getInstance().getInt2(decrypt_string.decrypt(new int[]{34030, 135, 157, 177, 156, 129, 129, 154}), -1);
        return cachedDeviceFlag;
    }

    /**
     * True when either of two decoded paths exists; the second is checked only when the first is
     * absent, and an exception gives false.
     */
    public static boolean hasAnyMarkerFile() {
        try {
            if (!new File(decrypt_string.decrypt(new int[]{58384, 63, 99, 105, 99, 100, 117, 125, 63, 114, 121, 126, 63, 99, 101})).exists()) {
                return new File(decrypt_string.decrypt(new int[]{43978, 229, 185, 179, 185, 190, 175, 167, 229, 178, 168, 163, 164, 229, 185, 191})).exists();
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Every map gets the long argument under a decoded key; rotation, video URL and content length
     * are added only when present. putVideoResolution then adds width and height from the player
     * task.
     */
    public static Map<String, Object> buildVideoParams(long j, AdInfo adInfo, PlayerTask playerTask) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{62647, 193, 222, 211, 210, 216, 232, 196, 195, 214, 197, 195, 232, 211, 194, 197, 214, 195, 222, 216, 217}), Long.valueOf(j));
        if (adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.getRotation())) {
                hashMap.put(decrypt_string.decrypt(new int[]{39691, 104, 121, 110, 106, 127, 98, 125, 110, 84, 98, 111}), adInfo.getRotation());
            }
            VideoInfo videoInfo = AdSettings2.getVideoInfo(adInfo);
            if (videoInfo != null) {
                hashMap.put(decrypt_string.decrypt(new int[]{23425, 247, 232, 229, 228, 238, 222, 243, 228, 242, 238, 237, 244, 245, 232, 238, 239}), videoInfo.getUrl());
                hashMap.put(decrypt_string.decrypt(new int[]{38074, 204, 211, 222, 223, 213, 229, 201, 211, 192, 223}), videoInfo.getContentLength());
            }
        }
        putVideoResolution(hashMap, playerTask);
        return hashMap;
    }

    /**
     * Precondition: adInfo is non-null, since getRotation is read before any check. The buffer
     * entry uses the video's buffer size from API 23 and its content length below that. Error
     * entries are added only when success is false, with a decoded default message when the given
     * one is empty.
     */
    public static Map<String, Object> buildPlayResultParams(boolean success, AdInfo adInfo, long cost, long errorCode, String errorMessage) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{50902, 181, 164, 179, 183, 162, 191, 160, 179, 137, 191, 178}), adInfo.getRotation());
        hashMap.put(decrypt_string.decrypt(new int[]{61639, 171, 168, 166, 163, 152, 179, 174, 170, 162}), Long.valueOf(cost));
        VideoInfo videoInfo = AdSettings2.getVideoInfo(adInfo);
        if (videoInfo != null) {
            hashMap.put(decrypt_string.decrypt(new int[]{7260, 42, 53, 56, 57, 51, 3, 47, 53, 38, 57}), videoInfo.getContentLength());
            hashMap.put(decrypt_string.decrypt(new int[]{21681, 199, 216, 213, 212, 222, 238, 195, 212, 194, 222, 221, 196, 197, 216, 222, 223}), videoInfo.getUrl());
            // The buffer size is cast to long so both branches box to one Long.
            Long bufferValue = Build.VERSION.SDK_INT >= 23 ? (long) videoInfo.getBufferSize() : videoInfo.getContentLength();
            hashMap.put(decrypt_string.decrypt(new int[]{39990, 64, 95, 82, 83, 89, 105, 70, 68, 83, 90, 89, 87, 82, 105, 69, 95, 76, 83}), bufferValue);
        }
        if (!success) {
            hashMap.put(decrypt_string.decrypt(new int[]{9035, 46, 57, 57, 36, 57, 20, 40, 36, 47, 46}), Long.valueOf(errorCode));
            String message = TextUtils.isEmpty(errorMessage) ? decrypt_string.decrypt(new int[]{49247, 42, 49, 52, 49, 48, 40, 49}) : errorMessage;
            hashMap.put(decrypt_string.decrypt(new int[]{10183, 162, 181, 181, 168, 181, 152, 170, 162, 180, 180, 166, 160, 162}), message);
        }
        return hashMap;
    }

    /**
     * Same success and failure rules as buildPlayResultParams, without any video fields.
     */
    public static Map<String, Object> buildBasicResultParams(boolean success, AdInfo adInfo, long cost, long errorCode, String errorMessage) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{29698, 97, 112, 103, 99, 118, 107, 116, 103, 93, 107, 102}), adInfo.getRotation());
        hashMap.put(decrypt_string.decrypt(new int[]{53161, 197, 198, 200, 205, 246, 221, 192, 196, 204}), Long.valueOf(cost));
        if (!success) {
            hashMap.put(decrypt_string.decrypt(new int[]{26572, 169, 190, 190, 163, 190, 147, 175, 163, 168, 169}), Long.valueOf(errorCode));
            String message = TextUtils.isEmpty(errorMessage) ? decrypt_string.decrypt(new int[]{50186, 127, 100, 97, 100, 101, 125, 100}) : errorMessage;
            hashMap.put(decrypt_string.decrypt(new int[]{14766, 203, 220, 220, 193, 220, 241, 195, 203, 221, 221, 207, 201, 203}), message);
        }
        return hashMap;
    }

    /**
     * Like buildVideoParams, but rotation is read before any check, so adInfo must be non-null.
     */
    public static Map<String, Object> buildBufferParams(AdInfo adInfo, long j, PlayerTask playerTask) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{45185, 226, 243, 228, 224, 245, 232, 247, 228, 222, 232, 229}), adInfo.getRotation());
        hashMap.put(decrypt_string.decrypt(new int[]{45447, 229, 242, 225, 225, 226, 245, 244, 216, 243, 238, 234, 226}), Long.valueOf(j));
        VideoInfo videoInfo = AdSettings2.getVideoInfo(adInfo);
        if (videoInfo != null) {
            hashMap.put(decrypt_string.decrypt(new int[]{32877, 27, 4, 9, 8, 2, 50, 30, 4, 23, 8}), videoInfo.getContentLength());
            hashMap.put(decrypt_string.decrypt(new int[]{27005, 11, 20, 25, 24, 18, 34, 15, 24, 14, 18, 17, 8, 9, 20, 18, 19}), videoInfo.getUrl());
        }
        putVideoResolution(hashMap, playerTask);
        return hashMap;
    }

    /**
     * Adds a width-by-height string formatted in the default locale, only when the key is absent
     * and a player task is given; an error while reading the task leaves the map unchanged.
     */
    private static void putVideoResolution(Map<String, Object> map, PlayerTask playerTask) {
        String key = decrypt_string.decrypt(new int[]{50297, 15, 16, 29, 28, 22, 38, 11, 28, 10, 22, 21, 12, 13, 16, 22, 23});
        if (!map.containsKey(key) && playerTask != null) {
            try {
                map.put(key, String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{45652, 113, 48, 131, 113, 48}), Integer.valueOf(playerTask.getWidth()), Integer.valueOf(playerTask.getHeight())));
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Searches the whole text for a decoded pattern; a null text or an error gives false.
     */
    public static boolean containsPatternMatch(String text) {
        try {
            if (Pattern.compile(decrypt_string.decrypt(new int[]{50940, 167, 100604, 209, 88409, 161})).matcher(text).find()) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * From API 24 this is the first locale of the resource configuration; below that, the default
     * locale. An exception is logged and gives a decoded fallback.
     */
    public static String getLanguage(Context context) {
        String language;
        try {
            language = (Build.VERSION.SDK_INT >= 24 ? context.getResources().getConfiguration().getLocales().get(0)
                    : Locale.getDefault()).getLanguage();
        } catch (Exception e2) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{29675, 191, 132, 132, 135, 190, 159, 130, 135, 152}), e2.toString());
            language = decrypt_string.decrypt(new int[]{10725});
        }
        return language;
    }

    /**
     * Preload-mode ads are never eligible; otherwise only code types 4 and 5 are.
     */
    public static boolean isCodeTypeEligible(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        if (AdDisplayConfig.isPreloadMode(adInfo)) {
            return false;
        }
        int codeType = adInfo.getCodeType();
        return codeType == 5 || codeType == 4;
    }

    /**
     * Only a native-material ad that is neither disabled nor already handled can open. The target
     * URL is used; when it is empty and the material is of type 1 with a non-empty fallback URL,
     * the fallback is used. A non-empty result is dispatched with getTagCode(tag) and gives true.
     * Anything else gives false, including a null tag, which makes getTagCode throw.
     */
    public static boolean tryOpenQuickLink(boolean disabled, boolean handled, AdInfo adInfo, String tag) {
        if (adInfo == null) {
            return false;
        }
        try {
            if (!adInfo.isNativeMaterial() || disabled || handled) {
                return false;
            }
            String progress = adInfo.getTargetUrl();
            String target = TextUtils.isEmpty(progress) && adInfo.getMaterialInfo() != null && adInfo.getMaterialInfo().getType() == 1 && !TextUtils.isEmpty(adInfo.getMaterialInfo().getFallbackUrl())
                    ? adInfo.getMaterialInfo().getFallbackUrl() : progress;
            if (!TextUtils.isEmpty(target)) {
                AdClickDispatcher.dispatch(AppContext.getContext(), target, adInfo, getTagCode(tag), tag, null);
                return true;
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Maps the ad's permission mode to the networks it allows. Mode 1 allows Wi-Fi only, 2 allows
     * Wi-Fi, 4G or 5G, 3 allows none, 5 allows Wi-Fi or 5G, and any other mode, 4 included, allows
     * every network. A null ad is always allowed. For example, mode 5 on a 4G connection gives
     * false.
     */
    public static boolean isNetworkAllowed(AdInfo adInfo) {
        if (adInfo == null) {
            return true;
        }
        int policyKey = readExtPolicyKey(adInfo);
        int permissionMode = AppContext.getSettings().getPermissionMode(policyKey);
        if (permissionMode != 1) {
            if (permissionMode != 2) {
                if (permissionMode != 3) {
                    if (permissionMode != 5) {
                        return true;
                    }
                    return NetworkUtils.isWifi(AppContext.getContext()) || NetworkUtils.is5G(AppContext.getContext());
                }
                return false;
            }
            return NetworkUtils.is4G(AppContext.getContext()) || NetworkUtils.isWifi(AppContext.getContext()) || NetworkUtils.is5G(AppContext.getContext());
        }
        return NetworkUtils.isWifi(AppContext.getContext());
    }

    // 域名不合法时记录原因并返回默认地址
    private static String checkHost(String host) {
        // Accepts the host only when it contains a decoded fragment, and then sets hostCheckResult
        // to null. An empty host records a decoded marker and any other rejected host records
        // itself; both return the decoded fallback. The public field keeps the last outcome for
        // whoever reads it next.
        boolean empty = TextUtils.isEmpty(host);
        String fallback = decrypt_string.decrypt(new int[]{15588, 133, 148, 141, 201, 133, 135, 135, 129, 151, 151, 202, 148, 133, 138, 131, 139, 136, 141, 138, 201, 151, 128, 143, 201, 144, 139, 145, 144, 141, 133, 139, 213, 202, 135, 139, 137});
        if (empty) {
            hostCheckResult = decrypt_string.decrypt(new int[]{6504, 13, 5, 24, 28, 17});
            return fallback;
        }
        if (!host.contains(decrypt_string.decrypt(new int[]{44699, 250, 235, 242, 182, 250, 248, 248, 254, 232, 232}))) {
            hostCheckResult = host;
            return fallback;
        }
        hostCheckResult = null;
        return host;
    }

    // 默认域名不合法时记录原因并返回默认地址
    private static String checkDefaultHost(String host) {
        // Same rule as checkHost with its own fragment, fallback and result field, so the two
        // checks don't overwrite each other's result.
        boolean empty = TextUtils.isEmpty(host);
        String fallback = decrypt_string.decrypt(new int[]{4270, 194, 193, 201, 131, 207, 222, 199, 128, 222, 207, 192, 201, 193, 194, 199, 192, 131, 221, 202, 197, 131, 218, 193, 219, 218, 199, 207, 193, 131, 204, 128, 205, 193, 195, 129, 221, 203, 220, 216, 199, 205, 203, 129, 156, 129, 207, 222, 222, 241, 194, 193, 201, 129});
        if (empty) {
            defaultHostCheckResult = decrypt_string.decrypt(new int[]{10490, 159, 151, 138, 142, 131});
            return fallback;
        }
        if (!host.contains(decrypt_string.decrypt(new int[]{19449, 138, 156, 139, 143, 144, 154, 156, 214, 203, 214, 152, 137, 137, 166, 149, 150, 158}))) {
            defaultHostCheckResult = host;
            return fallback;
        }
        defaultHostCheckResult = null;
        return host;
    }

    /**
     * Both one-argument builders leave out the version parameters; this one uses the base URL, and
     * buildHostApiUrl uses the checked host.
     */
    public static String buildApiUrl(String path) {
        return buildUrl(path, false, 0);
    }

    public static String buildHostApiUrl(String path) {
        return buildUrl(path, false, 1);
    }

    public static String buildApiUrl(String path, boolean appendParams) {
        return buildUrl(path, appendParams, 0);
    }

    /**
     * hostType 0 formats the settings' base URL unchecked; any other value runs the host through
     * checkHost first. With UrlHelper enabled, its query is appended only when the version
     * parameters won't be, and a value read from a decoded file, if present, replaces a parameter.
     * appendParams = true ends with appendVersionParams, so buildApiUrl(path, true) gets the
     * version parameters but not appendQuery.
     */
    private static String buildUrl(String path, boolean appendParams, int hostType) {
        Object[] objArr = {hostType == 0 ? AppContext.getSettings().getBaseUrl() : checkHost(AppContext.getSettings().getHost()), path};
        String format = String.format(decrypt_string.decrypt(new int[]{25452, 4, 24, 24, 28, 31, 86, 67, 67, 73, 31, 73, 31}), objArr);
        if (UrlHelper.isEnabled()) {
            if (!appendParams) {
                format = UrlHelper.appendQuery(format);
            }
            String readFile = UrlHelper.readFile(decrypt_string.decrypt(new int[]{38785, 245, 228, 242, 245, 200, 241, 175, 245, 249, 245}));
            if (readFile != null) {
                format = UrlHelper.replaceParamValue(format, readFile);
            }
        }
        return appendParams ? appendVersionParams(format) : format;
    }

    /**
     * Adds three decoded query parameters, the last one holding getVersionCode(); any exception
     * returns the input URL unchanged.
     */
    private static String appendVersionParams(String url) {
        try {
            return Uri.parse(url).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{15550, 223, 215, 218}), decrypt_string.decrypt(new int[]{40657, 224, 226, 230, 224})).appendQueryParameter(decrypt_string.decrypt(new int[]{11021, 105, 104, 123, 100, 110, 104, 82, 125, 97, 108, 121, 107, 98, 127, 96}), decrypt_string.decrypt(new int[]{28480, 33, 46, 36, 50, 47, 41, 36})).appendQueryParameter(decrypt_string.decrypt(new int[]{4441, 47, 60, 43, 42, 48, 54, 55, 6, 58, 54, 61, 60}), getVersionCode()).toString();
        } catch (Exception unused) {
            return url;
        }
    }

    /**
     * Uses the checked default host and adds a timestamp parameter, formatted in the default
     * locale and time zone, then always passes the result through UrlHelper.appendQuery.
     */
    public static String buildTimestampedUrl() {
        Object[] objArr = {checkDefaultHost(AppContext.getSettings().getDefaultHost())};
        String format = String.format(decrypt_string.decrypt(new int[]{41827, 11, 23, 23, 19, 16, 89, 76, 76, 70, 16}), objArr);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{36614, 127, 127, 127, 127, 75, 75, 98, 98, 89, 78, 78, 107, 107, 117, 117}));
        long now = new Long(System.currentTimeMillis());
        String timestamp = simpleDateFormat.format(new Date(now));
        return UrlHelper.appendQuery(Uri.parse(format).buildUpon()
                .appendQueryParameter(decrypt_string.decrypt(new int[]{41662, 218, 223, 202, 219, 202, 215, 211, 219}), timestamp).toString());
    }

    /**
     * The host is a fixed decoded value, so no host check runs and no result field changes.
     */
    public static String buildStaticUrl() {
        Object[] objArr = {decrypt_string.decrypt(new int[]{698, 219, 202, 202, 214, 213, 221, 148, 216, 195, 206, 223, 222, 219, 212, 217, 223, 148, 212, 223, 206, 149, 201, 223, 200, 204, 211, 217, 223, 149, 136, 149, 219, 202, 202, 229, 214, 213, 221, 229, 206, 223, 201, 206, 149})};
        return UrlHelper.appendQuery(String.format(decrypt_string.decrypt(new int[]{34039, 159, 131, 131, 135, 132, 205, 216, 216, 210, 132}), objArr));
    }

    /**
     * Bytes divided by 1,048,576 and truncated to whole MiB; for example, 268,435,456 bytes gives
     * 256 and 1,048,575 gives 0. -1 only if the runtime call throws.
     */
    public static int getMaxMemoryMb() {
        int megabytes = -1;
        try {
            megabytes = (int) (Runtime.getRuntime().maxMemory() * 1.0 / 1.048576E06);
        } catch (Exception ignored) {
        }
        return megabytes;
    }

    /**
     * Same MiB conversion for the free bytes of the current heap.
     */
    public static int getFreeMemoryMb() {
        int megabytes = -1;
        try {
            megabytes = (int) (Runtime.getRuntime().freeMemory() * 1.0 / 1.048576E06);
        } catch (Exception ignored) {
        }
        return megabytes;
    }

    /**
     * Same MiB conversion for the heap's current total size.
     */
    public static int getTotalMemoryMb() {
        int megabytes = -1;
        try {
            megabytes = (int) (Runtime.getRuntime().totalMemory() * 1.0 / 1.048576E06);
        } catch (Exception ignored) {
        }
        return megabytes;
    }

    /**
     * Replaces every occurrence of the first decoded marker when the text contains it; only when
     * it is absent does it try the second. The result starts as a decoded constant, so text
     * containing neither marker gives that constant, not the text itself.
     */
    public static String swapMarker(String text) {
        boolean empty = TextUtils.isEmpty(text);
        String result = decrypt_string.decrypt(new int[]{25214});
        if (empty) {
            return result;
        }
        String first = decrypt_string.decrypt(new int[]{44312, 83, 84, 84, 83});
        if (text.contains(first)) {
            result = text.replace(first, decrypt_string.decrypt(new int[]{64711, 136, 151, 151, 136}));
        } else {
            String second = decrypt_string.decrypt(new int[]{48013, 230, 225, 225, 230});
            if (text.contains(second)) {
                result = text.replace(second, decrypt_string.decrypt(new int[]{22282, 101, 122, 122, 101}));
            }
        }
        return result;
    }

    /**
     * The ±86,400,000 ms bound rejects times a day or more apart before the local day numbers are
     * compared. Within it, both times must fall on the same local day; for example, 23:00 and
     * 01:00 the next day are under a day apart but give false.
     */
    public static boolean isSameDay(long time1, long time2) {
        long diff = time2 - time1;
        return diff < 86400000L && diff > -86400000L && toLocalDay(time1) == toLocalDay(time2);
    }

    /**
     * Shifts by the zone offset at that instant, daylight saving included, then counts whole days.
     * For example, at UTC+8 (offset 28,800,000 ms), 57,600,000 gives (57,600,000 + 28,800,000) /
     * 86,400,000 = 1, and 57,599,999 gives 0.
     */
    public static long toLocalDay(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 86400000L;
    }

    /**
     * Whether an app that no resolved intent showed may still be there: without package
     * visibility an unresolved query proves nothing.
     */
    public static boolean isAvailable(Context context) {
        return !canQueryPackages(context);
    }

    /** The cache directory type of the ad's materials, which its page reads. */
    public static int getCachedIntC(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.getCacheDirType();
    }

    /**
     * 0 for a null ad.
     */
    public static int getStatusCode(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.getStatus();
    }

    /**
     * A null context falls back to the app context; if that is null too, an error is logged and
     * false returned. Visibility is denied only when the app targets API 30 or later, the device
     * runs 30 or later, and checkSelfPermission for a decoded permission returns nonzero, meaning
     * not granted. Given a context, older targets or devices always give true. The result is
     * logged on every call.
     */
    public static boolean canQueryPackages(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        boolean denied = false;
        if (context == null) {
            LogUtils.error(decrypt_string.decrypt(new int[]{18247, 55, 38, 53, 38, 42, 52, 103, 36, 40, 41, 51, 34, 63, 51, 103, 46, 52, 103, 41, 50, 43, 43}));
            return false;
        }
        if (context.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30 && context.checkSelfPermission(decrypt_string.decrypt(new int[]{7148, 141, 130, 136, 158, 131, 133, 136, 194, 156, 137, 158, 129, 133, 159, 159, 133, 131, 130, 194, 189, 185, 169, 190, 181, 179, 173, 160, 160, 179, 188, 173, 175, 167, 173, 171, 169, 191})) != 0) {
            denied = true;
        }
        String message = decrypt_string.decrypt(new int[]{45667, 0, 2, 13, 67, 18, 22, 6, 17, 26, 67, 2, 15, 15, 67, 19, 2, 0, 8, 2, 4, 6, 67, 94, 67}) + !denied;
        LogUtils.error(decrypt_string.decrypt(new int[]{34856, 124, 71, 71, 68, 125, 92, 65, 68, 91}), message);
        return !denied;
    }

    /**
     * Whole days between the two times, in either order, plus one, as a string; for example, 0 and
     * 90,000,000 ms give 1 + 1 = "2", and equal times give "1".
     */
    public static String daysBetweenInclusive(long start, long end) {
        return String.valueOf((int) (Math.abs(end - start) / 86400000L) + 1);
    }

    /**
     * 0 for a null config or a slot id that doesn't parse as an int, such as null or "12a".
     */
    public static int parseSlotId(AdSlotConfig adSlotConfig) {
        int slotId = 0;
        if (adSlotConfig == null) {
            return 0;
        }
        try {
            slotId = Integer.parseInt(adSlotConfig.getSlotId());
        } catch (Exception ignored) {
        }
        return slotId;
    }

    /**
     * By Java string concatenation, a null package name becomes the text "null" before the decoded
     * suffix.
     */
    public static String getPackageNameWithSuffix() {
        return getPackageName() + decrypt_string.decrypt(new int[]{41369, 183, 246, 233, 252, 247, 248, 253, 234, 253, 242, 183, 233, 252, 235, 244, 240, 234, 234, 240, 246, 247, 183, 205, 205, 198, 201, 216, 215, 222, 214, 213, 208, 215});
    }

    /**
     * -1 when the application info can't be read; otherwise the value is logged at debug level and
     * widened to the long return type.
     */
    public static long getTargetSdkVersion(Context context) {
        int version = -1;
        try {
            version = context.getApplicationInfo().targetSdkVersion;
        } catch (Throwable unused) {
            return version;
        }
        try {
            LogUtils.debug(decrypt_string.decrypt(new int[]{26322, 134, 189, 189, 190, 135, 166, 187, 190, 161}), new Object[] {decrypt_string.decrypt(new int[]{59750, 18, 7, 20, 1, 3, 18, 53, 2, 13, 48, 3, 20, 21, 15, 9, 8, 70, 91, 70}), version});
        } catch (Throwable ignored) {
        }
        return version;
    }

    /**
     * ApplicationInfo.minSdkVersion exists from API 24, so older devices get -1, as does a failed
     * read.
     */
    public static long getMinSdkVersion(Context context) {
        int version = -1;
        try {
            if (Build.VERSION.SDK_INT < 24) {
                return version;
            }
            version = context.getApplicationInfo().minSdkVersion;
        } catch (Throwable unused) {
            return version;
        }
        try {
            LogUtils.debug(decrypt_string.decrypt(new int[]{64975, 155, 160, 160, 163, 154, 187, 166, 163, 188}), new Object[] {decrypt_string.decrypt(new int[]{12038, 107, 111, 104, 85, 98, 109, 80, 99, 116, 117, 111, 105, 104, 38, 59, 38}), version});
        } catch (Throwable ignored) {
        }
        return version;
    }

    /**
     * A decoded default for an empty name. A package with no launch intent or no resolvable
     * activity throws inside the try and also gives the default.
     */
    public static String getLaunchActivityName(String packageName) {
        boolean empty = TextUtils.isEmpty(packageName);
        String className = decrypt_string.decrypt(new int[]{39005});
        if (empty) {
            return className;
        }
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            className = packageManager.getLaunchIntentForPackage(packageName).resolveActivity(packageManager).getClassName();
        } catch (Exception ignored) {
        }
        return className;
    }

    /**
     * Reads seven values under decoded keys and writes them under other decoded keys. i decides
     * only whether the second boolean is copied, which happens only for i == 0. Missing source
     * keys come through as the Bundle defaults 0, null, 0f or false, and a null bundle throws.
     */
    public static Bundle convertBundle(int i, Bundle bundle) {
        int i2 = bundle.getInt(decrypt_string.decrypt(new int[]{9830, 5, 7, 10, 10, 4, 7, 5, 13, 57, 3, 30, 18, 20, 7, 57, 13, 3, 31, 57, 20, 3, 17, 7, 20, 2, 57, 7, 11, 9, 19, 8, 18}));
        String string = bundle.getString(decrypt_string.decrypt(new int[]{61457, 114, 112, 125, 125, 115, 112, 114, 122, 78, 116, 105, 101, 99, 112, 78, 122, 116, 104, 78, 99, 116, 102, 112, 99, 117, 78, 127, 112, 124, 116}));
        int i3 = bundle.getInt(decrypt_string.decrypt(new int[]{42542, 77, 79, 66, 66, 76, 79, 77, 69, 113, 75, 86, 90, 92, 79, 113, 69, 75, 87, 113, 75, 92, 92, 65, 92, 113, 77, 65, 74, 75}));
        String string2 = bundle.getString(decrypt_string.decrypt(new int[]{47918, 77, 79, 66, 66, 76, 79, 77, 69, 113, 75, 86, 90, 92, 79, 113, 69, 75, 87, 113, 75, 92, 92, 65, 92, 113, 67, 93, 73}));
        float f2 = bundle.getFloat(decrypt_string.decrypt(new int[]{14850, 97, 99, 110, 110, 96, 99, 97, 105, 93, 103, 122, 118, 112, 99, 93, 105, 103, 123, 93, 112, 103, 117, 99, 112, 102, 93, 114, 112, 109, 114, 109, 113, 103}));
        boolean z2 = bundle.getBoolean(decrypt_string.decrypt(new int[]{13772, 175, 173, 160, 160, 174, 173, 175, 167, 147, 169, 180, 184, 190, 173, 147, 167, 169, 181, 147, 186, 165, 168, 169, 163, 147, 175, 163, 161, 188, 160, 169, 184, 169, 147, 190, 169, 187, 173, 190, 168}));
        boolean z3 = bundle.getBoolean(decrypt_string.decrypt(new int[]{20576, 3, 1, 12, 12, 2, 1, 3, 11, 63, 5, 24, 20, 18, 1, 63, 11, 5, 25, 63, 9, 19, 63, 19, 5, 18, 22, 5, 18, 63, 22, 5, 18, 9, 6, 25}));
        Bundle bundle2 = new Bundle();
        bundle2.putInt(decrypt_string.decrypt(new int[]{63374, 252, 235, 249, 239, 252, 234, 209, 235, 246, 250, 252, 239, 209, 229, 235, 247, 209, 235, 252, 252, 225, 252, 209, 237, 225, 234, 235}), i3);
        bundle2.putString(decrypt_string.decrypt(new int[]{64653, 255, 232, 250, 236, 255, 233, 210, 232, 245, 249, 255, 236, 210, 230, 232, 244, 210, 232, 255, 255, 226, 255, 210, 224, 254, 234}), string2);
        bundle2.putString(decrypt_string.decrypt(new int[]{49008, 2, 21, 7, 17, 2, 20, 47, 21, 8, 4, 2, 17, 47, 27, 21, 9, 47, 2, 21, 7, 17, 2, 20, 47, 30, 17, 29, 21}), string);
        bundle2.putInt(decrypt_string.decrypt(new int[]{45650, 32, 55, 37, 51, 32, 54, 13, 55, 42, 38, 32, 51, 13, 57, 55, 43, 13, 32, 55, 37, 51, 32, 54, 13, 51, 63, 61, 39, 60, 38}), i2);
        bundle2.putFloat(decrypt_string.decrypt(new int[]{18919, 149, 130, 144, 134, 149, 131, 184, 130, 159, 147, 149, 134, 184, 140, 130, 158, 184, 149, 130, 144, 134, 149, 131, 184, 151, 149, 136, 151, 136, 148, 130}), f2);
        bundle2.putBoolean(decrypt_string.decrypt(new int[]{49346, 176, 167, 181, 163, 176, 166, 157, 167, 186, 182, 176, 163, 157, 169, 167, 187, 157, 171, 177, 157, 177, 167, 176, 180, 167, 176, 157, 180, 167, 176, 171, 164, 187}), z3);
        if (i == 0) {
            bundle2.putBoolean(decrypt_string.decrypt(new int[]{54092, 62, 41, 59, 45, 62, 40, 19, 41, 52, 56, 62, 45, 19, 39, 41, 53, 19, 36, 45, 63, 19, 58, 37, 40, 41, 35, 19, 47, 35, 33, 60, 32, 41, 56, 41, 19, 62, 41, 59, 45, 62, 40}), z2);
        }
        return bundle2;
    }

    /**
     * Puts a decoded separator after every element but the last; {1, 2, 3} gives 1, separator, 2,
     * separator, 3. An empty array gives "", and a null array gives a decoded constant.
     */
    public static String joinInts(int[] iArr) {
        if (iArr == null) {
            return decrypt_string.decrypt(new int[]{41684});
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iArr.length; i++) {
            if (i < iArr.length - 1) {
                sb.append(iArr[i] + decrypt_string.decrypt(new int[]{51886, 130}));
            } else {
                sb.append(iArr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Splits on a decoded regex; a piece that doesn't parse leaves 0 at its index, so the length
     * always equals the piece count. Empty or null text gives an empty array, and String.split
     * drops trailing empty pieces.
     */
    public static int[] splitInts(String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[0];
        }
        String[] split = text.split(decrypt_string.decrypt(new int[]{62294, 122}));
        int[] iArr = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                iArr[i] = Integer.parseInt(split[i]);
            } catch (Exception unused) {
            }
        }
        return iArr;
    }

    // 统计各项权限的声明与授权情况并上报，只执行一次
    public static void reportPermissionState(final Context context, final AdInfo adInfo) {
        // The flag is set before the task runs and this class never clears it, so a run that ends
        // early below API 23 or fails is not retried in this process.
        if (permissionStateReported) {
            return;
        }
        permissionStateReported = true;
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{13692, 31, 20, 25, 31, 23, 35, 20, 29, 14, 24, 11, 29, 14, 25, 35, 12, 25, 14, 17, 21, 15, 15, 21, 19, 18, 35, 21, 18, 26, 19})) {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT < 23) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    StringBuilder sb3 = new StringBuilder();
                    // Builds three strings in step over six feature bits, from 6 down to 1. sb
                    // gets a decoded name for each present feature, sb2 a mark for present or
                    // absent, and sb3 a mark for granted. An absent feature adds false marks to
                    // sb2 and sb3 and no name. Bits 6, 2 and 1 also check a permission for sb3,
                    // while bits 5, 4 and 3 count as granted whenever present.
                    boolean hasFeature = DeviceUtils.hasFeature(context, DeviceUtils.flagBit6);
                    String trueMark = decrypt_string.decrypt(new int[]{39039, 78});
                    String falseMark = decrypt_string.decrypt(new int[]{9890, 146});
                    if (hasFeature) {
                        sb.append(decrypt_string.decrypt(new int[]{22999, 154, 190, 180, 165, 184, 167, 191, 184, 185, 178, 136}));
                        sb2.append(trueMark);
                        if (DeviceUtils.hasPermission(context, decrypt_string.decrypt(new int[]{17525, 20, 27, 17, 7, 26, 28, 17, 91, 5, 16, 7, 24, 28, 6, 6, 28, 26, 27, 91, 39, 48, 54, 58, 39, 49, 42, 52, 32, 49, 60, 58}))) {
                            sb3.append(trueMark);
                        } else {
                            sb3.append(falseMark);
                        }
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    if (DeviceUtils.hasFeature(context, DeviceUtils.flagBit5)) {
                        sb.append(decrypt_string.decrypt(new int[]{3005, 240, 220, 218, 216, 201, 210, 208, 216, 201, 216, 207, 226}));
                        sb2.append(trueMark);
                        sb3.append(trueMark);
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    if (DeviceUtils.hasFeature(context, DeviceUtils.flagBit4)) {
                        sb.append(decrypt_string.decrypt(new int[]{24375, 118, 84, 84, 82, 91, 82, 69, 88, 90, 82, 67, 82, 69, 104}));
                        sb2.append(trueMark);
                        sb3.append(trueMark);
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    if (DeviceUtils.hasFeature(context, DeviceUtils.flagBit3)) {
                        sb.append(decrypt_string.decrypt(new int[]{27593, 142, 176, 187, 166, 150}));
                        sb2.append(trueMark);
                        sb3.append(trueMark);
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    if (DeviceUtils.hasFeature(context, DeviceUtils.flagBit2)) {
                        sb.append(decrypt_string.decrypt(new int[]{40978, 81, 115, 127, 119, 96, 115, 77}));
                        sb2.append(trueMark);
                        if (DeviceUtils.hasPermission(context, decrypt_string.decrypt(new int[]{17403, 154, 149, 159, 137, 148, 146, 159, 213, 139, 158, 137, 150, 146, 136, 136, 146, 148, 149, 213, 184, 186, 182, 190, 169, 186}))) {
                            sb3.append(trueMark);
                        } else {
                            sb3.append(falseMark);
                        }
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    if (DeviceUtils.hasFeature(context, DeviceUtils.flagBit1)) {
                        sb.append(decrypt_string.decrypt(new int[]{39999, 111, 87, 80, 75, 80}));
                        sb2.append(trueMark);
                        if (DeviceUtils.hasRequiredPermissions(context)) {
                            sb3.append(trueMark);
                        } else {
                            sb3.append(falseMark);
                        }
                    } else {
                        sb2.append(falseMark);
                        sb3.append(falseMark);
                    }
                    // Each string goes under its own decoded key next to a fixed decoded label,
                    // and the whole object is reported against the ad as one event; any error
                    // drops the report silently.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(decrypt_string.decrypt(new int[]{59497, 25, 5, 8, 16, 8, 11, 5, 12, 54, 8, 31, 8, 0, 5, 8, 11, 5, 12, 54, 1, 8, 27, 13, 30, 8, 27, 12, 54, 7, 8, 4, 12}), sb.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{26781, 237, 241, 252, 228, 252, 255, 241, 248, 194, 252, 235, 252, 244, 241, 252, 255, 241, 248, 194, 245, 252, 239, 249, 234, 252, 239, 248, 194, 254, 242, 249, 248}), sb2.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{54297, 105, 117, 120, 96, 120, 123, 117, 124, 70, 120, 111, 120, 112, 117, 120, 123, 117, 124, 70, 113, 120, 107, 125, 110, 120, 107, 124, 70, 120, 108, 109, 113, 70, 122, 118, 125, 124}), sb3.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{53362, 2, 30, 19, 11, 19, 16, 30, 23, 45, 23, 4, 23, 28, 6}), decrypt_string.decrypt(new int[]{16160, 112, 108, 127, 83, 68, 75, 127, 72, 65, 82, 68, 87, 65, 82, 69, 127, 68, 69, 84, 69, 67, 84}));
                    AdEventReporter.reportEvent(adInfo, decrypt_string.decrypt(new int[]{59948, 73, 65, 78, 73, 72, 73, 72, 115, 77, 72}), decrypt_string.decrypt(new int[]{21423, 223, 195, 206, 214, 206, 205, 195, 202, 240, 219, 221, 206, 204, 196}), jSONObject);
                } catch (Throwable unused) {
                }
            }
        });
    }

    /**
     * Outside legacy mode the ad's landing URL text goes straight into the intent. In legacy mode
     * the key is the ad's hash code followed by its HTML, so 12345 and "<p>" give "12345<p>". The
     * main process keeps the ad object in memory, while other processes store the encoded landing
     * URL text in prefs, since process memory isn't shared. A null landing URL throws.
     */
    public static void putAdToIntent(Intent intent, AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (!AppContext.getSettings().isLegacyMode()) {
            intent.putExtra(decrypt_string.decrypt(new int[]{20244, 121, 97, 120, 96, 125, 75, 100, 102, 123, 119, 113, 103, 103, 75, 121, 117, 96, 113, 102, 125, 117, 120, 121, 113, 96, 117}), adInfo.getLandingUrl().toString());
            return;
        }
        String cacheKey = adInfo.hashCode() + adInfo.getHtml();
        intent.putExtra(decrypt_string.decrypt(new int[]{22742, 187, 163, 186, 162, 191, 137, 166, 164, 185, 181, 179, 165, 165, 137, 187, 183, 162, 179, 164, 191, 183, 186, 187, 179, 162, 183, 137, 189, 179, 175}), cacheKey);
        if (ProcessUtils.isMainProcess(AppContext.getContext())) {
            CacheUtils.put(cacheKey, adInfo);
        } else {
            CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{50047, 12, 15, 32, 18, 26, 11, 30})).putString(cacheKey, JsonUtil.encode(adInfo.getLandingUrl().toString()));
        }
    }

    /**
     * Inverse of getActivityClass for the five page activities; any other class, or null, gives 0,
     * the same as TTWebPageActivity.
     */
    public static int getActivityType(Class cls) {
        if (TTWebPageActivity.class.equals(cls)) {
            return 0;
        }
        if (TTNativePageActivity.class.equals(cls)) {
            return 2;
        }
        if (TTVideoWebPageActivity.class.equals(cls)) {
            return 3;
        }
        if (TTVideoScrollWebPageActivity.class.equals(cls)) {
            return 4;
        }
        if (TTPlayableWebPageActivity.class.equals(cls)) {
            return 1;
        }
        return 0;
    }

    /**
     * 1 to 4 pick the matching page activity, and any other number falls back to
     * TTWebPageActivity, so 0 and unknown values both come back as type 0.
     */
    public static Class getActivityClass(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        return TTWebPageActivity.class;
                    }
                    return TTVideoScrollWebPageActivity.class;
                }
                return TTVideoWebPageActivity.class;
            }
            return TTNativePageActivity.class;
        }
        return TTPlayableWebPageActivity.class;
    }

    /**
     * Same legacy and non-legacy storage as putAdToIntent, written into a map; a null map or ad
     * does nothing.
     */
    public static void putAdToMap(Map<String, Object> map, AdInfo adInfo) {
        if (adInfo != null && map != null) {
            if (!AppContext.getSettings().isLegacyMode()) {
                map.put(decrypt_string.decrypt(new int[]{42225, 156, 132, 157, 133, 152, 174, 129, 131, 158, 146, 148, 130, 130, 174, 156, 144, 133, 148, 131, 152, 144, 157, 156, 148, 133, 144}), adInfo.getLandingUrl().toString());
                return;
            }
            String cacheKey = adInfo.hashCode() + adInfo.getHtml();
            map.put(decrypt_string.decrypt(new int[]{15258, 247, 239, 246, 238, 243, 197, 234, 232, 245, 249, 255, 233, 233, 197, 247, 251, 238, 255, 232, 243, 251, 246, 247, 255, 238, 251, 197, 241, 255, 227}), cacheKey);
            if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                CacheUtils.put(cacheKey, adInfo);
            } else {
                CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{2010, 169, 170, 133, 183, 191, 174, 187})).putString(cacheKey, JsonUtil.encode(adInfo.getLandingUrl().toString()));
            }
        }
    }

    /**
     * Tries three sources in order: a string extra parsed as a JSON ad, then the cache key extra
     * looked up in the in-memory cache, then the same key in prefs, whose text is decoded and
     * parsed. The prefs entry is removed in finally even when parsing fails, so it can be read
     * only once. Returns null when no source yields an ad.
     */
    public static AdInfo getAdFromIntent(Intent intent) {
        String tag = decrypt_string.decrypt(new int[]{32625, 37, 30, 30, 29, 36, 5, 24, 29, 2});
        if (intent == null) {
            return null;
        }
        try {
            String stringExtra = intent.getStringExtra(decrypt_string.decrypt(new int[]{37439, 82, 74, 83, 75, 86, 96, 79, 77, 80, 92, 90, 76, 76, 96, 82, 94, 75, 90, 77, 86, 94, 83, 82, 90, 75, 94}));
            if (!TextUtils.isEmpty(stringExtra)) {
                // A null parse result, like a logged parse error, falls through to the cache-key
                // lookup.
                AdInfo parse = AdModelParser.parse(new JSONObject(stringExtra));
                if (parse != null) {
                    return parse;
                }
            }
        } catch (Exception e) {
            LogUtils.error(tag, decrypt_string.decrypt(new int[]{65274, 157, 159, 142, 183, 155, 142, 159, 136, 147, 155, 150, 183, 159, 142, 155, 218, 156, 136, 149, 151, 218, 147, 148, 142, 159, 148, 142, 218, 156, 155, 147, 150, 159, 158}), e);
        }
        String cacheKey = intent.getStringExtra(decrypt_string.decrypt(new int[]{43048, 69, 93, 68, 92, 65, 119, 88, 90, 71, 75, 77, 91, 91, 119, 69, 73, 92, 77, 90, 65, 73, 68, 69, 77, 92, 73, 119, 67, 77, 81}));
        AdInfo cached = CacheUtils.get(cacheKey, AdInfo.class);
        if (cached != null) {
            return cached;
        }
        PrefsApi prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{56681, 26, 25, 54, 4, 12, 29, 8}));
        String decoded = JsonUtil.decode(prefs.getString(cacheKey, decrypt_string.decrypt(new int[]{28871})));
        try {
            // An empty decoded value is logged with the key and gives null; the finally block
            // still removes the entry.
            if (TextUtils.isEmpty(decoded)) {
                LogUtils.warn(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{7713, 70, 68, 85, 108, 64, 85, 68, 83, 72, 64, 77, 108, 68, 85, 64, 1, 71, 83, 78, 76, 1, 74, 68, 87, 64, 1, 71, 64, 72, 77, 68, 69, 1, 13, 1, 76, 69, 20})).append(cacheKey).toString());
                return null;
            }
            return AdModelParser.parse(new JSONObject(decoded));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, decrypt_string.decrypt(new int[]{45111, 80, 82, 67, 122, 86, 67, 82, 69, 94, 86, 91, 122, 82, 67, 86, 23, 81, 69, 88, 90, 23, 92, 82, 65, 86, 23, 81, 86, 94, 91, 82, 83}), e);
            return null;
        } finally {
            prefs.remove(cacheKey);
        }
    }

    /**
     * The flag is set before registering, so later calls return at once. Two decoded names are
     * bound to separate ImageHandler instances.
     */
    public static void registerBridgeMethods() {
        if (bridgeMethodsRegistered) {
            return;
        }
        bridgeMethodsRegistered = true;
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        dispatcher.register(decrypt_string.decrypt(new int[]{9204, 155, 132, 145, 154, 171, 135, 149, 135, 135, 171, 152, 157, 130, 145}), new DownloadPopupHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{8089, 246, 233, 252, 247, 198, 244, 240, 247, 240, 248, 233, 233}), new ImpressionPopupHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{17890, 141, 146, 135, 140, 189, 142, 131, 140, 134, 139, 140, 133, 189, 146, 131, 133, 135}), new ActivityLaunchHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{60428, 104, 99, 123, 98, 96, 99, 109, 104}), new ConsentHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{18399, 176, 175, 186, 177, 128, 172, 188, 183, 186, 178, 186}), new CloseHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{64873, 6, 25, 12, 7, 54, 25, 6, 5, 0, 10, 16}), new ShareHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{16009, 251, 236, 249, 230, 251, 253, 214, 236, 255, 236, 231, 253, 214, 252, 234, 225, 232, 224, 231}), new RewardHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{54744, 170, 189, 168, 183, 170, 172, 135, 171, 172, 185, 172, 171, 135, 173, 187, 176, 185, 177, 182}), new ReportHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{13541, 128, 139, 129, 186, 134, 132, 151, 129}), new EndCardWebController());
        dispatcher.register(decrypt_string.decrypt(new int[]{41149, 222, 210, 208, 208, 210, 211, 226, 205, 210, 205, 200, 205}), new AuthHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{12640, 4, 5, 19, 3, 63, 16, 15, 16, 21, 16}), new FunctionDescPopupHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{8670, 174, 187, 172, 179, 183, 173, 173, 183, 177, 176, 129, 174, 177, 174, 171, 174}), new PermissionPopupHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{4809, 185, 187, 160, 191, 168, 170, 176, 150, 185, 166, 185, 188, 185}), new PrivacyPopupHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{26400, 68, 73, 83, 76, 73, 75, 69, 127, 80, 79, 80, 85, 80}), new FeedbackHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{41800, 44, 39, 63, 38, 36, 39, 41, 44, 23, 56, 39, 56, 61, 56}), new EndCardHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{65199, 221, 202, 216, 206, 221, 203, 240, 206, 200, 206, 198, 193}), new ImageHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{29322, 248, 239, 253, 235, 248, 238, 213, 233, 229, 228, 254, 227, 228, 255, 239}), new ImageHandler());
        dispatcher.register(decrypt_string.decrypt(new int[]{19573, 22, 25, 26, 6, 16, 42, 7, 16, 2, 20, 7, 17}), new MaskHandler());
    }

    /**
     * Only reward info of kind 1 with a non-empty URL changes the URL; anything else returns it as
     * given. The joiner depends on whether the URL already contains the decoded query separator,
     * and a decoded parameter prefix and a value follow. The value is 2 when the switch is off, or
     * else the reward level; a level of 3 with the switch on appends 3.
     */
    public static String appendRewardParam(AdInfo adInfo, String url) {
        if (adInfo == null) {
            return url;
        }
        EventData2 rewardInfo = adInfo.getRewardInfo();
        if (rewardInfo == null) {
            return url;
        }
        if (rewardInfo.getKind() != 1) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        String querySeparator = decrypt_string.decrypt(new int[]{26166, 9});
        if (url.indexOf(querySeparator) != -1) {
            sb.append(decrypt_string.decrypt(new int[]{64035, 5}));
        } else {
            sb.append(querySeparator);
        }
        sb.append(decrypt_string.decrypt(new int[]{1360, 63, 32, 53, 62, 15, 61, 53, 36, 56, 63, 52, 109}));
        if (!RewardParamSwitch.getInstance().isEnabled()) {
            return sb.append(2).toString();
        }
        return sb.append(rewardInfo.getLevel()).toString();
    }

    // 按域名白名单校验链接
    public static boolean isUrlAllowed(String url, AtomicInteger atomicInteger) {
        // An empty URL or a null flag is allowed, and a flag value of 1 blocks every URL. URLs
        // that start with either of two decoded prefixes are allowed, and so is anything that
        // starts with neither of two others; only that second group is checked against the host
        // list.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (atomicInteger == null) {
            return true;
        }
        if (atomicInteger.get() == 1) {
            return false;
        }
        if (url.startsWith(decrypt_string.decrypt(new int[]{52333, 15, 20, 25, 8, 9, 12, 3, 14, 8})) || url.startsWith(decrypt_string.decrypt(new int[]{58392, 118, 121, 108, 113, 110, 125, 121, 104, 104}))) {
            return true;
        }
        if (!url.startsWith(decrypt_string.decrypt(new int[]{14034, 186, 166, 166, 162, 161, 232})) && !url.startsWith(decrypt_string.decrypt(new int[]{2190, 230, 250, 250, 254, 180}))) {
            return true;
        }
        // The shared host set is filled on first need; if loading leaves it empty, each later
        // check loads again and allows the URL.
        if (WebUrlInterceptor.pendingUrls.isEmpty()) {
            loadAllowedHosts();
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        Set<String> set = WebUrlInterceptor.pendingUrls;
        if (set.isEmpty()) {
            return true;
        }
        // Substring match on the host, so an allowed entry "b.com" admits both "a.b.com" and
        // "ab.com".
        for (String allowedHost : set) {
            if (!TextUtils.isEmpty(allowedHost) && host.contains(allowedHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds group 1 of each match of a decoded regex over the settings string to the shared set;
     * entries are only added here, never removed. A null settings string makes the matcher throw,
     * which is caught, and nothing is added. A non-empty string with no matches adds a decoded
     * placeholder, so the set is non-empty, isUrlAllowed stops reloading, and hosts are compared
     * against that entry.
     */
    public static void loadAllowedHosts() {
        String urlRegex = AppContext.getSettings().getUrlRegex();
        String pattern = decrypt_string.decrypt(new int[]{12699, 199, 231, 199, 231, 179, 192, 250, 182, 225, 218, 182, 193, 171, 182, 162, 181, 182, 198, 176, 178, 199, 197});
        try {
            Matcher matcher = Pattern.compile(pattern).matcher(urlRegex);
            while (matcher.find()) {
                String group = matcher.group(1);
                if (!TextUtils.isEmpty(group)) {
                    WebUrlInterceptor.pendingUrls.add(group);
                }
            }
        } catch (Throwable unused) {
        }
        if (!TextUtils.isEmpty(urlRegex) && WebUrlInterceptor.pendingUrls.isEmpty()) {
            WebUrlInterceptor.pendingUrls.add(decrypt_string.decrypt(new int[]{65129, 12, 4, 25, 29, 16}));
        }
    }

    /**
     * 268435456 is FLAG_ACTIVITY_NEW_TASK. An intent whose data scheme the settings allow gets
     * 805339136 instead, which includes that bit plus others; intents without data or with other
     * schemes get NEW_TASK alone.
     */
    public static void addLaunchFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            intent.addFlags(268435456);
            return;
        }
        if (AppContext.getSettings().isSchemeAllowed(data.getScheme())) {
            intent.addFlags(805339136);
        } else {
            intent.addFlags(268435456);
        }
    }

    /**
     * Reads the app's label resource id. A label set as plain text leaves that id at 0,
     * getString(0) then throws, and the decoded fallback is returned, as for any other error.
     */
    public static String getAppName(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception unused) {
            return decrypt_string.decrypt(new int[]{24515});
        }
    }

    /**
     * 1→2, 2→4, and 3, 4, 7 and 8→5; every other value, 5 and 6 included, →3.
     */
    public static int mapTypeCode(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3 && i != 4 && i != 7 && i != 8) {
                    return 3;
                }
                return 5;
            }
            return 4;
        }
        return 2;
    }

    /**
     * 3 and 4 share one name, and 5 has none of its own, so it gets the default name like any
     * unknown number.
     */
    public static String getAdTypeName(int i) {
        switch (i) {
            case 1:
                return decrypt_string.decrypt(new int[]{3482, 248, 251, 244, 244, 255, 232, 197, 251, 254});
            case 2:
                return decrypt_string.decrypt(new int[]{23512, 177, 182, 172, 189, 170, 185, 187, 172, 177, 183, 182});
            case 3:
            case 4:
                return decrypt_string.decrypt(new int[]{20029, 78, 77, 81, 92, 78, 85, 98, 92, 89});
            case 6:
                return decrypt_string.decrypt(new int[]{51026, 33, 38, 32, 55, 51, 63});
            case 7:
                return decrypt_string.decrypt(new int[]{4962, 16, 7, 21, 3, 16, 6, 7, 6, 61, 20, 11, 6, 7, 13});
            case 8:
                return decrypt_string.decrypt(new int[]{14518, 208, 195, 218, 218, 197, 213, 196, 211, 211, 216, 233, 223, 216, 194, 211, 196, 197, 194, 223, 194, 223, 215, 218, 233, 215, 210});
            case 9:
                return decrypt_string.decrypt(new int[]{20386, 198, 208, 195, 213, 253, 195, 198});
            default:
                return decrypt_string.decrypt(new int[]{27887, 138, 130, 141, 138, 139, 138, 139, 176, 142, 139});
        }
    }

    /**
     * Each of 1 to 7 has its own decoded name; any other number gives null.
     */
    public static String getSourceName(int i) {
        switch (i) {
            case 1:
                return decrypt_string.decrypt(new int[]{65173, 240, 248, 247, 240, 241, 240, 241, 202, 244, 241, 202, 249, 244, 251, 241, 252, 251, 242, 229, 244, 242, 240});
            case 2:
                return decrypt_string.decrypt(new int[]{28480, 34, 33, 46, 46, 37, 50, 31, 33, 36, 31, 44, 33, 46, 36, 41, 46, 39, 48, 33, 39, 37});
            case 3:
                return decrypt_string.decrypt(new int[]{26599, 142, 137, 147, 130, 149, 134, 132, 147, 142, 136, 137, 184, 139, 134, 137, 131, 142, 137, 128, 151, 134, 128, 130});
            case 4:
                return decrypt_string.decrypt(new int[]{717, 190, 189, 161, 172, 190, 165, 146, 172, 169, 146, 161, 172, 163, 169, 164, 163, 170, 189, 172, 170, 168});
            case 5:
                return decrypt_string.decrypt(new int[]{54299, 125, 110, 119, 119, 104, 120, 105, 126, 126, 117, 68, 114, 117, 111, 126, 105, 104, 111, 114, 111, 114, 122, 119, 68, 122, 127, 68, 119, 122, 117, 127, 114, 117, 124, 107, 122, 124, 126});
            case 6:
                return decrypt_string.decrypt(new int[]{573, 89, 79, 92, 74, 98, 92, 89, 98, 81, 92, 83, 89, 84, 83, 90, 77, 92, 90, 88});
            case 7:
                return decrypt_string.decrypt(new int[]{42182, 180, 163, 177, 167, 180, 162, 163, 162, 153, 176, 175, 162, 163, 169, 153, 170, 167, 168, 162, 175, 168, 161, 182, 167, 161, 163});
            default:
                return null;
        }
    }

    /** The ad's id; null without an ad. */
    public static String getAdId(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getAdId();
    }

    /** The code id of the ad's slot: the slot it was requested for, else the slot the ad names. */
    public static String getSlotId(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getAdSlot() != null ? adInfo.getAdSlot().getSlotId() : adInfo.getSlotId();
    }

    /** The ad's slot code id as a number; 0 when it has none or it is not a number. */
    public static int getCodeId(AdInfo adInfo) {
        // parseInt rejects null with NumberFormatException, which is how the no-slot case reaches
        // 0; "901234567" parses, while "9012345678" overflows int and gives 0.
        try {
            return Integer.parseInt(getSlotId(adInfo));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id the ad's video player runs under: the ad's numeric pid, else 0. */
    public static int getPlayerId(AdInfo adInfo) {
        // For example, pid "42" gives 42 and "4a" gives 0.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getPid())) {
            return 0;
        }
        try {
            return Integer.parseInt(adInfo.getPid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The ad has an end card page to show after its video. */
    public static boolean hasEndCard(AdInfo adInfo) {
        return !TextUtils.isEmpty(AdSettings2.getEndCardUrl(adInfo));
    }

    /** A hash of the ad's request id, which the template report carries in place of the agent. */
    public static String getRequestHash(AdInfo adInfo) {
        // Null for a null ad or a null request id; an empty request id is still hashed.
        return adInfo == null || adInfo.getRequestId() == null ? null
                : com.bytedance.sdk.component.utils.HashUtils.hash(adInfo.getRequestId());
    }

    /** The event tag of a slot, by its code id. */
    public static String toSlotKey(String codeId) {
        // For example, "123" gives "slot_123", and a null id gives "slot_null".
        return "slot_" + codeId;
    }

    /** The ad's cache lifetime in three-hour periods, added to the period a cached ad expires in. */
    public static long getCacheTimeOffset(AdInfo adInfo) {
        // Integer division by 10,800 seconds; 36,000 seconds gives 3 and 10,799 gives 0.
        return adInfo == null ? 0 : adInfo.getCacheSeconds() / (3 * 60 * 60);
    }
}
