package com.qq.e.dl.gesture;

import android.view.View;

import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.NodeValue;

import org.json.JSONArray;

/**
 * Limits of a dragged view's translation, [minX, maxX, minY, maxY] as sizes of the template
 * (dp or a percentage of the parent). Absent limits leave the axis free. Resolved against the
 * parent's size in prepare; with fromParent the limits are positions in the parent, so the view's
 * own position is taken off.
 */
class GestureBounds {
    private final NodeValue[] limits = new NodeValue[4];
    private final boolean fromParent;
    private final float[] values = {-Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE};

    GestureBounds(JSONArray array, boolean fromParent) {
        this.fromParent = fromParent;
        for (int i = 0; array != null && i < limits.length && i < array.length(); i++) {
            Object value = array.opt(i);
            limits[i] = value == null ? null : ExpressionParser.parseConstant(value).getNodeValue();
        }
    }

    void prepare(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        int width = parent == null ? 0 : parent.getWidth();
        int height = parent == null ? 0 : parent.getHeight();
        for (int i = 0; i < limits.length; i++) {
            if (limits[i] != null) {
                float offset = !fromParent ? 0 : i < 2 ? view.getLeft() : view.getTop();
                values[i] = limits[i].resolve(width, height) - offset;
            }
        }
    }

    float getMinX() {
        return values[0];
    }

    float getMaxX() {
        return values[1];
    }

    float getMinY() {
        return values[2];
    }

    float getMaxY() {
        return values[3];
    }
}
