/*
 * Holds one process-wide integer state, starting at 1, and a list of listeners that hear about
 * each change. setState records a new value and calls every registered listener on the caller's
 * thread. addListener instead replays the path up to the current state on the UI thread, so a late
 * listener catches up. init wires in an ActivityStackTracker, which drives the state from activity
 * lifecycle events and is itself a listener of this manager.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.activity.tracker.ActivityStackTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    private int state = 1;
    private List<ActivityStackListener> listeners = new ArrayList<>();
    private ActivityStackTracker activityTracker = new ActivityStackTracker();

    private ActivityStackManager() {

    }

    private static class SingletonHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily once,
     * with no explicit locking.
     */
    public static ActivityStackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void removeListener(ActivityStackListener listener) {
        listeners.remove(listener);
    }

    // Replays the states leading up to the current one to a newly added listener
    private void notifyListener(final ActivityStackListener listener) {
        // The state is captured when the task is posted, so later changes do not alter what is
        // replayed. For example, captured 5 replays 1, 2, 3; captured 6 replays 1, 2; captured 7
        // replays only 1. The replay never goes past 4.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);

                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }

                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }

                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * restoreActivities ends by adding the tracker as a listener, so the lifecycle callbacks are
     * already live when that replay is queued.
     */
    public void init(Context context, SparseArray<ActivityInfo> infoArray) {
        //先开启监听
        activityTracker.registerLifecycle(context);
        //然后去获取当前activity
        activityTracker.restoreActivities(infoArray);
    }

    public Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }

    public void addListener(ActivityStackListener listener) {
        // A duplicate is not added twice, but it still gets a fresh replay on each call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        notifyListener(listener);
    }

    public void setState(int newState) {
        String TAG = decrypt_string.decrypt(new int[]{25786,253,219,215,223,246,211,220,223,217,195,217,214,223,247,219,212,219,221,223,200});
        // Setting the same value again is only logged, so listeners never see a repeated state.
        if (state == newState) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{6456,93,85,81,76,24,84,81,94,93,91,65,91,84,93,24,75,89,85,93,24,93,78,93,86,76,24,5,24}) + state);
            return;
        }
        state = newState;

        LOG.d(TAG, decrypt_string.decrypt(new int[]{13864,77,69,65,92,8,68,65,78,77,75,81,75,68,77,8,77,94,77,70,92,8,21,8}) + state);

        // It loops over a copy because a listener may remove itself while being notified, as
        // ActivityStackTracker does. Removing from the list being iterated would throw
        // ConcurrentModificationException.
        List<ActivityStackListener> copy = new ArrayList<>(listeners);
        for (ActivityStackListener listener : copy) {
            listener.onStateChanged(state);
        }
    }
}
