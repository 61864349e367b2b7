/*
 * Resolves the Activity behind a Context or View, and provides device checks for the ad plugin.
 * getActivity unwraps ContextWrapper layers recursively, and getActivityFromView and its child
 * search both build on it. getActivityAndReport combines getActivity with isActivityAlive, falls
 * back to the activity held by ActivityTracker, and reports how each lookup went. bringAppToFront
 * moves this app's task to the front when a statistics flag and a permission check allow it, and
 * the two settings readers turn system toggles into booleans.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;

public class ActivityUtil {
    /**
     * Follows the chain of base contexts until one is an Activity; as soon as a context is not a
     * ContextWrapper, which includes null, it returns null, and that also ends the recursion.
     */
    public static Activity getActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    /**
     * The root view's context is tried before any child, so the tree is searched only when the
     * root's context does not lead to an Activity.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        Activity activity = getActivity(rootView.getContext());
        if (activity != null) {
            return activity;
        }
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        return findActivityInChildren((ViewGroup) rootView);
    }

    /**
     * Depth-first, pre-order search: each child's own context is tested before its descendants,
     * and the first Activity found in child order is returned; null if none is found.
     */
    private static Activity findActivityInChildren(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = viewGroup.getChildAt(index);
            if (childAt != null) {
                Activity activity = getActivity(childAt.getContext());
                if (activity != null) {
                    return activity;
                }
                if (childAt instanceof ViewGroup) {
                    Activity found = findActivityInChildren((ViewGroup) childAt);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    public static void bringAppToFront() {
        // A stored value of 0 turns the feature off, while a missing value defaults to 1, so it
        // runs unless it has been switched off.
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{41975, 149, 150, 135, 135, 145}), 1) == 0) {
            return;
        }
        try {
            Context appContext = PluginManager.getInstance().getAppContext();
            // From API 23 a permission must be granted, where checkSelfPermission returning 0
            // means granted; below 23 this check is skipped.
            if (Build.VERSION.SDK_INT >= 23 && appContext.checkSelfPermission(decrypt_string.decrypt(new int[]{23338, 75, 68, 78, 88, 69, 67, 78, 4, 90, 79, 88, 71, 67, 89, 89, 67, 69, 68, 4, 120, 111, 101, 120, 110, 111, 120, 117, 126, 107, 121, 97, 121})) != 0) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(decrypt_string.decrypt(new int[]{19682, 131, 129, 150, 139, 148, 139, 150, 155}));
            // At most 20 tasks are asked for, and the first one whose top activity is in this
            // app's package is moved to the front.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
            if (runningTasks == null) {
                return;
            }
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (appContext.getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 1);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a security failure or a task with a null top activity, is
            // logged here rather than thrown to the caller.
            Logger2.logException(decrypt_string.decrypt(new int[]{34865, 94, 65, 84, 95, 17, 94, 65, 69, 17, 83, 67, 88, 95, 86, 17, 69, 94, 17, 87, 67, 94, 95, 69, 17, 87, 80, 88, 93, 84, 85}), e);
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed is only available from API 17, so older versions rely on isFinishing alone.
        return Build.VERSION.SDK_INT >= 17 ? !activity.isFinishing() && !activity.isDestroyed() : !activity.isFinishing();
    }

    public static Activity getActivityAndReport(Context context) {
        // Reasons reported: 0 = alive activity, 1 = no activity, 2 = activity not alive
        int firstReason = 0;
        int secondReason = 0;
        Activity activity = getActivity(context);
        // Example: a context that wraps a finishing activity sets firstReason to 2; if the tracker
        // then returns null, secondReason becomes 1, an error is logged, and null is returned
        // after the report.
        if (!isActivityAlive(activity)) {
            if (activity == null) {
                firstReason = 1;
            } else {
                firstReason = 2;
            }
            // The tracked activity is returned even when it is also not alive.
            activity = ActivityTracker.getInstance().getCurrentActivity();
            if (!isActivityAlive(activity)) {
                if (activity != null) {
                    secondReason = 2;
                } else {
                    secondReason = 1;
                }
                GDTLogger.e(decrypt_string.decrypt(new int[]{8971, 85930, 82946, 106684, 94429, 94523, 74, 104, 127, 98, 125, 98, 127, 114, 121863, 98061, 93201, 97402, 96198, 97330, 88476, 98142, 88625, 121866, 108796, 98070, 108766, 121873, 58, 70410, 96405, 93312, 94237, 97652, 96065, 83709, 72, 100, 101, 127, 110, 115, 127, 93227, 94830, 74, 104, 127, 98, 125, 98, 127, 114, 121863, 97661, 93398, 108746, 93227, 94830, 87439, 74, 104, 127, 98, 125, 98, 127, 114, 93446, 109472, 112139, 84170, 121872, 57, 70410, 82139, 83682, 94486, 96960, 94237, 88, 79, 64}));
            }
        }
        // Sent on every call, so a successful first lookup reports 0 and 0.
        StatReporter.report(9130071, null, Integer.valueOf(firstReason), Integer.valueOf(secondReason), null);
        return activity;
    }

    public static boolean isGlobalSettingEnabled() {
        Context appContext = PluginManager.getInstance().getAppContext();
        // Returns false below API 17 without reading the setting; a missing setting defaults to 0,
        // and only the value 1 counts as enabled.
        return Build.VERSION.SDK_INT >= 17 && Settings.Global.getInt(appContext.getContentResolver(), decrypt_string.decrypt(new int[]{31979, 138, 135, 156, 138, 146, 152, 180, 141, 130, 133, 130, 152, 131, 180, 138, 136, 159, 130, 157, 130, 159, 130, 142, 152}), 0) == 1;
    }

    /**
     * Whether the user lets the screen rotate with the device (the system auto-rotate setting).
     */
    public static boolean isAutoRotationEnabled() {
        Context appContext = PluginManager.getInstance().getAppContext();
        // A missing setting defaults to 0, so the result is false unless the setting is exactly 1.
        return Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
