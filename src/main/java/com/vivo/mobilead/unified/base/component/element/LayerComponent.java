package com.vivo.mobilead.unified.base.component.element;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.interstitial.overlay.AdWebView;
import com.vivo.mobilead.unified.base.interstitial.overlay.WebCallback;
import com.vivo.mobilead.unified.base.jsbridge.JsBridgeWebView;

/**
 * A layer over a template page's video: type 1 holds a web page (createWebView), type 2 the light
 * component, an H5 page talking to the SDK through its JS bridge (getLightComponent). autoShow:
 * the light component shows itself once its page is ready.
 */
public class LayerComponent extends Layout {
    public static final int TYPE_WEB = 1;
    public static final int TYPE_LIGHT = 2;

    private final FrameLayout container;
    private final int type;
    private final boolean autoShow;
    private JsBridgeWebView lightComponent;

    LayerComponent(VafContext context, ViewCache viewCache, int type, boolean autoShow) {
        super(context, viewCache);
        this.type = type;
        this.autoShow = autoShow;
        container = new FrameLayout(context.forViewConstruction());
        if (type == TYPE_LIGHT) {
            lightComponent = new JsBridgeWebView(context.forViewConstruction(), false);
            container.addView(lightComponent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getNativeView() {
        return container;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    /** The light component's page view; null for a web layer. */
    public JsBridgeWebView getLightComponent() {
        return lightComponent;
    }

    /**
     * Puts the ad's web page (url) in the layer and starts loading it; its load and clicks go to
     * the callback. from: where the page is shown (1 the reward video page).
     */
    public AdWebView createWebView(AdItem adItem, String source, String url, WebCallback callback, int from,
                                   VafContext vafContext) {
        AdWebView webView = new AdWebView(vafContext != null ? vafContext.forViewConstruction() : container.getContext());
        webView.setFrom(from);
        webView.setWebCallback(callback);
        webView.bindAd(adItem, url, null, 0, 0);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.startLoad();
        return webView;
    }

    public static class Builder implements ViewBase.IBuilder {
        private int type = TYPE_WEB;
        private boolean autoShow;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
            return this;
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new LayerComponent(context, viewCache, type, autoShow);
        }
    }
}
