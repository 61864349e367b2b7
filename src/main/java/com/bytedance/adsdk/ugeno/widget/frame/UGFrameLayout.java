package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.animation.RippleView;

/**
 * The frame container's view; ripple and shine are animated as properties by name.
 */
public class UGFrameLayout extends FrameLayout implements RippleView {
    private float ripple;
    private float shine;

    public UGFrameLayout(Context context) {
        super(context);
    }

    @Override
    public float getRipple() {
        return ripple;
    }

    public void setRipple(float ripple) {
        this.ripple = ripple;
        invalidate();
    }

    @Override
    public float getShine() {
        return shine;
    }

    public void setShine(float shine) {
        this.shine = shine;
        invalidate();
    }
}
