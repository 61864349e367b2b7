/*
 * Tracks, for each Android task, the latest lifecycle state of each activity in it, keyed by the
 * activity's hash code, as one application-wide lifecycle callback object. Each callback writes a
 * numeric state into the task's insertion-ordered map. onActivityCreated first checks the task's
 * last-inserted entry: it drops a predecessor destroyed for a configuration change, or remembers
 * the new activity when that predecessor is stopped. onActivityDestroyed removes the entry unless
 * the activity is being recreated. All callbacks share taskStates and lastActivityHash without
 * locking.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ActivityStateTracker instance;
    /**
     * Hash code of an activity created while its task's last-inserted entry was in state 5; zero
     * means none is set.
     */
    private int lastActivityHash;
    /**
     * Task id to a map of activity hash code to state; updating an existing key keeps its original
     * position in the LinkedHashMap order.
     */
    SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray();

    private ActivityStateTracker() {
    }

    /**
     * Returns the task's map, creating and storing an empty one on first use, so callers never see
     * null; a mere lookup therefore also adds an entry to taskStates.
     */
    private LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        LinkedHashMap<Integer, Integer> currentActivityTaskCreated = this.taskStates.get(activity.getTaskId());
        if (currentActivityTaskCreated == null) {
            currentActivityTaskCreated = new LinkedHashMap();
            this.taskStates.put(activity.getTaskId(), currentActivityTaskCreated);
        }

        return currentActivityTaskCreated;
    }

    // states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed for a configuration change
    private void recordState(Activity activity, int state) {
        // Re-putting an existing hash only changes its value, so the entry does not move to the
        // end of the map.
        LinkedHashMap<Integer, Integer> currentActivityTaskCreated = this.getTaskStates(activity);
        currentActivityTaskCreated.put(activity.hashCode(), state);
    }

    private void recordEvent(Activity activity, String event) {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from building two instances.
     */
    public static ActivityStateTracker getInstance() {
        if (instance == null) {
            synchronized(ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }

        return instance;
    }

    /**
     * The loop's update clause copies currentEntry into previousEntry after each step, so when the
     * loop ends it holds the entry whose key was inserted last; for an empty task map it stays
     * null.
     */
    private Map.Entry<Integer, Integer> lastEntry(Activity activity) {
        Map.Entry<Integer, Integer> previousEntry = null;

        Map.Entry<Integer, Integer> currentEntry;
        for(Iterator<Map.Entry<Integer, Integer>> iterator = this.getTaskStates(activity).entrySet().iterator(); iterator.hasNext(); previousEntry = currentEntry) {
            currentEntry = iterator.next();
        }

        return previousEntry;
    }

    public int getLastActivityHash() {
        return this.lastActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Map.Entry<Integer, Integer> lastEntry = this.lastEntry(activity);
        if (lastEntry != null) {
            // State 6 means the previous instance was destroyed for a configuration change; for
            // example, on rotation old hash A in state 6 is removed before new hash B is recorded
            // as 1.
            if ((Integer)lastEntry.getValue() == 6) {
                this.getTaskStates(activity).remove(lastEntry.getKey());
            } else if ((Integer)lastEntry.getValue() == 5) {
                // State 5 means the last-inserted activity has stopped, so the newly created
                // activity's hash is kept for getLastActivityHash.
                this.lastActivityHash = activity.hashCode();
            }
        }

        this.recordEvent(activity, decrypt_string.decrypt(new int[]{56504, 215, 214, 249, 219, 204, 209, 206, 209, 204, 193, 251, 202, 221, 217, 204, 221, 220}));
        this.recordState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A recreated activity keeps an entry in state 6 so that the next onActivityCreated can
        // remove it; otherwise the entry goes now, while an emptied task map stays in taskStates.
        if (activity.isChangingConfigurations()) {
            this.recordState(activity, 6);
        } else {
            this.getTaskStates(activity).remove(activity.hashCode());
        }

        // Clears the remembered hash once that activity is gone, so getLastActivityHash returns 0
        // again.
        if (activity.hashCode() == this.lastActivityHash) {
            this.lastActivityHash = 0;
        }

        this.recordEvent(activity, decrypt_string.decrypt(new int[]{9794, 45, 44, 3, 33, 54, 43, 52, 43, 54, 59, 6, 39, 49, 54, 48, 45, 59, 39, 38}));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.recordEvent(activity, decrypt_string.decrypt(new int[]{21080, 55, 54, 25, 59, 44, 49, 46, 49, 44, 33, 8, 57, 45, 43, 61, 60}));
        this.recordState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.recordEvent(activity, decrypt_string.decrypt(new int[]{53914, 245, 244, 219, 249, 238, 243, 236, 243, 238, 227, 200, 255, 233, 239, 247, 255, 254}));
        this.recordState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.recordEvent(activity, decrypt_string.decrypt(new int[]{57741, 226, 227, 204, 238, 249, 228, 251, 228, 249, 244, 222, 249, 236, 255, 249, 232, 233}));
        this.recordState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.recordEvent(activity, decrypt_string.decrypt(new int[]{34964, 251, 250, 213, 247, 224, 253, 226, 253, 224, 237, 199, 224, 251, 228, 228, 241, 240}));
        this.recordState(activity, 5);
    }

}
