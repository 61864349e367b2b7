package com.qq.e.dl.trail;

import android.graphics.Canvas;

/**
 * Draws a gesture's trail over a component: before and after the component draws itself.
 */
public interface TrailRenderer {

    void drawBefore(Canvas canvas, int parentWidth, int parentHeight);

    void drawAfter(Canvas canvas, int parentWidth, int parentHeight);
}
