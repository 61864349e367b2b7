package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.ViewCallback;
import com.bytedance.adsdk.ugeno.animation.RippleView;

/**
 * The frame container's view; ripple and shine are animated as properties by name.
 */
public class UGFrameLayout extends FrameLayout implements RippleView {
    private float ripple;
    private float shine;
    private ViewCallback component;

    public UGFrameLayout(Context context) {
        super(context);
    }

    /** The component this layout is the view of. */
    public void bindComponent(ViewCallback component) {
        this.component = component;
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
