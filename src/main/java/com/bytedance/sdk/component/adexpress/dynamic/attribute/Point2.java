package com.bytedance.sdk.component.adexpress.dynamic.attribute;

/** A mutable point of the layout: the cursor while lines are placed, or a box's top-left. */
public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
