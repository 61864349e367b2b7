package com.zk.adengine.lk_animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

/**
 * A keyframe animation driven by the engine's AnimationManager. It loops over getDuration()
 * milliseconds while running; pause keeps its position and resume continues from there.
 */
public abstract class Animation2 {
    private boolean running;
    private long startTime = -1;
    private long pausedAt = -1;

    /** Reads the animation's keyframes; the parser stands on its start tag. */
    public abstract boolean parse(XmlPullParser parser);

    public abstract long getDuration();

    /** Applies the state at the given time, in ms from the start of the loop. */
    public abstract void applyTime(long time);

    /** Marks the animation as running from its start. */
    protected void initialize() {
        running = true;
        startTime = -1;
        pausedAt = -1;
    }

    public void start() {
        initialize();
    }

    public void reset() {
        startTime = -1;
        if (pausedAt >= 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (running && pausedAt < 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (pausedAt >= 0 && startTime >= 0) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
        }
        pausedAt = -1;
        running = true;
    }

    public void onShow() {
        start();
    }

    public void onHide() {
        pause();
    }

    public boolean isRunning() {
        return running && pausedAt < 0;
    }

    /** One frame at the given uptime: the first frame after a start is time 0. */
    public void tick(long now) {
        if (!isRunning()) {
            return;
        }
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        long duration = getDuration();
        applyTime(duration > 0 ? elapsed % (duration + 1) : 0);
    }
}
