package com.bytedance.adsdk.ugeno.animation;

/**
 * The view properties a keyframe animation can drive: the property name the animator sets, and
 * the kind of value its keyframes hold ("float": one number, "color": a colour, "pair": an x/y
 * pair for the two properties name+"X" and name+"Y").
 */
public enum AnimType {
    ALPHA("alpha", "float"),
    ROTATION("rotation", "float"),
    ROTATION_X("rotationX", "float"),
    ROTATION_Y("rotationY", "float"),
    TRANSLATION_X("translationX", "float"),
    TRANSLATION_Y("translationY", "float"),
    SCALE_X("scaleX", "float"),
    SCALE_Y("scaleY", "float"),
    BACKGROUND_COLOR("backgroundColor", "color"),
    TRANSLATION("translation", "pair"),
    SCALE("scale", "pair"),
    UNKNOWN("", "");

    private final String propertyName;
    private final String valueType;

    AnimType(String propertyName, String valueType) {
        this.propertyName = propertyName;
        this.valueType = valueType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getValueType() {
        return valueType;
    }

    public static AnimType parse(String name) {
        for (AnimType type : values()) {
            if (type.propertyName.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
