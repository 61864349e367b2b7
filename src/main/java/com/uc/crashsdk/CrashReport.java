package com.uc.crashsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.file.ReportManager;
import com.uc.crashsdk.file.ThreadScheduler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * State hub of the crash SDK: process identity, the session tag the daily counts are filed under,
 * stat reporting, the battery monitor and the values the remote switch server hands back.
 * Everything that needs a Context reads it from FileUtils2.init.
 */
public final class CrashReport {
    private static String processName;
    private static String sessionTag;
    private static String hostId;
    private static final Set<String> serverTags = new LinkedHashSet<>();
    private static BroadcastReceiver batteryReceiver;
    private static int batteryLevel = -1;

    private CrashReport() {
    }

    /** The configured debug level; CrashConfig raises its limits from level 1 on. */
    static long getDebugLevel() {
        return CrashConfig.mergeBundleIntoInfo(null, Bundle.EMPTY).mDebugLevel;
    }

    /** At the highest debug level the remote switch is not consulted. */
    public static boolean isReady() {
        return getDebugLevel() >= 3;
    }

    public static String getPackageName() {
        return FileUtils2.getAppContext().getPackageName();
    }

    /** Name of this process, read once; the package name when the platform gives none. */
    public static String getProcessName() {
        if (processName == null) {
            String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
            processName = FileUtils2.isEmpty(name) ? getPackageName() : name;
        }
        return processName;
    }

    /** The main process carries the package name. */
    static String getMainProcessName() {
        return getPackageName();
    }

    static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.HARDWARE;
    }

    static boolean isScreenOn() {
        PowerManager pm = (PowerManager) FileUtils2.getAppContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Foreground tracking needs the SDK's context (state files live in its data folder). */
    static boolean isLifecycleIgnored() {
        return FileUtils2.getAppContext() == null;
    }

    static boolean isStateUpdateBlocked() {
        return isLifecycleIgnored();
    }

    /** An isolated process can't write the SDK's files. */
    static boolean isRestrictedProcess() {
        return android.os.Process.isIsolated();
    }

    public static String getHostId() {
        if (hostId == null) {
            hostId = Settings.Secure.getString(FileUtils2.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return hostId;
    }

    /** Tag the counts of the status file are filed under: version and build id. */
    static synchronized String getSessionTag() {
        if (sessionTag == null) {
            sessionTag = CrashConfig.getVersion() + "_" + CrashConfig.getBuildId();
        }
        return sessionTag;
    }

    static synchronized void onVersionInfoChanged() {
        sessionTag = null;
    }

    /** Fills the process identity that the stats and the remote switch request use. */
    static void prepare() {
        ProcessState.activeProcessName = getMainProcessName();
        AppInfo.processName = getProcessName();
        String channel = CrashConfig.getChannel();
        AppInfo.channel = channel == null ? "" : channel;
    }

    /** Hands the daily counts to the stats, on the SDK's worker thread. */
    static void startStatReport() {
        ThreadScheduler.post(1, new Runnable() {
            @Override
            public void run() {
                CrashInfoFile.checkAndProcess(false);
            }
        });
    }

    static void onFirstForeground() {
        startStatReport();
    }

    static void onReturnFromLongBackground() {
        startStatReport();
    }

    static void notifyForegroundChanged(boolean foreground) {
        updateBatteryMonitor(foreground);
    }

    /** The region changed: the switch server changed too, so ask it again. */
    static void onInternationalChanged() {
        ReportManager.scheduleReport();
    }

    /** Watches the battery while the app is in the foreground and battery monitoring is on. */
    static synchronized void updateBatteryMonitor(boolean foreground) {
        Context context = FileUtils2.getAppContext();
        if (context == null) {
            return;
        }
        if (foreground && CrashConfig.isMonitorBattery()) {
            if (batteryReceiver == null) {
                batteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        CrashLog.logDebug("battery level " + batteryLevel);
                    }
                };
                context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        } else if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /** The switch server names a new crash log upload address. */
    public static void applyConfig(String uploadUrl) {
        CustomInfo info = CrashConfig.mergeBundleIntoInfo(null, new Bundle());
        info.mCrashLogUploadUrl = uploadUrl;
        CrashConfig.updateConfig(info);
    }

    /** Tags the switch server gives this device. */
    public static void addTag(String tag) {
        synchronized (serverTags) {
            serverTags.add(CrashMonitor.tagWithPrefix(tag));
        }
    }

    /** Events 401 to 416: no code of this app posts them. */
    public static void handleEvent(int code, Object[] args) {
        CrashLog.logWarning("CrashReport: unhandled event " + code);
    }

    /** Requests 451 and 452: no code of this app posts them. */
    public static boolean handleRequest(int code, Object[] args) {
        CrashLog.logWarning("CrashReport: unhandled request " + code);
        return false;
    }
}
