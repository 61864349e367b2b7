package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the app's activities: which are alive and which is resumed, and whether the app is in the
 * background. Runs the tasks waiting on an activity (one resume callback, one destroy task each) and
 * hands the lifecycle to one listener.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** The lifecycle of the app's activities, as one listener sees it. */
    public interface LifecycleListener {
        void onCreated();

        void onStarted();

        void onResumed();

        void onPaused();

        void onStopped();

        void onDestroyed();
    }

    private final Map<Activity, Boolean> alive = new WeakHashMap<>();
    private final Map<Activity, List<Runnable>> resumeCallbacks = new WeakHashMap<>();
    private final Map<Activity, List<Runnable>> destroyTasks = new WeakHashMap<>();
    private WeakReference<Activity> resumed;
    private WeakReference<Activity> top;
    private int started;
    private LifecycleListener listener;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Runs the callback once, when the activity next resumes. */
    public synchronized void addCallback(Activity activity, Runnable callback) {
        add(resumeCallbacks, activity, callback);
    }

    /** Runs the task once, when the activity is destroyed. */
    public synchronized void addDestroyTask(Activity activity, Runnable task) {
        add(destroyTasks, activity, task);
    }

    public synchronized void addRenderListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public synchronized void clearLifecycleListener() {
        this.listener = null;
    }

    public synchronized boolean isInBackground() {
        return started <= 0;
    }

    public synchronized boolean isResumed(Activity activity) {
        return resumed != null && resumed.get() == activity;
    }

    public synchronized boolean isAlive(Activity activity) {
        return alive.containsKey(activity);
    }

    public synchronized Activity getTopActivity() {
        return top == null ? null : top.get();
    }

    private static void add(Map<Activity, List<Runnable>> map, Activity activity, Runnable task) {
        List<Runnable> tasks = map.get(activity);
        if (tasks == null) {
            tasks = new ArrayList<>();
            map.put(activity, tasks);
        }
        tasks.add(task);
    }

    private List<Runnable> take(Map<Activity, List<Runnable>> map, Activity activity) {
        synchronized (this) {
            List<Runnable> tasks = map.remove(activity);
            return tasks == null ? new ArrayList<Runnable>() : tasks;
        }
    }

    private synchronized LifecycleListener listener() {
        return listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            alive.put(activity, Boolean.TRUE);
            top = new WeakReference<>(activity);
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            started++;
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            resumed = new WeakReference<>(activity);
            top = new WeakReference<>(activity);
        }
        for (Runnable task : take(resumeCallbacks, activity)) {
            task.run();
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (this) {
            if (resumed != null && resumed.get() == activity) {
                resumed = null;
            }
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (this) {
            // a stop of an activity started before the tracker was registered counts as none
            started = Math.max(0, started - 1);
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            alive.remove(activity);
            resumeCallbacks.remove(activity);
            if (top != null && top.get() == activity) {
                top = null;
            }
        }
        for (Runnable task : take(destroyTasks, activity)) {
            task.run();
        }
        LifecycleListener l = listener();
        if (l != null) {
            l.onDestroyed();
        }
    }
}
