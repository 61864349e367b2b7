package com.vivo.mobilead.unified.base.component.element;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.component.helper.ActionButtonHelper;

/**
 * The action area of a template page over the video: the ad's main button (its first child) with
 * the guide animation and the slide gesture its helper adds. While covered by a layer it takes no
 * touches and the animation rests; the end card and the video's end stop the animation.
 */
public class ActionComponent extends Layout {
    private final FrameLayout container;
    private ActionButtonHelper helper;
    private boolean covered;
    private int state;

    public ActionComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        container = new FrameLayout(context.forViewConstruction()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return covered || super.onInterceptTouchEvent(ev);
            }
        };
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ActionComponent(context, viewCache);
        }
    }

    @Override
    public View getNativeView() {
        return container;
    }

    public void setHelper(ActionButtonHelper helper) {
        this.helper = helper;
    }

    /** The main button: the first child of the area. */
    public ViewBase getButtonBase() {
        return mSubViews.isEmpty() ? null : mSubViews.get(0);
    }

    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
        container.setEnabled(!covered);
        if (helper != null) {
            if (covered) {
                helper.stopAnimation();
            } else {
                helper.resumeAnimation();
            }
        }
    }

    /** State 0 is the plain area; animate: its guide animation plays again. */
    public void setState(int state, boolean animate) {
        this.state = state;
        if (state == 0 && animate && helper != null && !covered) {
            helper.resumeAnimation();
        }
    }

    public int getState() {
        return state;
    }

    public void showAnimation() {
        if (helper != null && !covered) {
            helper.resumeAnimation();
        }
    }

    public void onEndCard() {
        if (helper != null) {
            helper.stopAnimation();
        }
    }

    public void onVideoEnd() {
        if (helper != null) {
            helper.stopAnimation();
        }
    }

    /** Where (px) the last slide on the area started and ended, and how long it took (ms). */
    public double getSlideStartX() {
        return helper != null ? helper.getSlideStartX() : 0;
    }

    public double getSlideEndX() {
        return helper != null ? helper.getSlideEndX() : 0;
    }

    public double getSlideDuration() {
        return helper != null ? helper.getSlideDuration() : 0;
    }
}
