/*
 * Registers one ActivityLifecycleCallbacks object on the Application and turns each callback into
 * a number. The numbers are create 1, start 2, resume 3, pause 4, stop 5 and destroy 6;
 * save-instance is ignored. Every number flows into onActivityStateChanged, which subclasses
 * override and chain to. The base version keeps a SparseArray of ActivityInfo keyed by
 * Activity.hashCode: destroy drops the entry, and any other state updates the entry or creates it.
 */
package com.vivo.unionsdk.activity.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {
    protected SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    /**
     * A single field instance is used, so unregisterLifecycle removes exactly the object that
     * registerLifecycle added.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            onActivityStateChanged(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onActivityStateChanged(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onActivityStateChanged(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityStateChanged(activity, 6);
        }
    };

    /**
     * The application context is cast to Application, so the context must belong to a normal app
     * process.
     */
    public void registerLifecycle(Context context) {
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle(Context context) {
        ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    protected void onActivityStateChanged(Activity activity, int newState) {
        int hashCode = activity.hashCode();
        String TAG = decrypt_string.decrypt(new int[]{29814,4,19,21,25,4,18,86,23,21,2,31,0,31,2,15,86});
        String msg = TAG + hashCode + decrypt_string.decrypt(new int[]{61050,86,90}) + newState;

        String TAG2 = decrypt_string.decrypt(new int[]{31845,36,6,17,12,19,12,17,28,39,4,22,0,55,0,6,10,23,1,0,23});
        LOG.d(TAG2, msg);

        // 6: destroyed
        if (newState == 6) {
            activityInfos.remove(hashCode);
        } else {
            // The existing ActivityInfo is updated in place rather than replaced, so its stored
            // activity reference stays the same.
            if (activityInfos.get(hashCode) != null) {
                activityInfos.get(hashCode).mState = newState;
            } else {
                activityInfos.put(hashCode, new ActivityInfo(activity, newState));
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the tracked state.
     */
    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
