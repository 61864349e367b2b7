/*
 * Measures frame smoothness for one activity and sends a single weighted report when that activity
 * is destroyed. The constructor derives the frame interval from the display refresh rate and picks
 * FrameMetricsTracker on API 24 and above, and ChoreographerTracker otherwise. start turns the
 * tracker on and registers a destroy callback. That callback stops the tracker and reports the
 * bucket counts, packed into one long, under reportId.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityLifecycleAdapter;
import com.qq.ads.comm.plugin.util.Logger2;

public class FrameRateMonitor {
    private static final String TAG = "e";
    private final Activity activity;
    private final FrameTracker tracker;
    private final int reportId;

    public FrameRateMonitor(Activity activity, int reportId) {
        this.activity = activity;
        this.reportId = reportId;
        // The default of 16,666,666 ns is one frame at 60 Hz. From API 23 the current display mode
        // replaces it; for example, 120 Hz gives 1e9 / 120 = 8,333,333 ns.
        long frameIntervalNanos = 16666666L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display display = ((WindowManager) activity.getSystemService(decrypt_string.decrypt(new int[]{52849, 6, 24, 31, 21, 30, 6}))).getDefaultDisplay();
            float refreshRate = display.getMode()
                    .getRefreshRate();
            frameIntervalNanos = (long) (1e9f / refreshRate);
        }
        tracker = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                new FrameMetricsTracker(activity, frameIntervalNanos) :
                new ChoreographerTracker(activity, frameIntervalNanos);
    }

    private void registerActivityCallbacks() {
        activity.getApplication()
                .registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        super.onActivityDestroyed(activity);
                        // The callbacks are application-wide, so the destruction of any other
                        // activity is ignored.
                        if(activity != FrameRateMonitor.this.activity) {
                            return;
                        }
                        activity.getApplication()
                                .unregisterActivityLifecycleCallbacks(this);
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{47717, 10, 11, 36, 6, 17, 12, 19, 12, 17, 28, 33, 0, 22, 17, 23, 10, 28, 0, 1, 73, 69, 3, 21, 22, 69, 22, 17, 10, 21}));
                        // The tracker is stopped before reporting so the counters cannot change
                        // while they are read.
                        tracker.stop();
                        reportFrameStats();
                    }
                });
    }

    private void reportFrameStats() {
        FrameTracker.Stats stats = tracker.getStats();
        // Packs the buckets as decimal digit groups: under9 has weight 1, under24 1000, under42
        // 1,000,000 and over42 1,000,000,000, while under3 contributes nothing. For example,
        // counts of 2, 1, 0 and 1 in those buckets give 2 + 1000 + 1,000,000,000 = 1,000,001,002.
        // A group only reads back cleanly while its count stays below 1000.
        long totalWeight = 0L * stats.under3Frames +
                stats.under9Frames +
                1000L * stats.under24Frames +
                1000L * 1000 * stats.under42Frames +
                1000L * 1000 * 1000 * stats.over42Frames;

        ReportParams2 reportParams2 = new ReportParams2(reportId);
        reportParams2.setLong(totalWeight);

        StatReporter.report(reportParams2);

        Logger2.logFormat(TAG,
                decrypt_string.decrypt(new int[]{44530, 180, 162, 161, 210, 119597, 75347, 119585, 117358, 86760, 248, 188, 157, 128, 159, 147, 158, 200, 210, 145, 157, 135, 156, 134, 210, 207, 210, 215, 129, 222, 210, 248, 191, 155, 150, 150, 158, 151, 200, 210, 145, 157, 135, 156, 134, 210, 207, 210, 215, 129, 222, 210, 248, 186, 155, 149, 154, 200, 210, 145, 157, 135, 156, 134, 210, 207, 210, 215, 129, 222, 248, 180, 128, 157, 136, 151, 156, 200, 210, 145, 157, 135, 156, 134, 210, 207, 210, 215, 129, 222, 210, 248, 134, 128, 147, 145, 151, 164, 147, 158, 135, 151, 200, 210, 215, 129, 248}),
                stats.under9Frames, stats.under24Frames, stats.under42Frames, stats.over42Frames, totalWeight);
    }

    public void start() {
        // Below API 16 nothing is started or registered, so no report is ever sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{51778, 103697, 104463, 112650, 109934, 99407, 110445, 108867, 98, 36, 50, 49, 98, 107138, 108297}));
            return;
        }
        tracker.start();
        registerActivityCallbacks();
    }
}
