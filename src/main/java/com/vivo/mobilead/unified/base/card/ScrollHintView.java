/*
 * Draws its children inside a vertical band that opens from the middle outward as progress moves
 * from 0 to 1. A body drawable sits behind the children and an edge drawable is drawn at the
 * band's top and bottom. startAnimation animates progress from its current value to 1 over 200 ms,
 * and each update goes through setProgress, which invalidates so draw recomputes the clip.
 * Disabling animation jumps straight to progress 1.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.adinterface.PluginResoures;
import com.vivo.mobilead.util.ImageUtils;

public class ScrollHintView extends BaseCardView {

    /**
     * Drawn twice per frame, as a strip of height edgeSpace at the top and at the bottom of the
     * clip band.
     */
    private final Drawable edgeDrawable;
    private final Drawable bodyDrawable;
    private ValueAnimator progressAnimator;
    private final Rect clipRect = new Rect();
    /**
     * 0 means a closed band and 1 means full height. The value is kept when the animator is
     * cancelled, so a later start resumes from it.
     */
    private float progress = 0f;

    public ScrollHintView(Context context) {
        this(context, null);
    }

    public ScrollHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeDrawable = ImageUtils.getDrawable(context, decrypt_string.decrypt(new int[]{26125, 123, 100, 123, 98, 82, 96, 98, 105, 120, 97, 104, 82, 104, 117, 125, 127, 104, 126, 126, 82, 126, 110, 127, 98, 97, 97, 104, 127, 35, 125, 99, 106}));
        bodyDrawable = PluginResoures.getInstance().getDrawable(context, R.drawable.bg_novel_scroll);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Insets the body by 5% of the width on each side at full height. For example, width 300 gives
     * dx 15 and horizontal bounds 15 to 285.
     */
    private void drawBody(Canvas canvas) {
        int dx = (int) (0.05d * getWidth());
        bodyDrawable.setBounds(dx, 0, getWidth() - dx, getHeight());
        bodyDrawable.draw(canvas);
    }

    /**
     * Returns without restarting if an animation is already running or the band is fully open.
     * Otherwise it eases along a cubic curve with control points (0, 0) and (0.5, 0.78).
     */
    @Override
    public void startAnimation() {
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        if (progress >= 1) {
            return;
        }
        progressAnimator = ValueAnimator.ofFloat(progress, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(animatorListener);
        Path path = new Path();
        path.cubicTo(0.0F, 0.0F, 0.5F, 0.78F, 1.0F, 1.0F);
        PathInterpolator interpolator = new PathInterpolator(path);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.setDuration(200);
        progressAnimator.start();
    }

    /**
     * Drops the animator so the next startAnimation builds a new one; progress keeps its current
     * value.
     */
    @Override
    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeListener(animatorListener);
            progressAnimator = null;
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            setProgress(1);
        }
    }

    /**
     * Also attaches the listener to a live animator, so a listener set mid-animation still
     * receives the end event.
     */
    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
        if (progressAnimator != null) {
            progressAnimator.addListener(listener);
        }
    }

    /**
     * The band is centred at half the height, with edgeSpace set to 6% of the width. Example with
     * h 400 and w 300: y is 200 and edgeSpace is 18. Progress 0 clips 182 to 218, progress 0.5
     * clips 91 to 309, and progress 1 clips 0 to 400. The body is drawn first, the children on
     * top, then both edge strips, all inside the clip, which restoreToCount removes.
     */
    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        int h = getHeight();
        int w = getWidth();
        int y = h >> 1;
        int edgeSpace = (int) (w * 0.06f);
        clipRect.top = (int) ((1f - progress) * (y - edgeSpace));
        clipRect.bottom = (int) (y + edgeSpace + (y - edgeSpace) * progress);
        clipRect.left = 0;
        clipRect.right = w;
        canvas.clipRect(clipRect);

        drawBody(canvas);
        super.draw(canvas);

        edgeDrawable.setBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.top + edgeSpace);
        edgeDrawable.draw(canvas);
        edgeDrawable.setBounds(clipRect.left, clipRect.bottom - edgeSpace, clipRect.right, clipRect.bottom);
        edgeDrawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * The value is not clamped; invalidate triggers a redraw with the new band.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
