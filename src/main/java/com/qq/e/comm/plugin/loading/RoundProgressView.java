/*
 * Draws a horizontal progress bar. A full-size background rectangle goes first, then a fill whose
 * width is progress/max of the view width, both optionally clipped to rounded corners. setProgress
 * and setFillColor request a redraw. The other setters take effect at the next draw. When gradient
 * colors are set, a shader built on the first draw replaces the fill paint's solid color.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.runtime.RoundRectDrawer;
import com.qq.e.dl.trail.GradientShaderFactory;

import java.util.Arrays;

public class RoundProgressView  extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight values, an x and y radius per corner, for Path.addRoundRect. While null, onDraw does
     * no clipping.
     */
    private float[] radii;
    /**
     * Built once, on the first draw that has gradientColors, from the view size at that moment.
     * Later size changes reuse it.
     */
    private Shader shader;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean useGradient = false;
    private Object[] gradientColors;

    public RoundProgressView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Default colors come from decrypt_string strings. setBackgroundColor and setFillColor
        // replace them.
        backgroundPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{11182, 141, 202, 150, 202, 150, 202, 150})));
        fillPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{61668, 199, 215, 213, 220, 209, 162, 167})));
    }

    private void drawProgress(Canvas canvas, float f, float f2){
        // With the gradient enabled and progress strictly between 0 and max, the fill gets a
        // rounded right end of half the bar height. Otherwise it is a plain rectangle.
        if(!useGradient || (progress <= 0 || progress >= max)){
            drawRect(canvas, f, f2, fillPaint);
        }else{
            float radius = f2 / 2;
            RoundRectDrawer.draw(canvas, fillPaint, f, f2, 0, 0, radius, 0, radius);
        }
    }

    private void drawRect(Canvas canvas, float f, float f2, Paint paint){
        rect.set(0, 0, f, f2);
        canvas.drawRect(rect, paint);
    }

    /**
     * Every corner gets the same radius on both axes. No redraw is requested here.
     */
    public void setCornerRadius(float radius){
        if(radii == null){
            radii = new float[8];
        }
        Arrays.fill(radii, radius);
    }

    public void setProgress(int progress) {
        // The equality check runs before clamping. Example: 150 while progress is already 100
        // still proceeds, clamps to 100 and redraws.
        if(progress == this.progress){
            return;
        }
        // Clamped to 0..max.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

    /**
     * This flag only changes the fill's shape in drawProgress. The shader depends on
     * gradientColors alone.
     */
    public void setGradientEnabled(boolean enabled){
        useGradient = enabled;
    }
    public void setGradientColors(Object[] colors){
        gradientColors = colors;
    }
    public void setFillColor(int color){
        fillPaint.setColor(color);
        postInvalidate();
    }

    /**
     * The stored progress is not re-clamped here. onDraw divides by whatever max holds at draw
     * time.
     */
    public void setMax(int max){
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float w = width;
        float h = height;
        rect.set(0, 0, w, h);
        if(radii != null) {
            // The clip covers both background and fill. Resetting clipPath at the end keeps round
            // rects from piling up across draws.
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if(progress >= 0){
            // Example: progress 30, max 100 and width 200 give a fill 60 px wide.
            float p = (float) progress / max;
            if(gradientColors != null) {
                if(shader == null){
                    shader = GradientShaderFactory.createShader(gradientColors, width, height);
                    fillPaint.setShader(shader);
                }
            }
            // draw background
            drawRect(canvas, w, h, backgroundPaint);
            drawProgress(canvas, p * w, h);
        }
        clipPath.reset();
    }

    @Override
    public void setBackgroundColor(int color){
        backgroundPaint.setColor(color);
    }
}
