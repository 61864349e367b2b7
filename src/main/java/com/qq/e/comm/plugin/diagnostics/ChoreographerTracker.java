package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.view.Choreographer;

/**
 * Frame tracking below API 24: each vsync callback measures the time since the previous one, in
 * frame intervals.
 */
class ChoreographerTracker extends ActivityFrameTracker implements Choreographer.FrameCallback {
    private static final String TAG = "c";
    private long lastFrameNanos;

    ChoreographerTracker(Activity activity, long frameIntervalNanos) {
        super(activity, frameIntervalNanos);
    }

    @Override
    String getTag() {
        return TAG;
    }

    @Override
    public void start() {
        super.start();
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    protected void unregisterFrameListener() {
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0) {
            recordFrame((int) ((frameTimeNanos - lastFrameNanos) / frameIntervalNanos));
        }
        lastFrameNanos = frameTimeNanos;
        if (started.get()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
