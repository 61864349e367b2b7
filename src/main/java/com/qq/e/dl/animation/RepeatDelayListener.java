package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.qq.e.dl.model.Animation2;

/**
 * Repeats an animation with a pause between the runs: after each run it starts again after the
 * repeat delay, until the repeat count is done.
 */
class RepeatDelayListener extends AnimatorListenerAdapter {
    private final Animation2 config;
    private int repeated;
    private boolean cancelled;

    RepeatDelayListener(Animation2 config) {
        this.config = config;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && repeated < config.repeatCount) {
            repeated++;
            animation.setStartDelay(config.repeatDelay);
            animation.start();
        }
    }
}
