package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.qq.e.dl.model.Animation2;

import java.util.List;

/**
 * Drives the group's animators from one clock: each one is set to the fraction its delay,
 * duration and repeats give for the time played, so all stay in step.
 */
class ManualAnimatorGroup extends AnimatorGroup {
    private final ValueAnimator clock = ValueAnimator.ofFloat(0f, 1f);

    private ManualAnimatorGroup(String name, List<AnimatorWrapper> wrappers) {
        super(name, wrappers);
        long total = 1;
        boolean endless = false;
        for (AnimatorWrapper wrapper : wrappers) {
            Animation2 config = wrapper.config;
            endless |= config.repeatCount < 0;
            long runs = config.repeatCount < 0 ? 1 : config.repeatCount + 1;
            total = Math.max(total, config.startDelay + config.duration * runs);
        }
        clock.setDuration(total);
        clock.setInterpolator(new LinearInterpolator());
        if (endless) {
            clock.setRepeatCount(ValueAnimator.INFINITE);
        }
        final long length = total;
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // from the clock's fraction, so that a scaled (or disabled) animator duration
                // still ends on the last values
                float played = animation.getAnimatedFraction() * length;
                for (AnimatorWrapper wrapper : ManualAnimatorGroup.this.wrappers) {
                    Animation2 config = wrapper.config;
                    if (config.duration <= 0) {
                        continue;
                    }
                    float fraction = Math.max(0f, (played - config.startDelay) / (float) config.duration);
                    if (config.repeatCount >= 0) {
                        fraction = Math.min(fraction, config.repeatCount + 1);
                    }
                    wrapper.setFraction(fraction);
                }
            }
        });
    }

    @Override
    public void start() {
        clock.start();
    }

    @Override
    public void pause() {
        clock.pause();
    }

    @Override
    public void resume() {
        clock.resume();
    }

    @Override
    Animator getAnimator() {
        return clock;
    }

    static class Builder extends AnimatorGroup.Builder {
        Builder(String name) {
            super(name);
        }

        @Override
        AnimatorGroup build() {
            return new ManualAnimatorGroup(name, wrappers);
        }
    }
}
