package com.vivo.mobilead.unified.base.component.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.widget.AnimationView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.component.ActionViewController;
import com.vivo.mobilead.unified.base.component.element.ActionComponent;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;
import com.vivo.mobilead.unified.base.view.gesture.InteractionListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The behaviour of a template page's action area: a button whose ad opens with a slide gets the
 * slide guide animation over it, and a slide up across the area (at least 40 dp, scaled to the
 * page) goes to the interaction listener; the guide is a widget click when tapped. It also keeps
 * where the last slide went, for the close report.
 */
public class ActionButtonHelper {
    private final Context context;
    private final AdItem adItem;
    private final ActionComponent actionComponent;
    private final ViewBase buttonBase;
    private ActionViewController controller;
    private WidgetClickListener widgetListener;
    private InteractionListener interactionListener;
    private VafContext vafContext;
    private ViewManager viewManager;
    private float scale = 1f;
    private AnimationView animationView;
    private boolean animationCancelled;
    private float downX;
    private float downY;
    private long downTime;
    private double slideStartX;
    private double slideEndX;
    private double slideDuration;

    public ActionButtonHelper(Context context, AdItem adItem, ActionComponent actionComponent, ViewBase buttonBase) {
        this.context = context;
        this.adItem = adItem;
        this.actionComponent = actionComponent;
        this.buttonBase = buttonBase;
        View area = actionComponent != null ? actionComponent.getNativeView() : null;
        if (area != null) {
            area.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onAreaTouch(v, event);
                }
            });
        }
    }

    public void setController(ActionViewController controller) {
        this.controller = controller;
    }

    public void setWidgetListener(WidgetClickListener listener) {
        this.widgetListener = listener;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /** The page's scale; a button opened by a slide gets the guide animation. */
    public void setScale(float scale, AdExtra button) {
        this.scale = scale > 0 ? scale : 1f;
        View area = actionComponent != null ? actionComponent.getNativeView() : null;
        if (button != null && AdExtra.isSlideInteraction(button.getInteractionType()) && area instanceof ViewGroup
                && animationView == null) {
            animationView = new AnimationView(context, AnimationView.SCENE_SLIDE_GUIDE);
            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (widgetListener != null) {
                        widgetListener.onClick(v, new ClickInfo().setView(v).setInteractionType(InteractionType.CLICK));
                    }
                }
            });
            int size = DensityUtils.dip2px(context, 48 * this.scale);
            ((ViewGroup) area).addView(animationView, new FrameLayout.LayoutParams(size, size,
                    android.view.Gravity.CENTER));
            resumeAnimation();
        }
        if (controller != null) {
            controller.startAnimation();
        }
    }

    public View getAnimationView() {
        return animationView;
    }

    public void setAnimationCancelled(boolean cancelled) {
        this.animationCancelled = cancelled;
    }

    public void resumeAnimation() {
        if (animationView != null && !animationCancelled) {
            animationView.playAnimation(DensityUtils.dip2px(context, 30 * scale));
        }
        if (controller != null) {
            controller.startAnimation();
        }
    }

    public void stopAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (controller != null) {
            controller.stopAnimation();
        }
    }

    public double getSlideStartX() {
        return slideStartX;
    }

    public double getSlideEndX() {
        return slideEndX;
    }

    public double getSlideDuration() {
        return slideDuration;
    }

    private boolean onAreaTouch(View view, MotionEvent event) {
        if (actionComponent != null && actionComponent.isCovered()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downY - event.getRawY() >= DensityUtils.dip2px(context, 40 * scale) && interactionListener != null) {
                slideStartX = downX;
                slideEndX = event.getRawX();
                slideDuration = event.getEventTime() - downTime;
                ClickInfo info = ClickInfo.create((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                        (int) event.getY(), false, InteractionType.SLIDE).setView(view);
                info.downX = (int) downX;
                info.downY = (int) downY;
                info.upX = (int) event.getRawX();
                info.upY = (int) event.getRawY();
                interactionListener.onSlide(view, info);
                return true;
            }
        }
        return false;
    }
}
