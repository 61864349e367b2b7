package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the group's animators as one set, each with its own delay and repeats.
 */
class DefaultAnimatorGroup extends AnimatorGroup {
    private final AnimatorSet set = new AnimatorSet();

    private DefaultAnimatorGroup(String name, List<AnimatorWrapper> wrappers) {
        super(name, wrappers);
        List<Animator> animators = new ArrayList<>(wrappers.size());
        for (AnimatorWrapper wrapper : wrappers) {
            animators.add(wrapper.animator);
        }
        set.playTogether(animators);
    }

    @Override
    public void start() {
        set.start();
    }

    @Override
    public void pause() {
        set.pause();
    }

    @Override
    public void resume() {
        set.resume();
    }

    @Override
    Animator getAnimator() {
        return set;
    }

    static class Builder extends AnimatorGroup.Builder {
        Builder(String name) {
            super(name);
        }

        @Override
        AnimatorGroup build() {
            return new DefaultAnimatorGroup(name, wrappers);
        }
    }
}
