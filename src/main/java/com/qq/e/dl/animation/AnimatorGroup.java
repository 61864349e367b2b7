package com.qq.e.dl.animation;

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
