/*
 * Keeps time-based throttle state in shared preferences: an interval in seconds and the time it
 * was saved, stored as strings under namespaced keys. isIntervalElapsed decides whether enough
 * time has passed since the saved timestamp. All access goes through PrefStore, which touches
 * storage only when DeviceUtils.isMainProcess accepts NetworkScanner.appContext. In any other
 * process, reads return their default and writes are dropped.
 */
package com.syraria;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

public class ThrottleCache {
   
    public static volatile ThrottleCache instance;

    public final Context context;
    public final PrefStore prefs = new PrefStore(decrypt_string.decrypt(new int[]{8559, 46, 53, 55}));

    public ThrottleCache(Context context) {
        // Only the application context is kept, so the cache does not hold on to a short-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    public long getSavedInterval() {
        return prefs.getLong(decrypt_string.decrypt(new int[]{54113, 18, 12, 0, 19, 21, 62, 13, 2}), 0);
    }

    public void saveInterval(long interval) {
        String baseKey = decrypt_string.decrypt(new int[]{44013, 158, 128, 140, 159, 153, 178});
        // The interval and its save time in milliseconds share baseKey with different suffixes,
        // and they are written by two separate apply calls.
        prefs.putLong(baseKey + decrypt_string.decrypt(new int[]{2019, 138, 141, 151, 134, 145, 149, 130, 143}), interval);
        prefs.putLong(baseKey + decrypt_string.decrypt(new int[]{56376, 76, 75}), System.currentTimeMillis());
    }

    // 间隔以秒计，未设置间隔时视为已到期
    public final boolean isIntervalElapsed(String prefix) {
        long interval = prefs.getLong(prefix + decrypt_string.decrypt(new int[]{35933, 52, 51, 41, 56, 47, 43, 60, 49}), 0);
        if (interval <= 0) return true;
        long lastTs = prefs.getLong(prefix + decrypt_string.decrypt(new int[]{3468, 248, 255}), 0);
        // Math.abs makes a clock set backwards count as elapsed time too. For example, with an
        // interval of 60 and a last save 90,000 ms ago, delta is 90, so the result is true. A save
        // 30,000 ms ago gives 30, so the result is false.
        long delta = Math.abs(System.currentTimeMillis() - lastTs) / 1000;
        return delta >= interval;
    }


    public class PrefStore {
        public final String prefix;


        public PrefStore(String namespace) {
            // An empty or null namespace is used as it is. Otherwise a decrypted separator is
            // appended, and every key given to putLong and getLong gets this prefix.
            this.prefix = TextUtils.isEmpty(namespace) ? namespace : namespace + decrypt_string.decrypt(new int[]{56072, 87});
        }

        // 只在主进程中读写
        public final void putString(String key, String value) {
            try {
                if (DeviceUtils.isMainProcess(NetworkScanner.appContext)) {
                    PrefsHolder prefsHolder = PrefsHolder.getInstance();
                    // Empty keys are skipped. apply updates the in-memory preferences at once and
                    // writes to disk in the background.
                    if (!TextUtils.isEmpty(key)) {
                        prefsHolder.preferences.edit().putString(key, value).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void putLong(String key, long value) {
            putString(prefix + key, String.valueOf(value));
        }

        public long getLong(String key, long defaultValue) {
            String value = String.valueOf(defaultValue);
            try {
                if (DeviceUtils.isMainProcess(NetworkScanner.appContext)) {
                    value = PrefsHolder.getInstance().preferences.getString(prefix + key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Values are stored as text, so a missing key, a read outside the main process, or
                // a non-numeric stored value all end up as defaultValue.
                return Long.parseLong(value);
            } catch (Exception ignored) {
                return defaultValue;
            }
        }
    }


}
