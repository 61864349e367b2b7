package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A card frame with a hint animation (ScrollHintView's scroll band, TiltLayout's tilt): the card
 * starts and cancels it, it can be switched off, and a listener follows it.
 */
public abstract class BaseCardView extends FrameLayout {
    /** Told of the hint animation's start, end and cancel. */
    protected Animator.AnimatorListener animatorListener;
    /** False once the card has switched the animation off (subclasses then show its end state). */
    protected boolean animationEnable = true;

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the card's content in the frame; here as a plain child. */
    public void addContentView(View view) {
        addView(view);
    }

    protected abstract void startAnimation();

    protected abstract void cancelAnimation();

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }
}
