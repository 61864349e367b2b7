package com.vivo.mobilead.unified.base.component.element;

import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.model.AdModel;

/**
 * A button of a template page: the ad's action button (its text follows the app's download), whose
 * tap is a template click event with the touch point.
 */
public class ButtonComponent extends NativeViewBase {
    private final JumpClickAdView button;
    private int scene;

    public ButtonComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        button = new JumpClickAdView(context.forViewConstruction());
        button.applyDefaultStyle();
        button.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel model) {
                EventData data = EventData.obtainData(mContext, ButtonComponent.this);
                data.rawX = model.upX;
                data.rawY = model.upY;
                sendEventData(0, data);
            }
        });
        __mNative = button;
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ButtonComponent(context, viewCache);
        }
    }

    /** 1: a video ad's page, 2: a playable ad's page. */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setAdItem(AdItem adItem) {
        button.bindAd(adItem, scene);
    }
}
