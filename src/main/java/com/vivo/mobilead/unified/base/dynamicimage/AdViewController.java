package com.vivo.mobilead.unified.base.dynamicimage;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.touch.TouchSlideListener;
import com.vivo.mobilead.unified.base.view.AdContainerView;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * The play button over a template page's video container: a tap on it is a click on the ad
 * (widget listener), a slide across it goes through its touch-slide listener (slide listener).
 * The ad mark shows the button while the container plays.
 */
public class AdViewController {
    private final Context context;
    private final AdItem adItem;
    private final AdContainerView container;
    private final ViewBase playButton;
    private TouchSlideListener touchSlideListener;
    private AdWidgetClickListener widgetListener;
    private SlideListener slideListener;
    private VafContext vafContext;
    private ViewManager viewManager;
    private float scale = 1f;
    private AdExtra button;
    private boolean adMarkShown;

    public AdViewController(Context context, AdItem adItem, AdContainerView container, ViewBase playButton) {
        this.context = context;
        this.adItem = adItem;
        this.container = container;
        this.playButton = playButton;
        final View native_ = playButton == null ? null : playButton.getNativeView();
        if (native_ != null) {
            native_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (widgetListener != null) {
                        AdModel model = AdModel.create(-999, -999, -999, -999, false, ApiUrls.ClickConfig.url)
                                .withView(v).setArea(NativeManager.getInstance().getArea(v)).setAd(button);
                        widgetListener.onAdWidgetClick(v, model);
                    }
                }
            });
        }
    }

    public void setTouchSlideListener(TouchSlideListener listener) {
        this.touchSlideListener = listener;
        View native_ = playButton == null ? null : playButton.getNativeView();
        if (native_ != null && listener != null) {
            native_.setOnTouchListener(listener);
        }
    }

    public void setWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetListener = listener;
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
        if (touchSlideListener != null) {
            touchSlideListener.setSlideListener(listener);
        }
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /** The page's scale and the button (sub-ad) the controller serves. */
    public void setScaleInfo(float scale, AdExtra button) {
        this.scale = scale > 0 ? scale : 1f;
        this.button = button;
    }

    public void setAdMarkShown(boolean shown) {
        this.adMarkShown = shown;
        if (playButton != null && !shown) {
            playButton.setVisibility(ViewBase.INVISIBLE);
        }
    }

    /** The container plays: the button shows with the ad mark. */
    public void onShown() {
        if (playButton != null && adMarkShown) {
            playButton.setVisibility(ViewBase.VISIBLE);
        }
    }
}
