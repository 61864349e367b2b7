package com.vivo.mobilead.unified.base.component;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdExtra;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.mobilead.util.ColorUtils;

/**
 * Drives a template page's action button: its colours, its attention animation (1 pulse, 2
 * breathing) scaled to the page, and its taps, which go to the page as template click events.
 */
public class ActionViewController {
    private final ViewBase base;
    private final View nativeView;
    private AdExtra button;
    private int animationType;
    private float scale = 1f;
    private IEventProcessor processor;
    private VafContext vafContext;
    private ObjectAnimator animator;

    public ActionViewController(ViewBase base, View nativeView) {
        this.base = base;
        this.nativeView = nativeView;
        if (nativeView != null) {
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (processor != null) {
                        processor.process(EventData.obtainData(vafContext, ActionViewController.this.base));
                    }
                }
            });
        }
    }

    public void setButton(AdExtra button) {
        this.button = button;
    }

    public AdExtra getButton() {
        return button;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /** The text colour ("#..."); none keeps the template's. */
    public void setColor(String color) {
        if (color != null && nativeView instanceof TextView) {
            ((TextView) nativeView).setTextColor(ColorUtils.parseColor(color));
        }
    }

    public void setBackground(String color) {
        if (color != null && nativeView != null) {
            nativeView.setBackgroundColor(ColorUtils.parseColor(color));
        }
    }

    public void setEventProcessor(IEventProcessor processor) {
        this.processor = processor;
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setScale(float scale) {
        this.scale = scale > 0 ? scale : 1f;
    }

    public void startAnimation() {
        stopAnimation();
        if (nativeView == null || animationType == 0) {
            return;
        }
        float to = animationType == 1 ? 1f + 0.1f * scale : 1f;
        animator = animationType == 1
                ? ObjectAnimator.ofPropertyValuesHolder(nativeView, PropertyValuesHolder.ofFloat("scaleX", 1f, to),
                PropertyValuesHolder.ofFloat("scaleY", 1f, to))
                : ObjectAnimator.ofFloat(nativeView, "alpha", 1f, 0.6f);
        animator.setDuration(600L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
