package com.qq.e.dl.expr;

import com.qq.e.dl.runtime.ScreenUtil;

/**
 * A size of a template: a number of dp, or a percentage of the parent's width ("50%") or height
 * ("50%h"). Percentages are dynamic: they depend on the parent's size.
 */
public class NodeValue {
    private final double number;
    private final boolean percent;
    private final boolean widthBased;

    public NodeValue(double number) {
        this(number, false, false);
    }

    private NodeValue(double number, boolean percent, boolean widthBased) {
        this.number = number;
        this.percent = percent;
        this.widthBased = widthBased;
    }

    static NodeValue of(Object value) {
        if (value instanceof String) {
            String text = ((String) value).trim();
            boolean height = text.endsWith("%h");
            if (height || text.endsWith("%")) {
                double number = ActionData.toDouble(text.substring(0, text.length() - (height ? 2 : 1)));
                return new NodeValue(number, true, !height);
            }
        }
        return new NodeValue(ActionData.toDouble(value));
    }

    public float getNumber() {
        return (float) number;
    }

    public boolean isPercent() {
        return percent;
    }

    public boolean isWidthBased() {
        return widthBased;
    }

    public boolean isDynamic() {
        return percent;
    }

    // A percentage as a fraction, a number as it is (e.g. a scale of 1.5)
    public double getScale() {
        return percent ? number / 100 : number;
    }

    public int getPixels() {
        return ScreenUtil.dp2px(number);
    }

    public int resolve(int parentWidth, int parentHeight) {
        if (!percent) {
            return getPixels();
        }
        return (int) (number * (widthBased ? parentWidth : parentHeight) / 100);
    }
}
