package com.qq.e.lib.palette;

/**
 * What a palette looks for: ranges of saturation and lightness with a preferred value each, and
 * how much saturation, lightness and population weigh in a swatch's score. The six standard
 * targets are light, normal and dark, each vibrant or muted. An exclusive target's swatch is not
 * given to a later target.
 */
public final class Target {
    private static final float TARGET_DARK_LUMA = 0.26f;
    private static final float MAX_DARK_LUMA = 0.45f;
    private static final float MIN_LIGHT_LUMA = 0.55f;
    private static final float TARGET_LIGHT_LUMA = 0.74f;
    private static final float MIN_NORMAL_LUMA = 0.3f;
    private static final float TARGET_NORMAL_LUMA = 0.5f;
    private static final float MAX_NORMAL_LUMA = 0.7f;
    private static final float TARGET_MUTED_SATURATION = 0.3f;
    private static final float MAX_MUTED_SATURATION = 0.4f;
    private static final float TARGET_VIBRANT_SATURATION = 1f;
    private static final float MIN_VIBRANT_SATURATION = 0.35f;
    private static final float WEIGHT_SATURATION = 0.24f;
    private static final float WEIGHT_LUMA = 0.52f;
    private static final float WEIGHT_POPULATION = 0.24f;

    public static final Target LIGHT_VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f,
            MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1f);
    public static final Target VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f,
            MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA);
    public static final Target DARK_VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f,
            0f, TARGET_DARK_LUMA, MAX_DARK_LUMA);
    public static final Target LIGHT_MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION,
            MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1f);
    public static final Target MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION,
            MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA);
    public static final Target DARK_MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION,
            0f, TARGET_DARK_LUMA, MAX_DARK_LUMA);

    private final float minSaturation;
    private final float targetSaturation;
    private final float maxSaturation;
    private final float minLightness;
    private final float targetLightness;
    private final float maxLightness;
    private float saturationWeight = WEIGHT_SATURATION;
    private float lightnessWeight = WEIGHT_LUMA;
    private float populationWeight = WEIGHT_POPULATION;
    private final boolean exclusive = true;

    private Target(float minSaturation, float targetSaturation, float maxSaturation,
                   float minLightness, float targetLightness, float maxLightness) {
        this.minSaturation = minSaturation;
        this.targetSaturation = targetSaturation;
        this.maxSaturation = maxSaturation;
        this.minLightness = minLightness;
        this.targetLightness = targetLightness;
        this.maxLightness = maxLightness;
    }

    public float getMinimumSaturation() {
        return minSaturation;
    }

    public float getTargetSaturation() {
        return targetSaturation;
    }

    public float getMaximumSaturation() {
        return maxSaturation;
    }

    public float getMinimumLightness() {
        return minLightness;
    }

    public float getTargetLightness() {
        return targetLightness;
    }

    public float getMaximumLightness() {
        return maxLightness;
    }

    public float getSaturationWeight() {
        return saturationWeight;
    }

    public float getLightnessWeight() {
        return lightnessWeight;
    }

    public float getPopulationWeight() {
        return populationWeight;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Scales the positive weights so that they add up to 1.
     */
    void normalizeWeights() {
        float sum = 0;
        if (saturationWeight > 0) {
            sum += saturationWeight;
        }
        if (lightnessWeight > 0) {
            sum += lightnessWeight;
        }
        if (populationWeight > 0) {
            sum += populationWeight;
        }
        if (sum != 0) {
            if (saturationWeight > 0) {
                saturationWeight /= sum;
            }
            if (lightnessWeight > 0) {
                lightnessWeight /= sum;
            }
            if (populationWeight > 0) {
                populationWeight /= sum;
            }
        }
    }
}
