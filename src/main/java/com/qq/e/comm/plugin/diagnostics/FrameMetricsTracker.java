/*
 * Feeds ActivityFrameTracker from the window's frame-metrics callbacks. start attaches this
 * listener with a main-looper handler, and unregisterFrameListener detaches it. For each reported
 * frame except the first drawn one, the total duration is divided by the frame interval, and the
 * resulting frame count goes to recordFrame.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.FrameMetrics;
import android.view.Window;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

class FrameMetricsTracker
        extends ActivityFrameTracker
        implements
        Window.OnFrameMetricsAvailableListener {
    private static final String TAG = "d";
    private final Handler handler;

    public FrameMetricsTracker(Activity activity, long frameIntervalNanos) {
        super(activity, frameIntervalNanos);
        // Frame-metrics callbacks are delivered through this main-thread handler, so the counters
        // are only updated on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    String getTag() {
        return TAG;
    }

    @Override
    protected void unregisterFrameListener() {
        // Removal throws IllegalArgumentException when the listener is not attached; the exception
        // is logged instead of escaping from pause or stop.
        try {
            activity.getWindow()
                    .removeOnFrameMetricsAvailableListener(this);
        } catch (IllegalArgumentException e) {
            Logger2.logWarning(getTag(), decrypt_string.decrypt(new int[]{36011, 217, 206, 198, 196, 221, 206, 228, 197, 237, 217, 202, 198, 206, 230, 206, 223, 217, 194, 200, 216, 234, 221, 202, 194, 199, 202, 201, 199, 206, 231, 194, 216, 223, 206, 197, 206, 217, 139, 205, 202, 194, 199}));
        }
    }

    @Override
    public void onFrameMetricsAvailable(
            Window window,
            FrameMetrics metrics,
            int dropCountSinceLastInvocation) {
        FrameMetrics frameMetrics = new FrameMetrics(metrics);
        boolean isFirstFrame = frameMetrics.getMetric(9) == 1; // FIRST_DRAW_FRAME
        if (isFirstFrame) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{20113, 254, 255, 215, 227, 240, 252, 244, 220, 244, 229, 227, 248, 242, 226, 208, 231, 240, 248, 253, 240, 243, 253, 244, 189, 177, 248, 246, 255, 254, 227, 244, 177, 247, 248, 227, 226, 229, 215, 227, 240, 252, 244}));
        } else {
            long totalNanos = frameMetrics.getMetric(8); // TOTAL_DURATION
            // The division truncates: with a 16,666,666 ns interval, 50 ms gives 3.0 and so 3
            // frames, while 33 ms gives 1.98 and so 1 frame.
            int renderedFrames = (int) ((float) totalNanos / frameIntervalNanos);
            recordFrame(renderedFrames);
        }
    }

    @Override
    public void start() {
        super.start();
        activity.getWindow()
                .addOnFrameMetricsAvailableListener(this, handler);
    }
}
