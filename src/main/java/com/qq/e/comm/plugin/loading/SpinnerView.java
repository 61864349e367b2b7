/*
 * Animates a loading spinner. While it is started, a posted task advances an angle and requests a
 * redraw. onDraw then paints a nearly full circle whose sweep gradient fades from transparent to
 * one color, turned to that angle. start and stop toggle the running flag and the posted task, and
 * nothing is drawn while stopped.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class SpinnerView extends View {

    private boolean running;
    private Paint arcPaint;
    private int strokeWidth = DensityUtil2.dpToPx(getContext().getApplicationContext(), 4);
    private int angle = 0;
    private Matrix matrix;
    private SweepGradient gradient;
    private RectF bounds;

    public SpinnerView(Context context) {
        super(context);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 初始化
        initPaint();
    }

    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        matrix = new Matrix();
        bounds = new RectF();
    }

    /**
     * The guard stops a second rotateTask chain from starting, which would double the spin rate.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        post(rotateTask);
    }

    public void stop() {
        running = false;
        removeCallbacks(rotateTask);
    }

    /**
     * Each run adds 10° and reposts itself after 20 ms. That is 36 steps per turn, about 720 ms
     * per revolution plus scheduling delay. The modulo keeps angle within 0..350.
     */
    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            angle += 10;
            angle %= 360;
            if (running) {
                postInvalidate();
                postDelayed(rotateTask, 20L);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Built once, centered on the measured size at the first running draw. Color 0 is fully
        // transparent, so the sweep fades in from nothing.
        if (gradient == null) {
            int col = Color.parseColor(decrypt_string.decrypt(new int[]{3011, 224, 133, 133, 128, 240, 128, 247, 128, 246}));
            gradient = new SweepGradient(width / 2, height / 2, new int[]{0, col}, null);
        }
        gradient.setLocalMatrix(matrix);
        // Rotating the gradient by the arc's start angle keeps the faded tail and solid head in
        // the same place along the arc as it turns.
        matrix.setRotate(angle, width / 2, height / 2);
        arcPaint.setShader(gradient);
        bounds.top = bounds.left = strokeWidth;
        bounds.bottom = bounds.right = width - strokeWidth;
        // The 359° sweep leaves a hairline gap. The bounds use the width on both axes, inset by
        // the stroke.
        canvas.drawArc(bounds, angle, 359, false, arcPaint);    //画圆弧
    }
}
