package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The unknown-sources install guide: whether this app may install packages, the guide plans that
 * the settings configure (a plan is used while installs from unknown sources are off), the
 * guide's start (its dialog, then the system's settings screen) and its events.
 */
public class UnknownSourceHelper {

    /** Hears how a guide for a download ended. */
    public interface ResultCallback {
        void onResult(DownloadInfo downloadInfo, DownloadInfoJson result);
    }

    /** The state of one guide plan: code 0 means the plan can be used now. */
    public static class PlanStatus {
        public final int code;

        PlanStatus(int code) {
            this.code = code;
        }
    }

    private static final int PLAN_NOT_APPLICABLE = 1;
    /** Installs from unknown sources are off for this app. */
    private static final int INSTALL_BLOCKED = 2;

    private static ResultCallback callback;
    private static volatile boolean guideRunning;

    public static void setCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    /** Whether this app may install packages from unknown sources. */
    @SuppressWarnings("deprecation")
    public static boolean canInstallUnknownSource(Context context) {
        if (context == null) {
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return context.getPackageManager().canRequestPackageInstalls();
            }
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /** A guide was started and has not ended yet, so installs wait for it. */
    public static boolean isInstallEnabled() {
        return guideRunning;
    }

    /**
     * Starts the guide for an install that unknown sources would block, with the first usable
     * plan of the download's settings. Returns true when a guide took the install over; false
     * lets the caller start the install intent itself.
     */
    public static boolean tryInstallPlans(Context context, DownloadInfo downloadInfo, Intent installIntent, boolean needOpen) {
        if (context == null || downloadInfo == null || installIntent == null || canInstallUnknownSource(context)) {
            return false;
        }
        JSONArray plans = DownloadSettings.getInstanceById(downloadInfo.getId()).getArray(
                decrypt_string.decrypt(new int[]{26567, 166, 175, 152, 183, 171, 166, 169, 180}));
        for (int i = 0; plans != null && i < plans.length(); i++) {
            JSONObject plan = plans.optJSONObject(i);
            if (plan != null && checkPlan(plan) == 0) {
                return launchUnknownSourceGuide(context, installIntent, plan, downloadInfo.getId(), new DownloadInfoJson());
            }
        }
        return false;
    }

    /** The state of a settings plan of the first plan kinds. */
    public static PlanStatus checkPlanStatus(JSONObject plan, DownloadSettings settings) {
        return new PlanStatus(plan == null ? PLAN_NOT_APPLICABLE : checkPlan(plan));
    }

    /** The state of a settings plan of the last plan kind. */
    public static PlanStatus checkPlanStatusAlt(JSONObject plan, DownloadSettings settings) {
        return new PlanStatus(plan == null ? PLAN_NOT_APPLICABLE : checkPlan(plan));
    }

    // A plan is used while installs from unknown sources are off: that is what it guides through.
    private static int checkPlan(JSONObject plan) {
        Context context = DownloadManager2.getAppContext();
        return context != null && !canInstallUnknownSource(context) ? 0 : PLAN_NOT_APPLICABLE;
    }

    /**
     * Starts the guide of a plan for a download: the guide dialog (JumpUnknownSourceActivity) with
     * the install intent, the download id and the plan. Without a usable plan there is nothing to
     * guide through, and result keeps status -1.
     */
    public static boolean launchUnknownSourceGuide(Context context, Intent installIntent, JSONObject plan, int downloadId, DownloadInfoJson result) {
        if (context == null || plan == null || checkPlan(plan) != 0) {
            return false;
        }
        Intent guide = new Intent(context, JumpUnknownSourceActivity.class);
        if (installIntent != null) {
            guide.putExtra(decrypt_string.decrypt(new int[]{51065, 16, 23, 13, 28, 23, 13}), installIntent);
        }
        guide.putExtra(decrypt_string.decrypt(new int[]{59697, 88, 85}), downloadId);
        guide.putExtra(decrypt_string.decrypt(new int[]{45462, 245, 249, 248, 240, 255, 241}), plan.toString());
        if (!startActivityWithFlag(context, guide, true)) {
            return false;
        }
        guideRunning = true;
        return true;
    }

    /** The install error that the settings' plans give for a download: 0 when none blocks it. */
    public static int getInstallErrorCode(DownloadSettings settings) {
        Context context = DownloadManager2.getAppContext();
        return context == null || canInstallUnknownSource(context) ? 0 : INSTALL_BLOCKED;
    }

    /**
     * The guide's step from its dialog: the settings screen where this app may be allowed to
     * install packages. False when it can't be opened.
     */
    public static boolean startInstallGuide(Activity activity, Intent installIntent, int downloadId, JSONObject extras) {
        if (activity == null) {
            return false;
        }
        Intent settings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()))
                : new Intent(Settings.ACTION_SECURITY_SETTINGS);
        return startActivityWithFlag(activity, settings, false);
    }

    /** Starts intent from context, in a new task when asked; false when it can't be started. */
    public static boolean startActivityWithFlag(Context context, Intent intent, boolean newTask) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The guide is retried: the guide ends with status 1. */
    public static void reportRetryEvent(int downloadId, JSONObject extras) {
        endGuide(downloadId, 1);
    }

    /** The user chose to install: the guide ends with status 0. */
    public static void reportInstallEvent(int downloadId, JSONObject extras) {
        endGuide(downloadId, 0);
    }

    /** The user went to the settings screen or left: the guide ends with status 2. */
    public static void reportSettingsEvent(int downloadId, JSONObject extras) {
        endGuide(downloadId, 2);
    }

    private static void endGuide(int downloadId, int status) {
        guideRunning = false;
        ResultCallback resultCallback = callback;
        Context context = DownloadManager2.getAppContext();
        if (resultCallback == null || context == null) {
            return;
        }
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (info == null) {
            return;
        }
        DownloadInfoJson result = new DownloadInfoJson();
        result.status = status;
        resultCallback.onResult(info, result);
    }
}
