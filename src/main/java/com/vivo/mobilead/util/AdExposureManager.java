package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed exposure reports, keyed by the time the ad was shown: a report waits out the ad's
 * exposure delay, goes out at once when the ad is clicked before (a click proves it was seen), and
 * is dropped when the ad closes first.
 */
public class AdExposureManager {
    /** The view tag under which an ad view keeps the time it was shown. */
    public static final int TAG_SHOW_TIME = 538120228;
    private static final AdExposureManager INSTANCE = new AdExposureManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    private AdExposureManager() {
    }

    public static AdExposureManager getInstance() {
        return INSTANCE;
    }

    /** Runs report after delayMillis unless the ad shown at showTime is clicked or closed first. */
    public synchronized void schedule(final long showTime, final Runnable report, long delayMillis, AdItem adItem) {
        remove(showTime);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (AdExposureManager.this) {
                    if (pending.remove(showTime) != this) {
                        return;
                    }
                }
                report.run();
            }
        };
        pending.put(showTime, task);
        handler.postDelayed(task, Math.max(0, delayMillis));
    }

    /** schedule for an ad view: the key is the show time on its tag, the delay the config's. */
    public void watch(View view, AdConfig config, Runnable report, AdItem adItem) {
        Object tag = view == null ? null : view.getTag(TAG_SHOW_TIME);
        long showTime = tag instanceof Long ? (Long) tag : 0L;
        schedule(showTime, report, config == null ? 0 : config.getRetryInterval(), adItem);
    }

    /** The ad was clicked: its waiting report goes out now. */
    public void markClicked(long showTime) {
        Runnable task;
        synchronized (this) {
            task = pending.get(showTime);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }

    /** The ad closed: its waiting report is dropped. */
    public synchronized void remove(long showTime) {
        Runnable task = pending.remove(showTime);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
