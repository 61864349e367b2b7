// Stand-in for the armor's public API (com.bytedance.sdk.component.panglearmor), whose body (token, request signing,
// touch and state recording, signature checks) is native code that is not part of the project.
// init keeps the options (getConfig answers them); system properties are read in Java; the
// native parts answer "not loaded": no token, no signature, nothing recorded.
package com.bytedance.sdk.component.panglearmor;

import android.view.MotionEvent;

import com.bytedance.sdk.component.panglearmor.config.ArmorOptions;

import java.lang.reflect.Method;

public final class PangleArmor {
    private static volatile ArmorOptions config;

    private PangleArmor() {
    }

    public static void init(ArmorOptions options) {
        config = options;
    }

    /** The options init took; null before init. */
    public static ArmorOptions getConfig() {
        return config;
    }

    /** No token: the native part is not loaded. */
    public static String getToken() {
        return null;
    }

    /** No signature: the native part is not loaded. */
    public static String getSignature() {
        return null;
    }

    /** No request signature: the native part is not loaded. */
    public static String sign(String raw, long timestamp, int requestCount, boolean isJson) {
        return null;
    }

    public static void onTouch(MotionEvent event) {
    }

    public static void recordState(long timestamp, int status) {
    }

    /** A system property, or defaultValue when it is unset or unreadable. */
    public static String getProperty(String name, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
