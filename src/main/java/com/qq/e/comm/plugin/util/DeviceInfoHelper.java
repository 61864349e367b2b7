/*
 * Answers whether a reflected platform check passes and, only then, reads a secure setting or a
 * reflected string value. isSupported runs its check once and caches the outcome, and both other
 * public methods consult it first. getReflectedValue also caches its string, and does its lookup
 * through invokeStringLookup.
 */
package com.qq.e.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.reflect.Method;

public class DeviceInfoHelper {

    /**
     * Null means the check has not run yet; after the first call it stays set.
     */
    private static Boolean supportedCache;
    /**
     * Null means not yet computed; a null lookup result leaves it null, so the lookup repeats on
     * the next call.
     */
    private static String cachedValue;

    public static boolean isSupported() {
        if (supportedCache != null) {
            return supportedCache;
        }
        boolean isSupported;


        try {
            String className = decrypt_string.decrypt(new int[] { 38624, 131, 143, 141, 206, 136, 149, 129, 151, 133, 137, 206, 147, 153, 147, 148, 133, 141, 206, 162, 149, 137, 140, 132, 165, 152 });
            Class<?> clazz = Class.forName(className);
            Method m1 = clazz.getMethod(decrypt_string.decrypt(new int[] { 39959, 112, 114, 99, 88, 100, 85, 101, 118, 121, 115 }));
            m1.setAccessible(true);
            // The method is static, so the class object passed as the receiver is ignored.
            Object supportedResult = m1.invoke(clazz);
            // equals is called on the constant string, so a null result gives false instead of
            // throwing.
            isSupported = decrypt_string.decrypt(new int[] { 13801, 129, 136, 155, 132, 134, 135, 144 }).equals(supportedResult);
        } catch (Exception e) {
            // Any reflection failure counts as unsupported and is cached, so it is never retried.
            isSupported = false;
        }

        supportedCache = isSupported;
        return supportedCache;
    }

    public static int getSecureSettingInt() {
        if(!isSupported()) {
            // -1 is also the default getInt returns when the setting is absent, so callers cannot
            // tell the two cases apart.
            return -1;
        }

        return Settings.Secure.getInt(PluginManager.getInstance().getAppContext().getContentResolver(),
                decrypt_string.decrypt(new int[] { 24840, 120, 125, 122, 109, 87, 101, 103, 108, 109, 87, 123, 124, 105, 124, 109 }), -1);
    }

    public static String getReflectedValue() {
        if (cachedValue != null) {
            return cachedValue;
        }
        String value;

        if (!isSupported()) {
            value = decrypt_string.decrypt(new int[] { 55756 });
        } else {
            String lookupKey = decrypt_string.decrypt(new int[] { 27442, 90, 69, 109, 65, 81, 28, 80, 71, 91, 94, 86, 28, 66, 94, 83, 70, 84, 93, 64, 95, 28, 68, 87, 64, 65, 91, 93, 92 });
            String fallback = decrypt_string.decrypt(new int[] { 22030, 62, 32, 62, 32, 62 });
            value = invokeStringLookup(lookupKey, fallback);
        }
        cachedValue = value;
        return value;
    }

    // Calls a static String lookup method through reflection; keeps defaultValue if the call fails.
    private static String invokeStringLookup(String key, String defaultValue) {
        String result = defaultValue;
        // An empty or null key skips reflection and returns the default.
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        String clazzName = decrypt_string.decrypt(new int[] { 33025, 96, 111, 101, 115, 110, 104, 101, 47, 110, 114, 47, 82, 120, 114, 117, 100, 108, 81, 115, 110, 113, 100, 115, 117, 104, 100, 114 });
        try {
            Class clazz = Class.forName(clazzName);
            String methodName = decrypt_string.decrypt(new int[] { 16102, 129, 131, 146 });
            // Looks up a declared method taking one String parameter.
            Method m = clazz.getDeclaredMethod(methodName, String.class);
            result = (String) m.invoke(clazz, key);

            Logger2.logArgs(decrypt_string.decrypt(new int[] { 35790, 169, 171, 186, 157, 183, 189, 186, 171, 163, 158, 188, 161, 190, 171, 188, 186, 183, 238, 184, 175, 162, 187, 171, 244, 238 }) + result, new Object[0]);
        } catch (Throwable t) {
            Logger2.logInfo(decrypt_string.decrypt(new int[] { 35394, 37, 39, 54, 17, 59, 49, 54, 39, 47, 18, 48, 45, 50, 39, 48, 54, 59, 98, 39, 48, 48, 45, 48, 120, 98 }) + t.getMessage());
        }
        return result;
    }

}
