package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.dynamic.client.internal.ContextProvider;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexClassLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers on the device, the installed packages and plain string conversions.
 */
public class Helpers {
    private static final String TAG = "Helpers";

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** True when this SDK was loaded from a downloaded plugin rather than with the host's classes. */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof DexClassLoader;
    }

    /** True when the host is not a system app. */
    public static boolean isThirdApp() {
        Context context = ContextProvider.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The host's version as "name_code". */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        return getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** SHA-256 (hex) of the certificate that signed the APK at the path, null when unsigned or unreadable. */
    public static String getSignatureSha256(String apkPath) {
        try (JarFile jar = new JarFile(apkPath)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // the certificates are known only after the entry has been read to the end
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    return null;
                }
                return toHex(MessageDigest.getInstance("SHA-256").digest(certs[0].getEncoded()));
            }
        } catch (Exception e) {
            LOG.e(TAG, "getSignatureSha256 failed", e);
        }
        return null;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void openByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.e(TAG, "no browser", e);
        }
    }

    /** Ends this app's process; the runtime's own process control does it, never System.exit. */
    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long stringToLong(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A JSON array text of longs, as SdkRequests sends it; empty or unreadable text gives def. */
    public static long[] stringToLongArray(String value, long[] def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            JSONArray array = new JSONArray(value);
            long[] result = new long[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getLong(i);
            }
            return result;
        } catch (JSONException e) {
            return def;
        }
    }
}
