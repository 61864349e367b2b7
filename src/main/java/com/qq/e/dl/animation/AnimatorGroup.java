package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations of one name in a template, run together.
 */
public abstract class AnimatorGroup {
    protected final String name;
    protected final List<AnimatorWrapper> wrappers;

    AnimatorGroup(String name, List<AnimatorWrapper> wrappers) {
        this.name = name;
        this.wrappers = wrappers;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    // The animator that runs the whole group
    abstract Animator getAnimator();

    // Runs the group; the callback hears its end, unless it was cancelled first
    public void start(final AnimationCallback callback) {
        getAnimator().addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                if (!cancelled && callback != null) {
                    callback.onAnimationEnd(name);
                }
            }
        });
        start();
    }

    // Stops the group where it is
    public void cancel() {
        getAnimator().cancel();
    }

    abstract static class Builder {
        final String name;
        final List<AnimatorWrapper> wrappers = new ArrayList<>();

        Builder(String name) {
            this.name = name;
        }

        void add(AnimatorWrapper wrapper) {
            wrappers.add(wrapper);
        }

        abstract AnimatorGroup build();
    }
}
