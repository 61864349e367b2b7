package com.qq.e.comm.plugin.dl.media;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A media view of a given side: a white disc that pulses (shrinks to 80% and back, over and over)
 * once started. Stopped when it leaves the window.
 */
public class PlainMediaView extends View implements MediaView {
    protected final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float scale = 1f;

    public PlainMediaView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setColor(Color.WHITE);
    }

    // The disc's radius at full scale
    protected float getRadius() {
        return size / 2f;
    }

    @Override
    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getRadius() * scale, paint);
    }
}
