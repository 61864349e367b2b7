package com.qq.e.comm.plugin.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * A main-thread ticker for one ad: once a second it tells its client the elapsed milliseconds, and
 * from the client's limit on also that the time is up. Without repeat it stops after the first
 * time-up; otherwise it runs until stop().
 */
public class AdStateObserver {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    /** The ad the ticks belong to; the ticker itself reads nothing from it. */
    public AdStateObserver(AdRecord ad) {
    }

    public void start(final Disposable client, final boolean repeat) {
        stop();
        final long startTime = SystemClock.elapsedRealtime();
        tick = new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                client.onTick(elapsed);
                if (elapsed >= client.getMaxTime()) {
                    client.onStart(elapsed);
                    if (!repeat) {
                        stop();
                        return;
                    }
                }
                if (tick == this) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        handler.postDelayed(tick, TICK_MS);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
