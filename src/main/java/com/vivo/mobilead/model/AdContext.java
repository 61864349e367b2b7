package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A rendered template: the template engine's context, the view it built and the scale it was laid
 * out at. release drops both once the ad page is torn down.
 */
public class AdContext {
    private VafContext vafContext;
    private View containerView;
    private float scale;

    public AdContext(VafContext vafContext, View containerView) {
        this.vafContext = vafContext;
        this.containerView = containerView;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getContainerView() {
        return containerView;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void release() {
        vafContext = null;
        containerView = null;
    }
}
