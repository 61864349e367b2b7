package com.valtevio.oaid;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Device checks and the OAID store: a private preferences file, and a copy in the shared
 * Download collection that outlives a reinstall.
 */
public class DeviceUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isOPPORom() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the text holds control characters or the replacement character of bad bytes. */
    public static boolean isMessyCode(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }

    public static void saveFiles(String value, String name, String key, Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        try {
            Uri uri = ExtStorageUtils.queryUriInDownload(context, name);
            if (uri == null) {
                uri = ExtStorageUtils.createDeviceInDownload(context, name);
            }
            ExtStorageUtils.writeByUri(context, uri, value);
        } catch (Exception e) {
            // the shared copy is optional: the private one is kept
        }
    }

    /** The stored value, from the private file or else the shared copy; "" when there is none. */
    public static String getDataFromFiles(Context context, String name, String key) {
        String value = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Uri uri = ExtStorageUtils.queryUriInDownload(context, name);
            if (uri != null) {
                return ExtStorageUtils.readByUri(context, uri);
            }
        } catch (Exception e) {
            // no shared copy readable
        }
        return "";
    }
}
