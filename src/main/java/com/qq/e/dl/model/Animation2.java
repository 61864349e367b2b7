package com.qq.e.dl.model;

import android.animation.ValueAnimator;

import org.json.JSONArray;

/**
 * An animation of a template node: which property it animates (type), its key frames (values) or
 * paths (args), timing and repetition. Animations of one name run as one group.
 */
public class Animation2 {
    public static final String DEFAULT_VALUE = "";

    public final String name;
    public final int type;
    public final long duration;
    public final long startDelay;
    public final int repeatCount;
    public final int repeatMode;
    public final long repeatDelay;
    public final int fillMode;
    public final JSONArray values;
    public final JSONArray args;

    private Animation2(Builder builder) {
        name = builder.easing;
        type = builder.repeat;
        duration = builder.duration;
        startDelay = builder.delay;
        repeatCount = builder.repeatCount;
        repeatMode = builder.repeatMode;
        repeatDelay = builder.delayBeforeRepeat;
        fillMode = builder.fillMode;
        values = builder.keyframes == null ? new JSONArray() : builder.keyframes;
        args = builder.paths;
    }

    public boolean isRestartMode() {
        return repeatMode != ValueAnimator.REVERSE;
    }

    public boolean isReverseMode() {
        return repeatMode == ValueAnimator.REVERSE;
    }

    // The key frames as written, to tell whether they hold data expressions
    public String getRawValues() {
        return values.toString();
    }

    public static class Builder {
        public String easing = DEFAULT_VALUE;
        public int duration;
        public JSONArray keyframes;
        public int delay;
        // the animated property (which animator builds it)
        public int repeat;
        public int repeatMode;
        public int repeatCount = 1;
        public int fillMode;
        public JSONArray paths;
        public int delayBeforeRepeat;

        public Animation2 build() {
            return new Animation2(this);
        }
    }
}
