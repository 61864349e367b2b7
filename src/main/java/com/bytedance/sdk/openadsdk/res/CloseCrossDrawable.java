package com.bytedance.sdk.openadsdk.res;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A "close" cross drawn in code: an X in the colour and line width given, within a square of the
 * size given (px). The paint, size and colour handling are BackArrowDrawable's; only the lines differ.
 */
public class CloseCrossDrawable extends BackArrowDrawable {

    public CloseCrossDrawable(int size) {
        super(size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = Math.min(b.width(), b.height()) / 4f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        canvas.drawLine(cx - unit, cy - unit, cx + unit, cy + unit, paint);
        canvas.drawLine(cx + unit, cy - unit, cx - unit, cy + unit, paint);
    }
}
