/*
 * Counts how long frames of one activity take, in five buckets measured in frame intervals, and
 * ties that counting to the activity's lifecycle. The constructor registers the tracker for
 * application-wide lifecycle callbacks, and each callback ignores every other activity. Resume
 * starts tracking when it is not already started, pause clears the started flag and removes the
 * frame listener, and destruction unregisters the callbacks. Subclasses supply the frame source:
 * they override start to attach a listener, call recordFrame for each frame and implement
 * unregisterFrameListener, while getStats copies the counters into a Stats value.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ActivityFrameTracker
        implements
        FrameTracker,
        Application.ActivityLifecycleCallbacks {
    protected final Activity activity;
    protected final long frameIntervalNanos;
    /**
     * True while a frame listener is meant to be attached; start sets it, and pause and stop clear
     * it.
     */
    protected final AtomicBoolean started;
    protected int under3Frames;
    protected int under9Frames;
    protected int under24Frames;
    protected int under42Frames;
    protected int over42Frames;

    public ActivityFrameTracker(Activity activity, long frameIntervalNanos) {
        this.activity = activity;
        this.frameIntervalNanos = frameIntervalNanos;
        this.started = new AtomicBoolean();
        activity.getApplication()
                .registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Stats getStats() {
        return new Stats(
                under3Frames,
                under9Frames,
                under24Frames,
                under42Frames,
                over42Frames
        );
    }

    /**
     * Buckets by frame count: 0–2, 3–8, 9–23, 24–41 and 42 or more. For example, 5 increments
     * under9Frames and 42 increments over42Frames; a negative count lands in the first bucket.
     */
    protected void recordFrame(int frames) {
        if (frames < 3) { // 良好体验
            under3Frames++;
        } else if (frames < 9) { // 一般体验
            under9Frames++;
        } else if (frames < 24) { // 普通体验
            under24Frames++;
        } else if (frames < 42) { // 卡顿
            under42Frames++;
        } else { // 严重卡顿
            over42Frames++;
        }
    }

    abstract String getTag();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // noop
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // noop
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // noop
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity != this.activity) {
            return;
        }
        Logger2.logMessage(getTag(), decrypt_string.decrypt(new int[]{47873, 110, 111, 64, 98, 117, 104, 119, 104, 117, 120, 69, 100, 114, 117, 115, 110, 120, 100, 101, 59, 33, 103, 113, 114, 33, 101, 100, 114, 117, 115, 110, 120}));
        activity.getApplication()
                .unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if(activity != this.activity) {
            return;
        }
        Logger2.logMessage(getTag(), decrypt_string.decrypt(new int[]{44014, 129, 128, 175, 141, 154, 135, 152, 135, 154, 151, 190, 143, 155, 157, 139, 138, 212, 206, 136, 158, 157, 206, 158, 143, 155, 157, 139}));
        started.set(false);
        unregisterFrameListener();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if(activity != this.activity) {
            return;
        }
        // Keeps a second frame listener from being attached when the activity resumes while
        // tracking is already on.
        if(!started.get()) {
            Logger2.logMessage(getTag(), decrypt_string.decrypt(new int[]{55288, 151, 150, 185, 155, 140, 145, 142, 145, 140, 129, 170, 157, 139, 141, 149, 157, 156, 194, 216, 158, 136, 139, 216, 139, 140, 153, 138, 140}));
            start();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // noop
    }

    @Override
    public void start() {
        started.set(true);
    }

    @Override
    public final void stop() {
        // Removes lifecycle callbacks and, if tracking, the frame listener.
        activity.getApplication()
                .unregisterActivityLifecycleCallbacks(this);
        // getAndSet lets only one caller remove the listener; after a pause the flag is already
        // false, so nothing is removed a second time.
        if(started.getAndSet(false)) {
            unregisterFrameListener();
        }
    }

    protected abstract void unregisterFrameListener();
}
