package com.bytedance.sdk.openadsdk.core.timer;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * Times how long an ad's page has played (ms of running time, paused time left out). With
 * autoStart it runs from the first tick; a set progress (seconds) is where it goes on from.
 */
public class ProgressTimer {
    private final AdInfo adInfo;
    private boolean autoStart;
    private boolean running;
    private boolean released;
    private long elapsed;
    private long startedAt;

    public ProgressTimer(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public synchronized void start() {
        if (!running && !released) {
            running = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /** Stops the clock, keeping the time so far; start goes on from it. */
    public synchronized void stop() {
        if (running) {
            elapsed += SystemClock.elapsedRealtime() - startedAt;
            running = false;
        }
    }

    /** The time so far is this many seconds (a progress restored from elsewhere). */
    public synchronized void setProgress(int seconds) {
        elapsed = seconds * 1000L;
        if (running) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized long getElapsed() {
        return running ? elapsed + SystemClock.elapsedRealtime() - startedAt : elapsed;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** Stops for good: later starts do nothing. */
    public synchronized void release() {
        stop();
        released = true;
    }
}
