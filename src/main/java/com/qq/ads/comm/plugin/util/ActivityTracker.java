/*
 * Tracks whether the app has a visible activity by registering lifecycle callbacks on the
 * Application passed to init, and tells registered listeners when the app moves between foreground
 * and background. A started or resumed activity is remembered by its hash code; the hash falls
 * back to zero when that same activity stops, and the zero/non-zero changes drive the dispatches.
 * Dispatches and listener adds and removes all go through ThreadUtil.execute, while
 * addTimedCallback also schedules a delayed timeout that drops a listener still registered when
 * the delay ends.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {

    private Context context;
    /**
     * Holds one of the State constants; the dispatch methods set it, and isForeground fills it in
     * when it is still UNKNOWN.
     */
    private volatile int state;
    private volatile Activity currentActivity;
    private final List<Listener> listeners;
    // -1 until the first resumed activity's intent is inspected, then 0 or 1 depending on its source bounds
    private volatile int sourceBoundsState;
    /**
     * Zero means no started activity is tracked, so the app counts as in the background; otherwise
     * it is the hash code of the last started or resumed activity.
     */
    private int currentActivityHash;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private void logLifecycle(String action, Activity activity) {

    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.SingletonHolder.INSTANCE;
    }

    private ActivityTracker() {
        this.sourceBoundsState = -1;
        this.listeners = new ArrayList<>();
        this.state = ActivityTracker.State.UNKNOWN;
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logLifecycle(decrypt_string.decrypt(new int[]{19736, 119, 118, 89, 123, 108, 113, 110, 113, 108, 97, 91, 106, 125, 121, 108, 125, 124}), activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logLifecycle(decrypt_string.decrypt(new int[]{42184, 167, 166, 137, 171, 188, 161, 190, 161, 188, 177, 140, 173, 187, 188, 186, 167, 177, 173, 172}), activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logLifecycle(decrypt_string.decrypt(new int[]{44101, 42, 43, 4, 38, 49, 44, 51, 44, 49, 60, 21, 36, 48, 54, 32, 33}), activity);
                // A pause arriving while nothing is tracked adopts the paused activity, so its
                // next resume finds a non-zero hash and does not fire a second foreground
                // dispatch.
                if (ActivityTracker.this.currentActivityHash == 0 && activity != null) {
                    ActivityTracker.this.currentActivityHash = activity.hashCode();
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                logLifecycle(decrypt_string.decrypt(new int[]{42777, 118, 119, 88, 122, 109, 112, 111, 112, 109, 96, 75, 124, 106, 108, 116, 124, 125}), activity);
                ActivityTracker.this.currentActivity = activity;
                int pausedHash = ActivityTracker.this.currentActivityHash;
                if (activity != null) {
                    ActivityTracker.this.currentActivityHash = activity.hashCode();
                }

                // Only the change from no tracked activity fires the dispatch; resuming while
                // another activity is tracked stays silent.
                if (pausedHash == 0) {
                    ActivityTracker.this.dispatchForeground();
                }

                if (ActivityTracker.this.sourceBoundsState < 0 && ActivityTracker.this.currentActivity != null && ActivityTracker.this.currentActivity.getIntent() != null) {
                    ActivityTracker.this.sourceBoundsState = ActivityTracker.this.currentActivity.getIntent().getSourceBounds() == null ? 0 : 1;
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logLifecycle(decrypt_string.decrypt(new int[]{22143, 16, 17, 62, 28, 11, 22, 9, 22, 11, 6, 44, 11, 30, 13, 11, 26, 27}), activity);
                // When A opens B, B starts while A's hash is still tracked, so no foreground
                // dispatch fires; B's hash then replaces A's.
                int stoppedHash = ActivityTracker.this.currentActivityHash;
                ActivityTracker.this.currentActivityHash = activity != null ? activity.hashCode() : stoppedHash;
                if (stoppedHash == 0) {
                    ActivityTracker.this.dispatchForeground();
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                logLifecycle(decrypt_string.decrypt(new int[]{16755, 28, 29, 50, 16, 7, 26, 5, 26, 7, 10, 32, 7, 28, 3, 3, 22, 23}), activity);
                if (ActivityTracker.this.currentActivity == activity) {
                    ActivityTracker.this.currentActivity = null;
                }

                // Continuing the A-to-B case, when A stops its hash no longer matches B's, so
                // nothing fires; only stopping the tracked activity, such as B on leaving the app,
                // resets to zero and dispatches background.
                if (activity != null && activity.hashCode() == ActivityTracker.this.currentActivityHash) {
                    ActivityTracker.this.currentActivityHash = 0;
                    ActivityTracker.this.dispatchBackground();
                }

            }
        };
    }

    /**
     * The state changes at once, but listeners run later on ThreadUtil, in the same queue as the
     * add and remove runnables.
     */
    private void dispatchBackground() {
        this.state = ActivityTracker.State.BACKGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator iterator = ActivityTracker.this.listeners.iterator();

                while (iterator.hasNext()) {
                    ActivityTracker.Listener l = (ActivityTracker.Listener) iterator.next();
                    // A listener returning true has handled the event and is removed, so it gets
                    // no further events.
                    if (l.onBackground()) {
                        iterator.remove();
                    }
                }

            }
        });
    }

    private void dispatchForeground() {
        this.state = ActivityTracker.State.FOREGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator iterator = ActivityTracker.this.listeners.iterator();

                while (iterator.hasNext()) {
                    ActivityTracker.Listener l = (ActivityTracker.Listener) iterator.next();
                    if (l.onForeground()) {
                        iterator.remove();
                    }
                }

            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Callbacks are registered only for an Application context; any other context is kept only for
     * the foreground checks.
     */
    public void init(Context context) {
        this.context = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }

    }

    /**
     * Null and duplicate listeners are ignored. The add is queued, so it may not have happened
     * when this returns.
     */
    public void addCallback(final Listener callback) {
        if (callback != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!ActivityTracker.this.listeners.contains(callback)) {
                        ActivityTracker.this.listeners.add(callback);
                    }

                }
            };
            // Queued like the dispatches, so the list never changes under a running dispatch.
            ThreadUtil.execute(r);

        }
    }

    /**
     * Returns false without registering when neither the tracked state nor the device check shows
     * the app in the foreground; otherwise the listener is registered and a timeout is started.
     */
    public boolean addTimedCallback(final TimedListener callback) {
        boolean onForeground = this.isForeground() || DeviceStateUtil.isForegroundCompat(this.context);
        if (!onForeground) {
            return false;
        } else {
            this.addCallback(callback);
            // The delay comes from the statistics config, 2000 when no value is set, and is passed
            // to executeDelayed as given.
            long timeout = (long) PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{62330, 25, 27, 24, 14}), 2000);
            ThreadUtil.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // remove returns true only if the listener is still registered, so onTimeout
                    // is skipped for a listener that already returned true from an event or was
                    // removed.
                    if (callback != null && ActivityTracker.this.listeners.remove(callback)) {
                        callback.onTimeout();
                    }

                }
            }, timeout);
            return true;
        }
    }

    public void removeCallback(final Listener callback) {
        if (callback != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ActivityTracker.this.listeners.remove(callback);
                }
            };
            // Queued like the dispatches, so the list never changes under a running dispatch.
            ThreadUtil.execute(r);

        }
    }

    /**
     * The device check runs only while the state is UNKNOWN; after that the answer follows the
     * tracked state alone.
     */
    public boolean isForeground() {
        if (this.state == ActivityTracker.State.UNKNOWN) {
            this.state = DeviceStateUtil.isForegroundCompat(this.context) ? ActivityTracker.State.FOREGROUND : ActivityTracker.State.BACKGROUND;
        }

        return this.state == ActivityTracker.State.FOREGROUND;
    }

    /**
     * Each method returns true to be unregistered after that event, or false to stay registered.
     */
    public interface Listener {
        boolean onForeground();

        boolean onBackground();
    }

    public interface TimedListener extends Listener {
        void onTimeout();
    }

    /**
     * A timed listener that waits only for the return to the foreground: moving to the
     * background keeps it registered.
     */
    public interface ForegroundListener extends TimedListener {
        boolean isOneShot();

        @Override
        default boolean onBackground() {
            return false;
        }
    }

    private static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    /**
     * UNKNOWN lasts until the first dispatch or the first isForeground call.
     */
    static class State {
        static int UNKNOWN = -1;
        static int BACKGROUND = 0;
        static int FOREGROUND = 1;
    }
}
