/*
 * Tracks activity lifecycle callbacks, recording each activity's visibility (1 or 2) in the shared
 * CrashMonitor.m_ActivityStates map and deriving whether the app is in the foreground. Every
 * callback except onActivitySaveInstanceState and onActivityDestroyed goes through
 * updateActivityState, which publishes a name to CrashMonitor.versionName and syncs it to native.
 * When lifecycle auto-detection is on, it then updates the map under the map's lock.
 * updateForegroundState recomputes foreground status and reports only transitions, using the two
 * boolean fields as the last reported values.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CrashLog;

import java.util.Iterator;
import java.util.Map;

final class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Last value passed to onForegroundChanged; starting false means the first visible activity
     * triggers a notification.
     */
    private boolean isForeground = false;
    /**
     * Last observed emptiness of the map; starting false means a first update that finds the map
     * empty starts a session.
     */
    private boolean noActivities = false;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        updateActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        updateActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        updateActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashMonitor.ensureInitialized();
            synchronized (CrashMonitor.m_ActivityStates) {
                // Removing first keeps the destroyed activity out of the scan, and passing 2
                // forces that scan.
                CrashMonitor.m_ActivityStates.remove(activity);
                updateForegroundState(2);
            }
        }
    }

    // state 1 means the activity is visible, 2 means it is not
    private void updateActivityState(Activity activity, int state) {
        if (1 == state) {
            CrashMonitor.versionName = activity.getComponentName().flattenToShortString();
        } else {
            CrashMonitor.versionName = decrypt_string.decrypt(new int[]{10561});
        }
        // Runs on every callback, even when auto-detection is off.
        CrashMonitor.syncVersionToNative();
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashMonitor.ensureInitialized();
            // updateForegroundState takes no lock of its own and relies on being called inside
            // this block.
            synchronized (CrashMonitor.m_ActivityStates) {
                CrashMonitor.m_ActivityStates.put(activity, Integer.valueOf(state));
                updateForegroundState(state);
            }
        }
    }

    private void updateForegroundState(int state) {
        boolean foreground;
        // While blocked, neither flag changes, so a missed transition is caught on the next
        // unblocked update.
        if (CrashReport.isStateUpdateBlocked()) {
            CrashLog.logInfo(decrypt_string.decrypt(new int[]{58911, 124, 109, 126, 108, 119, 108, 123, 116}), decrypt_string.decrypt(new int[]{12149, 46, 57, 28, 19, 16, 54, 12, 22, 25, 16, 40, 85, 28, 18, 27, 26, 7, 16, 85, 6, 1, 20, 1, 16, 85, 22, 29, 20, 27, 18, 16, 85, 2, 29, 28, 25, 16, 85, 22, 7, 20, 6, 29, 28, 27, 18}));
            return;
        }
        if (1 != state) {
            // the app stays in the foreground while any tracked activity is still visible
            Iterator<Map.Entry<Activity, Integer>> it = CrashMonitor.m_ActivityStates.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Integer value = it.next().getValue();
                    if (value != null && value.intValue() == 1) {
                        foreground = true;
                        break;
                    }
                } else {
                    foreground = false;
                    break;
                }
            }
        } else {
            // A visible activity alone makes the app foreground, so no scan is needed.
            foreground = true;
        }
        // Example: two activities visible, one pauses; the scan finds the other with 1, foreground
        // stays true and nothing is reported.
        if (foreground != this.isForeground) {
            CrashMonitor.onForegroundChanged(foreground);
            this.isForeground = foreground;
        }
        boolean isEmpty = CrashMonitor.m_ActivityStates.isEmpty();
        if (isEmpty != this.noActivities) {
            // Only the change to empty starts a session; becoming non-empty just records the flag.
            if (isEmpty) {
                CrashMonitor.startSession();
            }
            this.noActivities = isEmpty;
        }
    }
}
