package com.qq.e.comm.plugin.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Countdown ring: a filled disc, a track circle and an arc that grows clockwise from the start
 * angle over the duration, with a text in the middle. The countdown starts once the view is in a
 * window, pauses while its window is hidden and goes on when it is shown again; the listener hears
 * each step.
 */
public class ProgressView extends FrameLayout {

    public interface Listener {
        // The share of the duration gone, 0..1
        void onProgress(float progress);

        void onStart();

        // Going on after a pause
        void onResume();

        // The countdown ran to its end
        void last();

        // The first step of the countdown
        void first();
    }

    private final TextView textView;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Listener listener;
    private ValueAnimator animator;
    private int duration;
    private int startAngle = -90;
    private float progress;
    private boolean firstStep = true;

    public ProgressView(Context context) {
        super(context);
        setWillNotDraw(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        setStrokeWidth(4);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    // In pixels
    public void setTextSize(float size) {
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextVisible(boolean visible) {
        textView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    // Degrees, clockwise from 3 o'clock as Canvas.drawArc takes them
    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        refreshLayout();
    }

    // In milliseconds; a countdown already running keeps its own
    public void setDuration(int duration) {
        this.duration = duration;
        if (animator == null && getWindowToken() != null) {
            startCountdown();
        }
    }

    // The ring's bounds from the view's size: the largest circle inside it, the stroke included
    public void refreshLayout() {
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - inset * 2, top + size - inset * 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.width() <= 0) {
            return;
        }
        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, trackPaint);
        canvas.drawArc(bounds, startAngle, 360 * progress, false, progressPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            startCountdown();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (animator == null) {
            return;
        }
        if (visibility != VISIBLE) {
            if (animator.isRunning()) {
                animator.pause();
            }
        } else if (animator.isPaused()) {
            animator.resume();
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void startCountdown() {
        if (duration <= 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener == null) {
                    return;
                }
                if (firstStep) {
                    firstStep = false;
                    listener.first();
                }
                listener.onProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.last();
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
        animator.start();
    }
}
