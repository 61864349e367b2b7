/*
 * Draws a filled horizontal bar whose length is the stored progress fraction of the view width,
 * redrawn on each setProgress call.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;

/**
 * Horizontal progress line view.
 */
public class ProgressLineView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Fraction of the width to fill. It is not clamped, so 1 fills the whole width and larger
     * values reach past the right edge.
     */
    private float progress;
    private Paint paint = new Paint();
    private int progressWidth;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{11642, 89, 78, 75, 79, 60, 60, 60})));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressWidth <= 0) {
            return;
        }
        canvas.drawLine(0, viewHeight / 2, progressWidth, viewHeight / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // A stroke as thick as the view, drawn along its vertical middle, covers the full height.
        paint.setStrokeWidth(h);

        // Recomputed here because a setProgress call made before layout sees a width of 0. For
        // example, width 300 and progress 0.5 give 150 pixels, and the int cast truncates any
        // fraction.
        progressWidth = (int) (viewWidth * progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        progressWidth = (int) (viewWidth * progress);
        invalidate();
    }
}
