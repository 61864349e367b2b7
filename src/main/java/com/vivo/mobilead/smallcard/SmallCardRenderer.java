package com.vivo.mobilead.smallcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.q.largecard.LargeCardAdView;
import com.vivo.mobilead.unified.base.view.template.BaseAdCardView;
import com.vivo.mobilead.unified.base.web.AdExposureListener;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * The view of a small card ad, which the media adds to its layout: the ad drawn as a large card
 * strip. Its first draw on screen is its exposure; its clicks (on the ad or its parts) go to the
 * item click listener; its close removes it and tells the close listener and the media.
 */
public class SmallCardRenderer extends FrameLayout {
    private final LargeCardAdView card;
    private VivoNativeSmallCardListener cardListener;
    private AdExposureListener exposureListener;
    private SmallCardRenderCallback renderCallback;
    private View.OnClickListener closeListener;
    private AdWidgetClickListener itemClickListener;
    private boolean exposed;

    private final ViewTreeObserver.OnPreDrawListener exposure = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!exposed && isShown()) {
                exposed = true;
                if (exposureListener != null) {
                    exposureListener.onExposure();
                }
            }
            if (exposed) {
                getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    public SmallCardRenderer(Context context) {
        super(context);
        card = new LargeCardAdView(context);
        card.setClickCallback(new BaseAdCardView.ClickCallback() {
            @Override
            public void onAdClick(View view, AdItem adItem, AdModel model) {
                click(view, model);
            }

            @Override
            public void onWidgetClick(View view, AdItem adItem, AdModel model) {
                click(view, model);
            }

            @Override
            public void onClose() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(SmallCardRenderer.this);
                }
                if (closeListener != null) {
                    closeListener.onClick(SmallCardRenderer.this);
                }
                if (cardListener != null) {
                    cardListener.onAdClose();
                }
            }
        });
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void click(View view, AdModel model) {
        if (itemClickListener != null) {
            itemClickListener.onAdWidgetClick(view, model != null ? model : new AdModel().withView(view));
        }
    }

    public void setVivoNativeSmallCardListener(VivoNativeSmallCardListener listener) {
        this.cardListener = listener;
    }

    public void setExposureListener(AdExposureListener listener) {
        this.exposureListener = listener;
    }

    public void setSmallCardRenderCallback(SmallCardRenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Draws the ad; the render callback hears whether it could. */
    public void bindData(AdItem adItem, AdParams params) {
        boolean rendered;
        try {
            card.setAdParams(params);
            card.bindData(adItem, 1);
            rendered = true;
        } catch (RuntimeException e) {
            rendered = false;
        }
        if (renderCallback != null) {
            renderCallback.onRenderResult(rendered);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(exposure);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(exposure);
    }
}
