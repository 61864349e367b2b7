package com.bytedance.sdk.component.adexpress.dynamic.attribute;

/**
 * One animation entry of a template node, filled by TemplateConfig.parse from the node's items
 * and read by the dynamic effects (animation.effect).
 */
public class AnimationConfig {
    private String animationType;
    private double duration;
    private double scaleX;
    private double scaleY;
    private String timingFunction;
    private double delay;
    private int iterationCount;
    private String direction;
    private double interval;
    private int rotateAngle;
    private long startTime;
    private int fillMode;
    private int playCount;
    private int translateX;
    private int translateY;
    private String startValue;
    private String endValue;
    private int offsetValue;
    private int frameCount;
    private String easing;
    private int targetIndex;
    private String clipTag;

    public String getAnimType() {
        return animationType;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    /** Seconds. */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getScaleStart() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleEnd() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public String getInterpolatorType() {
        return timingFunction;
    }

    public void setTimingFunction(String timingFunction) {
        this.timingFunction = timingFunction;
    }

    /** Start delay in seconds. */
    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public int getStartAlpha() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /** Pause between two repeats, in seconds. */
    public double getPauseDuration() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public int getAmplitude() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public long getFadeInTag() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getEndAlpha() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    /** How many times the effect plays (1 when the template leaves it out). */
    public int getRepeatCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getFromX() {
        return translateX;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public int getFromY() {
        return translateY;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public String getType() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public String getRtlTag() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    public int getOffsetValue() {
        return offsetValue;
    }

    public void setOffsetValue(int offsetValue) {
        this.offsetValue = offsetValue;
    }

    public int getSlideDistance() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public String getOrientation() {
        return easing;
    }

    public void setEasing(String easing) {
        this.easing = easing;
    }

    public int getTag() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    /** No template field carries it: always null. */
    public String getClipTag() {
        return clipTag;
    }
}
