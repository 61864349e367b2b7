/*
 * Runs a diagnostic pass over the host app's manifest, only when an application context exists and
 * logging is enabled, and reports what it finds through LogUtils and ToolsLogger without changing
 * anything. checkManifest walks the content providers registered for the app's process and looks
 * for two of them: one is picked by class name and has its authority compared with the package
 * name plus a fixed suffix; the other is picked by authority and has its exported flag, its
 * grantUriPermissions flag and an XML resource named in its meta-data checked. parseProviderMeta
 * reads that XML into ProviderEntry values, which are removed from fixed expected and fallback
 * lists, and any entries left over are logged. The method then removes the app's requested
 * permissions from a fixed required list, checks four runtime permissions through
 * PermissionManager, and warns if either provider was never seen.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.permission.PermissionManager;
import com.bytedance.sdk.openadsdk.tools.ToolsLogger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * MANIFEST配置项检查.
 */

public class ManifestChecker {
    public static void checkManifest() {
        Context context = AppContext.getContext();
        // Without an application context nothing can be queried, so the check ends silently.
        if (context == null) {
            return;
        }

        // Every result of this check is only logged, so when logging is off the whole pass is
        // skipped before any PackageManager query.
        if (!LogUtils.isLogEnabled()) {
            return;
        }

        // getProcessName never throws and returns a fixed fallback string on failure, so tag is
        // always a usable string.
        String processName = getProcessName(context);
        String tag = decrypt_string.decrypt(new int[]{764, 193, 193, 89519, 86193, 101671, 96503, 87793, 130534}) + processName;
        String tag2 = decrypt_string.decrypt(new int[]{23795, 167, 167, 178, 151, 160, 151, 152, 222, 186, 157, 154, 135, 176, 155, 150, 144, 152, 150, 129});

        // tag2 is the log tag used for every message below; the first message names the current
        // process.
        LogUtils.logInfo(tag2, tag);
        LogUtils.logInfo(tag2, decrypt_string.decrypt(new int[]{44987, 134, 134, 120260, 127946, 121481, 200, 223, 208, 117790, 130782, 86199, 121876, 128824, 123265, 223, 222, 217, 206, 220, 86199, 130470, 128624, 130221, 81654, 118997, 116603, 115440, 127163, 128624, 134, 134}));
        String packageName = context.getPackageName();
        int targetVersion = context.getApplicationInfo().targetSdkVersion;
        PackageManager pm = context.getPackageManager();
        // The flags value is passed unchanged to queryContentProviders.
        int flags = 131072;
        // Providers are queried by this app's process name and uid, so only providers registered
        // for that process and uid are checked.
        List<ProviderInfo> providerList = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, flags);
        // Both flags start true and mean "not found yet". Each one is cleared when its provider is
        // matched, and any flag still true at the end triggers a closing warning.
        boolean checkPassProvider = true;
        boolean checkPassProvider2 = true;
        for (ProviderInfo providerInfo : providerList) {
            // The first provider is matched by its fully qualified class name, not by authority.
            if (decrypt_string.decrypt(new int[]{6112, 131, 143, 141, 206, 130, 153, 148, 133, 132, 129, 142, 131, 133, 206, 147, 132, 139, 206, 143, 144, 133, 142, 129, 132, 147, 132, 139, 206, 141, 149, 140, 148, 137, 144, 146, 143, 206, 180, 180, 173, 149, 140, 148, 137, 176, 146, 143, 150, 137, 132, 133, 146}).equals(providerInfo.name)) {
                checkPassProvider = false;
                // Its expected authority is the package name followed by a fixed suffix, and it
                // must match exactly.
                String authority = packageName + decrypt_string.decrypt(new int[]{42291, 29, 103, 103, 126, 70, 95, 71, 90, 99, 65, 92, 69, 90, 87, 86, 65});
                if (!TextUtils.isEmpty(authority) && authority.equals(providerInfo.authority)) {
                    LogUtils.logInfo(tag2, decrypt_string.decrypt(new int[]{49902, 175, 128, 138, 156, 129, 135, 138, 163, 143, 128, 135, 136, 139, 157, 154, 192, 150, 131, 130, 101571, 186, 186, 163, 155, 130, 154, 135, 190, 156, 129, 152, 135, 138, 139, 156, 86947, 114048, 108941, 105686}));
                    // ToolsLogger gets one of two short marker strings: this one accompanies each
                    // success path, and the other accompanies each warning or failure path.
                    ToolsLogger.log(3, decrypt_string.decrypt(new int[]{58670, 31}));
                } else {
                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{58164, 117, 90, 80, 70, 91, 93, 80, 121, 85, 90, 93, 82, 81, 71, 64, 26, 76, 89, 88, 109849, 96, 96, 121, 65, 88, 64, 93, 100, 70, 91, 66, 93, 80, 81, 70, 94841, 105562, 113718, 113932, 72750, 85, 90, 80, 70, 91, 93, 80, 14, 85, 65, 64, 92, 91, 70, 93, 64, 93, 81, 71, 72760, 92355, 110838, 90935, 98449, 111185, 100019, 101207}));
                    ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                }
            } else if (providerInfo.authority.equals(packageName + decrypt_string.decrypt(new int[]{4065, 207, 181, 181, 167, 136, 141, 132, 177, 147, 142, 151, 136, 133, 132, 147}))) {
                // The detailed checks run only when both the device API level and the app's
                // targetSdkVersion are at least 24. For example, targetSdkVersion 23 on an API 30
                // device goes to the error branch, which logs both numbers and the threshold.
                if (Build.VERSION.SDK_INT >= 24 && targetVersion >= 24) {
                    // The exported and grantUriPermissions checks are independent, so a provider
                    // that is exported and does not grant URI permissions gets two warnings and
                    // two failure markers.
                    if (providerInfo.exported) {
                        LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{24067, 66, 109, 103, 113, 108, 106, 103, 78, 98, 109, 106, 101, 102, 112, 119, 45, 123, 110, 111, 69678, 87, 87, 69, 106, 111, 102, 83, 113, 108, 117, 106, 103, 102, 113, 118606, 74093, 65793, 65595, 106777, 98, 109, 103, 113, 108, 106, 103, 57, 102, 123, 115, 108, 113, 119, 102, 103, 106767, 120308, 69057, 122368, 81318, 69478, 80772, 79456}));
                        ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                    }
                    if (!providerInfo.grantUriPermissions) {
                        LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{50862, 239, 192, 202, 220, 193, 199, 202, 227, 207, 192, 199, 200, 203, 221, 218, 128, 214, 195, 194, 100483, 250, 250, 232, 199, 194, 203, 254, 220, 193, 216, 199, 202, 203, 220, 88035, 113088, 104876, 104598, 80308, 207, 192, 202, 220, 193, 199, 202, 148, 201, 220, 207, 192, 218, 251, 220, 199, 254, 203, 220, 195, 199, 221, 221, 199, 193, 192, 221, 80290, 85337, 103788, 83629, 107787, 104395, 107305, 110285}));
                        ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                    }
                    try {
                        String first = decrypt_string.decrypt(new int[]{30657, 160, 175, 165, 179, 174, 168, 165, 239, 178, 180, 177, 177, 174, 179, 181, 239, 135, 136, 141, 132, 158, 145, 147, 142, 151, 136, 133, 132, 147, 158, 145, 128, 149, 137, 146});
                        // The provider is fetched again by ComponentName with GET_META_DATA so
                        // that its meta-data Bundle can be read; first is the meta-data key and
                        // second is the success message.
                        Bundle meta = pm.getProviderInfo(new ComponentName(packageName, providerInfo.name), PackageManager.GET_META_DATA).metaData;
                        String second = decrypt_string.decrypt(new int[]{10501, 68, 107, 97, 119, 106, 108, 97, 72, 100, 107, 108, 99, 96, 118, 113, 43, 125, 104, 105, 91944, 81, 81, 67, 108, 105, 96, 85, 119, 106, 115, 108, 97, 96, 119, 112712, 87659, 82534, 96061});
                        // missing meta-data is reported through the catch below
                        int resId = Integer.valueOf(String.valueOf(meta.get(first))).intValue();
                        // The meta-data value is converted to a string and then parsed as an
                        // integer, so either an Integer resource id or a numeric string works,
                        // while anything else throws into the catch. parseProviderMeta returns
                        // null on any parse failure and an empty list when no element has all
                        // three required fields, and both cases get the same warning.
                        List<ProviderEntry> metaProviders = parseProviderMeta(context, resId);
                        if (metaProviders == null || metaProviders.isEmpty()) {
                            String third = decrypt_string.decrypt(new int[]{60132, 165, 138, 128, 150, 139, 141, 128, 169, 133, 138, 141, 130, 129, 151, 144, 202, 156, 137, 136, 107721, 176, 176, 162, 141, 136, 129, 180, 150, 139, 146, 141, 128, 129, 150, 107721, 91915, 111968, 97193, 103818, 112102, 111836, 71144, 90387, 112934, 92903, 100673, 113537, 102243, 98951});
                            LogUtils.logWarning(tag2, third);
                            ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                        } else {
                            // Fresh lists are built on each call because the loop below removes
                            // entries from them.
                            List<ProviderEntry> expectedProviders = getExpectedProviders();
                            List<ProviderEntry> fallbackProviders = getFallbackProviders();
                            for (ProviderEntry p : metaProviders) {
                                if (p != null) {
                                    // remove relies on ProviderEntry.equals, which compares only
                                    // name and scope. A parsed entry with the right name and scope
                                    // but a different action therefore still counts as present,
                                    // and each remove call drops at most one matching element.
                                    expectedProviders.remove(p);
                                    fallbackProviders.remove(p);
                                }
                            }
                            // Any entry left in either list was not declared in the XML; each
                            // leftover is logged with its name, action and scope, followed by a
                            // single failure marker.
                            if (!expectedProviders.isEmpty() || !fallbackProviders.isEmpty()) {
                                for (ProviderEntry p2 : expectedProviders) {
                                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{65314, 2, 2, 2, 2, 118, 118, 100, 75, 78, 71, 114, 80, 77, 84, 75, 70, 71, 80, 98328, 107315, 106727, 95907, 94925, 106662, 65592}) + p2.toString());
                                }
                                for (ProviderEntry p3 : fallbackProviders) {
                                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{53331, 115, 115, 115, 115, 7, 7, 21, 58, 63, 54, 3, 33, 60, 37, 58, 55, 54, 33, 110441, 101442, 99260, 82010, 89532, 102359, 77641}) + p3.toString());
                                }
                                ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                            } else {
                                LogUtils.logInfo(tag2, second);
                                ToolsLogger.log(3, decrypt_string.decrypt(new int[]{58670, 31}));
                            }
                        }
                    } catch (Throwable th) {
                        // Catches every Throwable from the meta-data lookup, the integer parse or
                        // the provider query, so a faulty provider setup ends as a logged
                        // exception and not a crash.
                        LogUtils.logException(tag2, decrypt_string.decrypt(new int[]{13282, 163, 140, 134, 144, 141, 139, 134, 175, 131, 140, 139, 132, 135, 145, 150, 204, 154, 143, 142, 97743, 182, 182, 164, 139, 142, 135, 178, 144, 141, 148, 139, 134, 135, 144, 107183, 85132, 108283, 112653, 117998, 112661, 90144, 111585, 86087, 90759, 87653, 88961}), th);
                        ToolsLogger.log(3, decrypt_string.decrypt(new int[]{59034, 170}));
                    }
                } else {
                    // The error message is built from targetVersion, the device SDK_INT and the
                    // fixed threshold 24.
                    LogUtils.logError(tag2, new StringBuilder().append(decrypt_string.decrypt(new int[]{31749, 81, 81, 67, 108, 105, 96, 85, 119, 106, 115, 108, 97, 96, 119, 78344, 125701, 128388, 125959, 126280, 99103, 113, 100, 119, 98, 96, 113, 56})).append(targetVersion).append(decrypt_string.decrypt(new int[]{34235, 157, 203, 211, 212, 213, 222, 134})).append(Build.VERSION.SDK_INT).append(decrypt_string.decrypt(new int[]{4033, 237, 225, 179, 164, 176, 180, 168, 179, 164, 252})).append(24).toString());
                    ToolsLogger.log(3, decrypt_string.decrypt(new int[]{58670, 31}));
                }
                // The authority-matched provider counts as seen whichever branch ran above,
                // including the version-too-low branch.
                checkPassProvider2 = false;
            }
        }
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
            // none, so that case is handled together with an empty array.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null || permissions.length <= 0) {
                LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{10311, 6, 41, 35, 53, 40, 46, 35, 10, 38, 41, 46, 33, 34, 52, 51, 105, 63, 42, 43, 91754, 50, 52, 34, 52, 106, 55, 34, 53, 42, 46, 52, 52, 46, 40, 41, 112906, 87849, 91749, 94582, 120651, 107440, 97157, 108612, 84962, 96546, 85440, 81956}));
            } else {
                // The required list is built fresh, and each permission the app requests is
                // removed from it, so whatever remains is missing. For example, if 6 of the 8
                // required names are requested, 2 warnings are logged.
                List<String> sdkPermissions = getRequiredPermissions();
                for (String requested : permissions) {
                    // Null entries in the requested array are skipped.
                    if (requested != null) {
                        sdkPermissions.remove(requested);
                    }
                }
                if (!sdkPermissions.isEmpty()) {
                    for (String missing : sdkPermissions) {
                        LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{30037, 117, 117, 117, 117, 75450, 128424, 68207, 76100, 70166, 123653, 100943}) + missing + decrypt_string.decrypt(new int[]{54608, 76380, 89767, 99986, 87379, 112373, 99381, 110807, 113971}));
                    }
                } else {
                    LogUtils.logInfo(tag2, decrypt_string.decrypt(new int[]{14135, 118, 89, 83, 69, 88, 94, 83, 122, 86, 89, 94, 81, 82, 68, 67, 25, 79, 90, 91, 96538, 86132, 106855, 108154, 84057, 89172, 92431}));
                }
            }
        } catch (Throwable th2) {
            // Any failure of the package lookup is logged as an exception, and the remaining
            // checks still run.
            LogUtils.logException(tag2, decrypt_string.decrypt(new int[]{54103, 22, 57, 51, 37, 56, 62, 51, 26, 54, 57, 62, 49, 50, 36, 35, 121, 47, 58, 59, 105850, 34, 36, 50, 36, 122, 39, 50, 37, 58, 62, 36, 36, 62, 56, 57, 82458, 109625, 83534, 88248, 76891, 88224, 98453, 86868, 110834, 98866, 112336, 113460}), th2);
        }
        try {
            // The runtime permission checks run only when both the device API level and
            // targetSdkVersion are at least 23; otherwise the error message reports both values
            // and the threshold 23.
            if (Build.VERSION.SDK_INT >= 23 && targetVersion >= 23) {
                PermissionManager permissionManager = PermissionManager.getInstance();
                // Four permissions are checked independently, and each one not granted produces
                // its own warning.
                boolean check1 = permissionManager.hasPermission(context, decrypt_string.decrypt(new int[]{14454, 23, 24, 18, 4, 25, 31, 18, 88, 6, 19, 4, 27, 31, 5, 5, 31, 25, 24, 88, 36, 51, 55, 50, 41, 38, 62, 57, 56, 51, 41, 37, 34, 55, 34, 51}));
                boolean check2 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{50709, 116, 123, 113, 103, 122, 124, 113, 59, 101, 112, 103, 120, 124, 102, 102, 124, 122, 123, 59, 84, 86, 86, 80, 70, 70, 74, 86, 90, 84, 71, 70, 80, 74, 89, 90, 86, 84, 65, 92, 90, 91}));
                boolean check3 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{33927, 230, 233, 227, 245, 232, 238, 227, 169, 247, 226, 245, 234, 238, 244, 244, 238, 232, 233, 169, 198, 196, 196, 194, 212, 212, 216, 193, 206, 201, 194, 216, 203, 200, 196, 198, 211, 206, 200, 201}));
                boolean check4 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{41283, 34, 45, 39, 49, 44, 42, 39, 109, 51, 38, 49, 46, 42, 48, 48, 42, 44, 45, 109, 20, 17, 10, 23, 6, 28, 6, 27, 23, 6, 17, 13, 2, 15, 28, 16, 23, 12, 17, 2, 4, 6}));
                if (!check1) {
                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{32364, 76996, 73325, 71983, 124988, 70349, 72037, 130523, 77242, 98656, 77187, 130705, 74013, 76449, 127232, 77178, 98678, 13, 2, 8, 30, 3, 5, 8, 66, 28, 9, 30, 1, 5, 31, 31, 5, 3, 2, 66, 62, 41, 45, 40, 51, 60, 36, 35, 34, 41, 51, 63, 56, 45, 56, 41}));
                }
                if (!check2) {
                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{6383, 84551, 96494, 98220, 102079, 95310, 98278, 105304, 84793, 124899, 84736, 104466, 83870, 85026, 104323, 84985, 124917, 142, 129, 139, 157, 128, 134, 139, 193, 159, 138, 157, 130, 134, 156, 156, 134, 128, 129, 193, 174, 172, 172, 170, 188, 188, 176, 172, 160, 174, 189, 188, 170, 176, 163, 160, 172, 174, 187, 166, 160, 161}));
                }
                if (!check3) {
                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{37857, 115017, 127968, 128162, 66993, 130880, 128232, 69718, 114743, 93421, 114702, 70428, 117904, 116524, 72845, 114935, 93435, 128, 143, 133, 147, 142, 136, 133, 207, 145, 132, 147, 140, 136, 146, 146, 136, 142, 143, 207, 160, 162, 162, 164, 178, 178, 190, 167, 168, 175, 164, 190, 173, 174, 162, 160, 181, 168, 174, 175}));
                }
                if (!check4) {
                    LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{34823, 121519, 124934, 126788, 73303, 124070, 126734, 68528, 121809, 96011, 121832, 67834, 120694, 122058, 67435, 121617, 96029, 102, 105, 99, 117, 104, 110, 99, 41, 119, 98, 117, 106, 110, 116, 116, 110, 104, 105, 41, 80, 85, 78, 83, 66, 88, 66, 95, 83, 66, 85, 73, 70, 75, 88, 84, 83, 72, 85, 70, 64, 66}));
                }
            } else {
                LogUtils.logError(tag2, decrypt_string.decrypt(new int[]{20658, 66074, 78003, 79857, 116450, 73407, 116658, 121139, 114864, 115199, 110504, 198, 211, 192, 213, 215, 198, 143}) + targetVersion + decrypt_string.decrypt(new int[]{34235, 157, 203, 211, 212, 213, 222, 134}) + Build.VERSION.SDK_INT + decrypt_string.decrypt(new int[]{4033, 237, 225, 179, 164, 176, 180, 168, 179, 164, 252}) + 23);
            }
        } catch (Throwable e) {
            // Any Throwable from PermissionManager is logged here, so the final provider warnings
            // below are still reached.
            LogUtils.logException(tag2, decrypt_string.decrypt(new int[]{12553, 91041, 86280, 87626, 108377, 111294, 90847, 93707, 94001, 118277, 113406, 88521, 87788, 94079, 113391, 85967, 108300, 113394, 86700, 90220, 87182, 88426}), e);
        }
        // Still true means no provider with the expected class name was found for this process.
        if (checkPassProvider) {
            LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{4455, 176, 176, 94671, 97734, 95854, 98346, 93705, 51, 51, 42, 18, 11, 19, 14, 55, 21, 8, 17, 14, 3, 2, 21, 126571, 105104, 82597, 102756, 94914, 81922, 95456, 96516, 126571, 83265, 82814, 85526, 83370, 105995, 82545, 176, 176}));
        }
        // Still true means no provider with the expected authority was found for this process.
        if (checkPassProvider2) {
            LogUtils.logWarning(tag2, decrypt_string.decrypt(new int[]{7344, 103, 103, 97304, 94225, 97209, 101885, 91102, 228, 228, 246, 217, 220, 213, 224, 194, 223, 198, 217, 212, 213, 194, 123836, 104263, 85874, 105651, 98069, 85461, 96567, 95443, 123836, 84118, 85673, 82881, 84093, 103388, 85926, 103, 103}));
        }
        // The closing info line marks the end of the check in the log.
        LogUtils.logInfo(tag2, decrypt_string.decrypt(new int[]{16614, 219, 219, 80537, 72855, 79316, 149, 130, 141, 70395, 71981, 70640, 119211, 81800, 75814, 77229, 81461, 75705, 219, 219}));
    }

    /**
     * Holds one element parsed from the provider XML or one fixed expectation: an element name, an
     * action and a scope. Equality ignores action.
     */
    private static class ProviderEntry {
        ProviderEntry(String name2, String action2, String scope2) {
            this.name = name2;
            this.action = action2;
            this.scope = scope2;
        }

        @Override
        public boolean equals(Object o) {
            // For any other type, or for null, this falls back to Object identity, which returns
            // false.
            if (!(o instanceof ProviderEntry)) {
                return super.equals(o);
            }
            ProviderEntry that = (ProviderEntry) o;
            // An entry whose own name or scope is null never equals anything, itself included.
            // Otherwise name and scope must both be equal, and that's name may be null without
            // throwing.
            if (this.name == null || !this.name.equals(that.name) || this.scope == null || !this.scope.equals(that.scope)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Formats all three fields, action included, between fixed separators; null fields
            // appear as "null". Any Throwable falls back to Object.toString.
            try {
                return new StringBuilder().append(decrypt_string.decrypt(new int[]{46917, 121})).append(this.name).append(decrypt_string.decrypt(new int[]{58464, 64, 14, 1, 13, 5, 93, 66})).append(this.action).append(decrypt_string.decrypt(new int[]{64993, 195, 193, 145, 128, 149, 137, 220, 195})).append(this.scope).append(decrypt_string.decrypt(new int[]{36128, 2, 0, 15, 30})).toString();
            } catch (Throwable th) {
                return super.toString();
            }
        }

        String name;
        String action;
        String scope;
    }

    /**
     * Builds four expected entries that share one scope string. A new mutable list is returned on
     * each call because checkManifest removes matched entries from it.
     */
    private static List<ProviderEntry> getExpectedProviders() {
        List<ProviderEntry> expected = new ArrayList<>();
        final String normal = decrypt_string.decrypt(new int[]{26098, 182, 157, 133, 156, 158, 157, 147, 150});
        expected.add(new ProviderEntry(decrypt_string.decrypt(new int[]{24186, 31, 2, 14, 31, 8, 20, 27, 22, 87, 10, 27, 14, 18}), decrypt_string.decrypt(new int[]{35386, 78, 78, 101, 95, 66, 78, 95, 72, 84, 91, 86, 101, 94, 85, 77, 84, 86, 85, 91, 94}), normal));
        expected.add(new ProviderEntry(decrypt_string.decrypt(new int[]{63693, 168, 181, 185, 168, 191, 163, 172, 161, 224, 171, 164, 161, 168, 190, 224, 189, 172, 185, 165}), decrypt_string.decrypt(new int[]{52820, 32, 32, 11, 49, 44, 32, 49, 38, 58, 53, 56, 11, 50, 61, 56, 49, 39, 11, 48, 59, 35, 58, 56, 59, 53, 48}), normal));
        expected.add(new ProviderEntry(decrypt_string.decrypt(new int[]{5566, 216, 215, 210, 219, 205, 147, 206, 223, 202, 214}), decrypt_string.decrypt(new int[]{4282, 206, 206, 229, 211, 212, 206, 223, 200, 212, 219, 214, 229, 220, 211, 214, 223, 229, 222, 213, 205, 212, 214, 213, 219, 222}), normal));
        expected.add(new ProviderEntry(decrypt_string.decrypt(new int[]{26844, 191, 189, 191, 180, 185, 241, 172, 189, 168, 180}), decrypt_string.decrypt(new int[]{54680, 236, 236, 199, 241, 246, 236, 253, 234, 246, 249, 244, 199, 251, 249, 251, 240, 253, 199, 252, 247, 239, 246, 244, 247, 249, 252}), normal));
        return expected;
    }

    /**
     * Builds a one-entry fallback list whose scope differs from that of the expected entries; it
     * is also returned fresh and mutable.
     */
    private static List<ProviderEntry> getFallbackProviders() {
        List<ProviderEntry> fallback = new ArrayList<>();
        final String normal = decrypt_string.decrypt(new int[]{32287, 49});
        fallback.add(new ProviderEntry(decrypt_string.decrypt(new int[]{11607, 50, 47, 35, 50, 37, 57, 54, 59, 122, 39, 54, 35, 63}), decrypt_string.decrypt(new int[]{25155, 55, 55, 28, 38, 59, 55, 38, 49, 45, 34, 47, 28, 49, 44, 44, 55}), normal));
        return fallback;
    }

    /**
     * Reads an XML resource with XmlResourceParser and turns each element that has both attributes
     * into a ProviderEntry. It returns the list, possibly empty, or null on any failure.
     */
    private static List<ProviderEntry> parseProviderMeta(Context context, int res) {
        XmlResourceParser parser = null;
        try {
            List<ProviderEntry> entries = new ArrayList<>();
            parser = context.getResources().getXml(res);
            int eventType = parser.getEventType();
            // In XmlPullParser, 1 is END_DOCUMENT and 2 is START_TAG, so the loop reads the whole
            // document and handles only start tags.
            while (eventType != 1) {
                if (eventType == 2) {
                    ProviderEntry entry = null;
                    // The element's tag name becomes the entry name, so any element can produce an
                    // entry, including the root, as long as it has both attributes.
                    String name = parser.getName();
                    int attributeCount = parser.getAttributeCount();
                    String action = null;
                    String scope = null;
                    // Attributes are matched by exact name against two fixed strings; if an
                    // attribute is repeated, its later value overwrites the earlier one.
                    for (int i = 0; i < attributeCount; i++) {
                        String attr = parser.getAttributeName(i);
                        if (attr.equals(decrypt_string.decrypt(new int[]{60835, 205, 194, 206, 198}))) {
                            action = parser.getAttributeValue(i);
                        } else if (attr.equals(decrypt_string.decrypt(new int[]{40276, 36, 53, 32, 60}))) {
                            scope = parser.getAttributeValue(i);
                        }
                    }
                    // An entry is kept only if name, action and scope are all non-empty. Other
                    // elements are skipped silently and do not cause a failure.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(scope)) {
                        entry = new ProviderEntry(name, action, scope);
                    }
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                eventType = parser.next();
            }
            // The parser is closed on the normal path before returning.
            if (parser != null) {
                parser.close();
            }
            return entries;
        } catch (Throwable th) {
            if (parser != null) {
                parser.close();
            }
            return null;
        }
    }

    /**
     * Wraps ProcessUtils.getProcessName so that any Throwable becomes a fixed fallback name, which
     * keeps checkManifest from failing while it builds its first log tag.
     */
    private static String getProcessName(Context context) {
        try {
            return ProcessUtils.getProcessName(context);
        } catch (Throwable th) {
            return decrypt_string.decrypt(new int[]{48174, 91, 64, 69, 64, 65, 89, 64});
        }
    }

    /**
     * Builds the fixed list of permission names the app must request. A new mutable list is
     * returned on each call because checkManifest removes each requested name from it.
     */
    private static List<String> getRequiredPermissions() {
        List<String> result = new ArrayList<>();
        result.add(decrypt_string.decrypt(new int[]{9884, 253, 242, 248, 238, 243, 245, 248, 178, 236, 249, 238, 241, 245, 239, 239, 245, 243, 242, 178, 213, 210, 200, 217, 206, 210, 217, 200}));
        result.add(decrypt_string.decrypt(new int[]{46070, 151, 152, 146, 132, 153, 159, 146, 216, 134, 147, 132, 155, 159, 133, 133, 159, 153, 152, 216, 183, 181, 181, 179, 165, 165, 169, 184, 179, 162, 161, 185, 164, 189, 169, 165, 162, 183, 162, 179}));
        result.add(decrypt_string.decrypt(new int[]{2743, 214, 217, 211, 197, 216, 222, 211, 153, 199, 210, 197, 218, 222, 196, 196, 222, 216, 217, 153, 246, 244, 244, 242, 228, 228, 232, 224, 254, 241, 254, 232, 228, 227, 246, 227, 242}));
        result.add(decrypt_string.decrypt(new int[]{64528, 113, 126, 116, 98, 127, 121, 116, 62, 96, 117, 98, 125, 121, 99, 99, 121, 127, 126, 62, 66, 85, 81, 84, 79, 64, 88, 95, 94, 85, 79, 67, 68, 81, 68, 85}));
        result.add(decrypt_string.decrypt(new int[]{41364, 245, 250, 240, 230, 251, 253, 240, 186, 228, 241, 230, 249, 253, 231, 231, 253, 251, 250, 186, 195, 198, 221, 192, 209, 203, 209, 204, 192, 209, 198, 218, 213, 216, 203, 199, 192, 219, 198, 213, 211, 209}));
        result.add(decrypt_string.decrypt(new int[]{23799, 150, 153, 147, 133, 152, 158, 147, 217, 135, 146, 133, 154, 158, 132, 132, 158, 152, 153, 217, 165, 178, 166, 162, 178, 164, 163, 168, 190, 185, 164, 163, 182, 187, 187, 168, 167, 182, 180, 188, 182, 176, 178, 164}));
        result.add(decrypt_string.decrypt(new int[]{42679, 214, 217, 211, 197, 216, 222, 211, 153, 199, 210, 197, 218, 222, 196, 196, 222, 216, 217, 153, 246, 244, 244, 242, 228, 228, 232, 244, 248, 246, 229, 228, 242, 232, 251, 248, 244, 246, 227, 254, 248, 249}));
        result.add(decrypt_string.decrypt(new int[]{9238, 119, 120, 114, 100, 121, 127, 114, 56, 102, 115, 100, 123, 127, 101, 101, 127, 121, 120, 56, 87, 85, 85, 83, 69, 69, 73, 80, 95, 88, 83, 73, 90, 89, 85, 87, 66, 95, 89, 88}));
        return result;
    }
}
