package com.ralnevan.insight.anr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.runtime.Scheduler;

/**
 * Watchdog of the main thread: every 500 ms it checks that the ping posted to the main looper
 * has run. A ping still waiting after 5 s is an ANR: the reporter is told, and every tick asks it
 * to check the system's ANR state.
 */
class AnrWatcher {
    private static final long TICK_MS = 500L;
    private static final long ANR_MS = 5000L;

    private final AnrReporter reporter;
    private final Scheduler scheduler = new Scheduler("npth-anr");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long pingTime = -1;
    private volatile boolean reported;
    private volatile boolean stopped;

    private final Runnable pong = new Runnable() {
        @Override
        public void run() {
            pingTime = -1;
            reported = false;
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (pingTime < 0) {
                pingTime = now;
                mainHandler.post(pong);
            } else if (!reported && now - pingTime >= ANR_MS) {
                reported = true;
                reporter.onAnrDetected();
            }
            reporter.triggerCheck();
            scheduler.postDelayed(this, TICK_MS);
        }
    };

    AnrWatcher(AnrReporter reporter) {
        this.reporter = reporter;
        scheduler.start();
        scheduler.postDelayed(tick, TICK_MS);
    }

    void stop() {
        stopped = true;
        scheduler.removeCallbacks(tick);
    }

    void resume() {
        if (stopped) {
            stopped = false;
            scheduler.postDelayed(tick, TICK_MS);
        }
    }
}
