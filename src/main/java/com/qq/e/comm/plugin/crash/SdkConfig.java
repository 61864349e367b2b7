package com.qq.e.comm.plugin.crash;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.File;

/**
 * What the crash reports say about the SDK (version, build, start time) and where they go:
 * the crash folder under the plugin's cache, and the upload address. The crash server is not part
 * of this project, so its address is a setting (none by default: CrashUploader then keeps reports
 * local).
 */
public final class SdkConfig {

    private static volatile String reportUrl;

    private SdkConfig() {
    }

    /** Sets the address CrashUploader posts crash reports to. */
    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    static Context getContext() {
        return PluginManager.getInstance().getAppContext();
    }

    /** When the app process started, on the wall clock (ms). */
    static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    static File getCrashDir() {
        File dir = new File(FileUtils2.getPluginCacheDir(), "crash");
        dir.mkdirs();
        return dir;
    }

    static String getReportUrl() {
        return reportUrl;
    }

    /** The SDK's report name is a server-side label not known here: null (left out). */
    static String getSdkName() {
        return null;
    }

    static String getVersionName() {
        return SDKStatus.getSDKVersion();
    }

    static int getBuildNumber() {
        return DeviceUtil.getVersion();
    }

    /** Whether the crash happened in a preloading process; the host preloads none. */
    static boolean isPreload() {
        return false;
    }
}
