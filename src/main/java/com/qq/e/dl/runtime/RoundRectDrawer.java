package com.qq.e.dl.runtime;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws a rectangle at (left, top) of the given size whose left corners share one radius and whose
 * right corners have their own (a bar with a rounded right end: leftRadius 0).
 */
public class RoundRectDrawer {

    public static void draw(Canvas canvas, Paint paint, float width, float height, float left, float top,
            float topRightRadius, float leftRadius, float bottomRightRadius) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, left + width, top + height), new float[]{
                leftRadius, leftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, leftRadius, leftRadius}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
