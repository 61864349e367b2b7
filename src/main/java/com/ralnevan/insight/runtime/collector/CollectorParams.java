package com.ralnevan.insight.runtime.collector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.ApmCore;

import org.json.JSONArray;

import java.util.LinkedList;

/**
 * Activity state for reports: whether the app is in front, when an activity last resumed, and the
 * last 20 lifecycle changes.
 */
public class CollectorParams implements Application.ActivityLifecycleCallbacks {
    private static final int TRACE_SIZE = 20;
    private static volatile CollectorParams instance;
    private static final long startTime = System.currentTimeMillis();

    private final LinkedList<String> trace = new LinkedList<>();
    private int startedCount;
    private long resumeTime = -1;

    private CollectorParams(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    public static CollectorParams getInstance() {
        if (instance == null) {
            synchronized (CollectorParams.class) {
                if (instance == null) {
                    instance = new CollectorParams(ApmCore.getContext());
                }
            }
        }
        return instance;
    }

    public static int getPid() {
        return Process.myPid();
    }

    /**
     * When the SDK's classes were loaded in this process.
     */
    public static long getStartTime() {
        return startTime;
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Uptime since an activity last resumed, or -1 before any.
     */
    public synchronized long getElapsedSinceResume() {
        return resumeTime < 0 ? -1 : SystemClock.uptimeMillis() - resumeTime;
    }

    public synchronized JSONArray getActivityTrace() {
        return new JSONArray(trace);
    }

    private synchronized void record(Activity activity, String event) {
        trace.addLast(activity.getClass().getName() + ' ' + event);
        if (trace.size() > TRACE_SIZE) {
            trace.removeFirst();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "onCreate");
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
        record(activity, "onStart");
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumeTime = SystemClock.uptimeMillis();
        record(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "onPause");
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        record(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "onDestroy");
    }
}
