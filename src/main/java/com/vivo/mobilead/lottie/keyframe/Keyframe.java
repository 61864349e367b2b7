/*
 * Holds one animation segment: a start and end value, the frames they sit on, and an optional
 * interpolator. Frame positions are turned into progress fractions of the composition's duration
 * on first request and cached. containsProgress uses those two fractions as a half-open range.
 * Float and int views of the values are cast once and cached, with fixed sentinel numbers meaning
 * not yet computed.
 */
package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.common.decrypt_string;
import com.vivo.mobilead.lottie.LottieComposition;

public class Keyframe<T> {
    // 初始值开始帧
    public final float startFrame;
    // 初始值
    public final T startValue;
    // 结束值
    public T endValue;
    // 结束帧
    public Float endFrame;
    public final Interpolator interpolator;

    /**
     * Float.MIN_VALUE means not yet computed; getStartProgress and getEndProgress fill these on
     * their first call and reuse them afterwards.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    private final LottieComposition composition;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    /**
     * Sentinels for the cached casts; if a real value equals its sentinel, the cast is simply
     * repeated on every call.
     */
    private float startValueFloat = -3987645.8f;
    private float endValueFloat = -3987645.8f;
    private int startValueInt = 784923401;
    private int endValueInt = 784923401;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe with no composition, so progress always spans 0 to 1, and no interpolator,
     * so isStatic returns true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean containsProgress(float progress) {
        // Half-open range: a progress equal to the end progress falls outside this keyframe.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: composition start frame 10, duration 100 frames, startFrame 30 gives (30 -
            // 10) / 100 = 0.2.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame makes the keyframe run to the end of the composition.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Continuing the example, endFrame 80 spans 50 frames, which is 0.5 of the
                // duration, so end progress is 0.2 + 0.5 = 0.7.
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    public boolean isStatic() {
        return interpolator == null;
    }

    public float getStartValueFloat() {
        if(startValueFloat == -3987645.8f) {
            // The cast throws if T is not Float, and a null value fails on unboxing.
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    public float getEndValueFloat() {
        if(endValueFloat == -3987645.8f) {
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    public int getStartValueInt() {
        if(startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    public int getEndValueInt() {
        if(endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    @Override
    public String toString() {
        // Joins decoded label strings with each field's value.
        return decrypt_string.decrypt(new int[]{1222,141,163,191,160,180,167,171,163,189,181,178,167,180,178,144,167,170,179,163,251}) + startValue
                + decrypt_string.decrypt(new int[]{11358,114,126,59,48,58,8,63,50,43,59,99}) + endValue
                + decrypt_string.decrypt(new int[]{27428,8,4,87,80,69,86,80,98,86,69,73,65,25}) + startFrame
                + decrypt_string.decrypt(new int[]{25972,88,84,17,26,16,50,6,21,25,17,73}) + endFrame
                + decrypt_string.decrypt(new int[]{26432,108,96,41,46,52,37,50,48,47,44,33,52,47,50,125}) + interpolator
                + "}";
    }

}
