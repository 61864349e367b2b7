/*
 * Builds report strings about the host device and its settings, and keeps accessibility-service
 * counts in shared static fields. getSettingsJson reads a limit spec from the statistics
 * ConfigCache and parses it as alternating name and byte-limit pairs. It then copies from the
 * global settings object only the entries whose name has a limit and whose value fits within it.
 * encodeReport keeps a fixed set of fields from a JSON string and URL-encodes the result.
 * checkAccessibilityServices refreshes installedServiceCount and enabledServiceCount at an
 * interval set in the cache, with -999 meaning unknown.
 */
package com.qq.e.comm.plugin.config;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReport {

    private static final String TAG = "f";
    /**
     * Wall-clock time of the last query in checkAccessibilityServices; it starts at 0, so the
     * first timed check is never throttled.
     */
    private static long lastCheckTime;
    /**
     * Number of installed accessibility services matching the package passed to
     * checkAccessibilityServices, or -999 when unknown or the query failed.
     */
    public static int installedServiceCount;
    /**
     * Number of enabled accessibility services of any feedback type, or -999 when unknown.
     */
    public static int enabledServiceCount;

    static {
        // -999 marks a count as not yet measured, which the 999 interval mode in
        // checkAccessibilityServices relies on to run at least once.
        installedServiceCount = -999;
        enabledServiceCount = -999;
    }

    /**
     * Returns a JSON object string holding a filtered copy of global settings entries, or "{}"
     * when nothing passes the filter or the settings object is absent.
     */
    public static String getSettingsJson() {
        JSONObject json = new JSONObject();
        Map<String, Integer> map = new HashMap<String, Integer>();
        try {
            ConfigCache cache = PluginManager.getInstance().getStatistics();
            // The limit spec is one string split by a regex separator into name, limit, name,
            // limit and so on; the four tokens "a", "10", "b", "20" give the map a→10, b→20.
            String limitStr = cache.getStringOrDefault(decrypt_string.decrypt(new int[]{45001, 185, 166, 188, 173, 190}), decrypt_string.decrypt(new int[]{45457, 228, 226, 244, 227, 206, 248, 245, 178, 160, 161, 161}));
            String[] limitArray = limitStr.split(decrypt_string.decrypt(new int[]{27842, 225}));
            // Looping to length / 2 pairs the tokens up and drops an odd trailing token, so five
            // tokens yield two entries.
            for (int i = 0; i < limitArray.length / 2; i++) {
                map.put(limitArray[i * 2], Integer.valueOf(limitArray[i * 2 + 1]));
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric limit in Integer.valueOf, adds a single default
            // entry with limit 100; entries added before the failure stay in the map.
            map.put(decrypt_string.decrypt(new int[]{31662, 219, 221, 203, 220, 241, 199, 202}), 100);
        }

        // The entries come from one sub-object of the global settings; if it is missing, the
        // result is an empty JSON object.
        JSONObject settingsJson = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{14231, 250, 242, 243, 254, 246, 200, 242, 239, 227}));
        if (settingsJson != null) {
            Iterator<String> it = settingsJson.keys();

            String value;
            String key;
            while (it.hasNext()) {
                key = it.next();
                // Keys without a limit in the map are skipped silently, with no log.
                Integer limit = map.get(key);
                if (limit != null) {
                    value = settingsJson.optString(key);
                    String message;
                    // The limit is compared with the value's byte length in the platform default
                    // charset, so multi-byte characters count more than once; a limit of 100
                    // admits at most 100 bytes.
                    if (value != null && value.getBytes().length <= limit) {
                        try {
                            json.put(key, value);
                            // After a successful copy, continue skips the logging below; only the
                            // oversize and failed-put paths reach it.
                            continue;
                        } catch (JSONException e3) {
                            message = decrypt_string.decrypt(new int[]{46507, 236, 199, 196, 201, 202, 199, 248, 206, 223, 223, 194, 197, 204, 133, 198, 206, 207, 194, 202, 238, 211, 223, 239, 202, 223, 202, 124521, 119003, 120663, 120334, 125609, 125843, 84647, 124521, 119003, 125017, 129929, 125608, 84647, 81500, 122219, 119374, 84650});
                        }
                    } else {
                        message = decrypt_string.decrypt(new int[]{14619, 92, 119, 116, 121, 122, 119, 72, 126, 111, 111, 114, 117, 124, 53, 118, 126, 127, 114, 122, 94, 99, 111, 95, 122, 111, 122, 92889, 89195, 109, 122, 119, 110, 126, 92455, 112348, 109668, 116247, 92889, 89195, 91369, 96057, 91672, 116247, 111340, 86491, 89854, 116250});
                    }

                    // Oversized or failed entries are logged as errors and left out of the result.
                    GDTLogger.e(message);
                }
            }
        }

        return json.toString();
    }

    /**
     * Copies a fixed list of keys from the JSON in encodedStr into a new object, and serialises
     * and URL-encodes it. optString turns absent keys into empty strings, which putOpt still adds.
     */
    public static String encodeReport(String encodedStr) {
        String key = decrypt_string.decrypt(new int[]{21112, 28, 23});
        String value1 = decrypt_string.decrypt(new int[]{14567, 148, 130});
        String value2 = decrypt_string.decrypt(new int[]{12593, 65, 82, 66});
        String key2 = decrypt_string.decrypt(new int[]{15270, 207, 200});
        String value3 = decrypt_string.decrypt(new int[]{38491, 40, 54});
        String key3 = decrypt_string.decrypt(new int[]{41566, 61, 50, 55, 61, 53, 1, 63, 44, 59, 63});
        String key4 = decrypt_string.decrypt(new int[]{50479, 75, 77});
        String key5 = decrypt_string.decrypt(new int[]{53997, 137, 140});
        String key6 = decrypt_string.decrypt(new int[]{11638, 2, 31, 18});
        String key7 = decrypt_string.decrypt(new int[]{58603, 152, 145});
        String key8 = decrypt_string.decrypt(new int[]{40782, 54});
        String key9 = decrypt_string.decrypt(new int[]{43403, 237});
        String key10 = decrypt_string.decrypt(new int[]{27024, 224});
        String key11 = decrypt_string.decrypt(new int[]{7648, 132});
        String key12 = decrypt_string.decrypt(new int[]{51063, 1, 7});
        String key13 = decrypt_string.decrypt(new int[]{1328, 82, 82});
        String key14 = decrypt_string.decrypt(new int[]{63839, 61, 62});
        String key15 = decrypt_string.decrypt(new int[]{56874, 75, 72});
        String key16 = decrypt_string.decrypt(new int[]{2224, 209, 209});
        String key17 = decrypt_string.decrypt(new int[]{45722, 255, 249});
        String key18 = decrypt_string.decrypt(new int[]{27130, 137, 153});
        String str = decrypt_string.decrypt(new int[]{60662, 145});
        // TextUtils.isEmpty covers both null and zero-length input, which returns a fixed string
        // at once.
        if (TextUtils.isEmpty(encodedStr)) {
            return decrypt_string.decrypt(new int[]{38486});
        }
        JSONObject reportJson = new JSONObject();
        try {
            // Malformed JSON throws here and lands in the catch below.
            JSONObject json = new JSONObject(encodedStr);
            reportJson.putOpt(str, json.optString(str));
            reportJson.putOpt(key18, json.optString(key18));
            reportJson.putOpt(key17, json.optString(key17));
            reportJson.putOpt(key16, json.optString(key16));
            reportJson.putOpt(key15, json.optString(key15));
            reportJson.putOpt(key14, json.optString(key14));
            reportJson.putOpt(key13, json.optString(key13));
            reportJson.putOpt(key12, json.optString(key12));
            reportJson.putOpt(key11, json.optString(key11));
            reportJson.putOpt(key10, json.optString(key10));
            reportJson.putOpt(key9, json.optString(key9));
            reportJson.putOpt(key8, json.optString(key8));
            reportJson.putOpt(key7, json.optString(key7));
            reportJson.putOpt(key6, json.optString(key6));
            reportJson.putOpt(key5, json.optString(key5));
            reportJson.putOpt(key4, json.optString(key4));
            reportJson.putOpt(key3, json.optString(key3));
            reportJson.putOpt(value3, json.optString(value3));
            reportJson.putOpt(key2, json.optString(key2));
            reportJson.putOpt(value2, json.optString(value2));
            reportJson.putOpt(value1, json.optString(value1));
            reportJson.putOpt(key, json.optString(key));
            reportJson.putOpt(decrypt_string.decrypt(new int[]{194, 163, 161}), json.optString(decrypt_string.decrypt(new int[]{55023, 142, 140})));
            reportJson.putOpt(decrypt_string.decrypt(new int[]{40296, 7, 28}), json.optString(decrypt_string.decrypt(new int[]{10957, 162, 185})));
            reportJson.putOpt(decrypt_string.decrypt(new int[]{14977, 243, 246, 229}), json.optString(decrypt_string.decrypt(new int[]{35, 81, 84, 71})));
            String reportStr = reportJson.toString();
            // Percent-escaping lets the JSON text travel in a URL query or form body; an unknown
            // charset name throws and also reaches the catch.
            return URLEncoder.encode(reportStr, decrypt_string.decrypt(new int[]{23339, 126, 127, 109, 6, 19}));
        } catch (Exception e) {
            Logger2.logMessage(TAG, e.getMessage());
        }

        // On any failure the original input is returned unchanged
        return encodedStr;
    }

    /**
     * Updates both static counts from the system AccessibilityManager unless the cached interval
     * says to skip. Each count is set on its own, so one may be -999 while the other is valid.
     */
    public static void checkAccessibilityServices(String packageName) {
        ConfigCache cache = PluginManager.getInstance().getStatistics();
        // -1 disables the check; 999 checks only until both counts are known; otherwise the interval is in minutes
        int interval = cache.getInt(decrypt_string.decrypt(new int[]{60094, 217, 223, 205, 215}), 999);
        if (interval == -1) {
            return;
        } else if (interval == 999) {
            if (installedServiceCount >= 0 && enabledServiceCount >= 0) {
                return;
            }
        } else if (interval > 0 && (System.currentTimeMillis() - lastCheckTime) < (1000L * interval * 60)) {
            return;
        }

        AccessibilityManager am = (AccessibilityManager) PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{30691, 130, 128, 128, 134, 144, 144, 138, 129, 138, 143, 138, 151, 154}));
        // The timestamp is taken before the query, so a missing manager or a failed query still
        // starts a new throttle window.
        lastCheckTime = System.currentTimeMillis();

        if (am == null) {
            // Without a manager both counts revert to unknown, so in 999 mode the next call tries
            // again.
            installedServiceCount = -999;
            enabledServiceCount = -999;
            return;
        }

        try {
            List<AccessibilityServiceInfo> infos = am.getInstalledAccessibilityServiceList();
            if (infos == null) {
                // A null list counts as zero installed services rather than unknown.
                installedServiceCount = 0;
            } else {
                int count = 0;
                for (AccessibilityServiceInfo info : infos) {
                    if (info == null) {
                        continue;
                    }

                    // A service with null packageNames counts once; otherwise it counts once per
                    // entry equal to packageName, so a name listed twice counts twice.
                    if (info.packageNames == null) {
                        count++;
                    } else {
                        for (String infoPackageName : info.packageNames) {
                            if (TextUtils.equals(packageName, infoPackageName)) {
                                count++;
                            }
                        }
                    }
                }

                installedServiceCount = count;
            }

        } catch (Throwable t) {
            // Any Throwable marks only the installed count unknown; the enabled count is still
            // queried below.
            installedServiceCount = -999;
        }

        try {
            // FEEDBACK_ALL_MASK asks for services of every feedback type, and the enabled count is
            // not filtered by package.
            List<AccessibilityServiceInfo> infos = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            if (infos == null) {
                enabledServiceCount = 0;
            } else {
                enabledServiceCount = infos.size();
            }
        } catch (Throwable t) {
            enabledServiceCount = -999;
        }
    }
}
