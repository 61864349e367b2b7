/*
 * Keeps a daily counter per key in a preferences store, where each stored value is a JSON object
 * that maps today's date string to a count. record() adds one for today and drops any other day.
 * isOverLimit() compares today's count with the daily limit from settings. Both fail open: any
 * error means "not over limit" or "nothing recorded".
 */
package com.bytedance.sdk.openadsdk.core.stats;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DailyCounter {

    /** 检查当日次数；若已达上限返回 true。上限<=0 时返回 false。 */
    public static boolean isOverLimit(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        PrefsApi prefs;
        try {
            prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{
                    58371, 101, 112, 112, 116, 106, 115, 102, 113, 92, 101, 113, 102, 114}));
        } catch (Exception e) {
            return false;
        }
        try {
            // A key that was never recorded returns the empty default and therefore counts as not
            // over the limit.
            String totalJson = prefs.getString(key, decrypt_string.decrypt(new int[]{32811}));

            if (TextUtils.isEmpty(totalJson)) {
                return false;
            }
            int maxLimit = AppContext.getSettings().getDailyLimit();
            // A limit of 0 or below turns the check off.
            if (maxLimit <= 0) {
                return false;
            }
            JSONObject json = new JSONObject(totalJson);
            // A count stored on an earlier day sits under another date key, so it reads as 0
            // today; with a limit of 5 and a stored count of 5 for today, the result is true.
            int count = json.optInt(todayKey(), 0);
            if (count >= maxLimit) {
                return true;
            }
        } catch (Exception e) {
            // 忽略所有异常，默认不限制
        }
        return false;
    }


    /** 累加当日次数。 */
    public static void record(String key) {
        increment(key);
    }

    /** 当日计数加一，只保留当日的记录。 */
    private static void increment(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PrefsApi prefs = CacheFactory.getPrefs(
                decrypt_string.decrypt(
                        new int[]{27210, 44, 57, 57, 61, 35, 58, 47, 56, 21, 44, 56, 47, 59}));
        String defaultValue = decrypt_string.decrypt(new int[]{57626});
        try {
            String totalJson = prefs.getString(key, defaultValue);
            // The new object holds only today's entry, so a stored {yesterday: 7} is replaced by
            // {today: 1}.
            JSONObject json = TextUtils.isEmpty(totalJson) ? new JSONObject() : new JSONObject(totalJson);
            String today = todayKey();
            int count = json.optInt(today, 0);
            JSONObject newJson = new JSONObject();
            newJson.put(today, count + 1);
            prefs.putString(key, newJson.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * The date pattern decides how many days share a key, and a formatting failure returns null
     * instead of throwing.
     */
    private static String todayKey() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    decrypt_string.decrypt(new int[]{15904, 89, 89, 89, 89, 109, 109, 68, 68}));
            return sdf.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            return null;
        }
    }
}
