/*
 * Draws a circular progress indicator: a full ring in a track color, with a white arc over it. The
 * arc starts at the top and grows clockwise with the progress. setProgress clamps the value and
 * schedules a redraw, and onDraw takes the ring geometry from the measured width.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class ProgressRingView extends View {

    private int progress;
    private Paint trackPaint;
    private Paint progressPaint;
    /**
     * Field initializers run after super(context), so getContext() is already available here. Both
     * paints share this 4 dp stroke.
     */
    private int strokeWidth = DensityUtil2.dpToPx(getContext().getApplicationContext(), 4);
    private int max = 100;
    private RectF bounds;

    public ProgressRingView(Context context) {
        super(context);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{341, 118, 22, 102, 22, 97, 22, 96})));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(strokeWidth);
        bounds = new RectF();
    }

    /**
     * Clamps to 0..100 using fixed literals, which match max. postInvalidate lets callers update
     * from any thread.
     */
    public void setProgress(int p) {
        if (p <= 0) {
            progress = 0;
        } else if (p >= 100) {
            progress = 100;
        } else {
            progress = p;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The track is centered, with radius half the width minus the stroke. At progress 0 only
        // this track is drawn.
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, trackPaint);
        if (progress <= 0) {
            return;
        }
        bounds.top = bounds.left = strokeWidth;
        // The arc bounds use the width on both axes, inset by the stroke. Example: progress 25
        // gives a sweep of 25/100×360 = 90°, from -90 (twelve o'clock) round to 3 o'clock.
        bounds.bottom = bounds.right = width - strokeWidth;
        float sweepAngle = progress / (float) max * 360;
        canvas.drawArc(bounds, -90, sweepAngle, false, progressPaint);    //画圆弧
    }
}
