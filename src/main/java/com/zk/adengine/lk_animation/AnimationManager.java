package com.zk.adengine.lk_animation;

import android.os.SystemClock;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs every animation of a scene on the engine's main thread, one frame each
 * engine.frameIntervalMs while resumed.
 */
public class AnimationManager {
    private final LockScreenEngine engine;
    private final CopyOnWriteArrayList<Animation2> animations = new CopyOnWriteArrayList<>();
    private boolean resumed;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            for (Animation2 animation : animations) {
                animation.tick(now);
            }
            engine.mainHandler.postDelayed(this, engine.frameIntervalMs);
        }
    };

    public AnimationManager(LockScreenEngine engine) {
        this.engine = engine;
    }

    public void add(Animation2 animation) {
        if (animation != null && !animations.contains(animation)) {
            animations.add(animation);
        }
    }

    public void pause() {
        resumed = false;
        engine.mainHandler.removeCallbacks(frame);
    }

    public void resume() {
        if (!resumed) {
            resumed = true;
            engine.mainHandler.post(frame);
        }
    }

    public void clear() {
        pause();
        animations.clear();
    }
}
