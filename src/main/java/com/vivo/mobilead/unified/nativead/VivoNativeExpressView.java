package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.unified.base.AdViewBinder;

/**
 * The rendered view of a native express ad, handed to the media to add to its layout: the ad's
 * template view, or its image when no template was rendered. Its show and clicks reach the
 * listener.
 */
public class VivoNativeExpressView extends FrameLayout {
    public VivoNativeExpressView(Context context) {
        super(context);
    }

    void render(AdItem adItem, AdContext template, String sourceAppend, final UnifiedVivoNativeExpressAdListener listener) {
        AdViewBinder binder = new AdViewBinder(adItem, sourceAppend, new AdViewBinder.Events() {
            @Override
            public void onAdShow() {
                listener.onAdShow(VivoNativeExpressView.this);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(VivoNativeExpressView.this);
            }
        });
        View content = template != null ? template.getContainerView() : binder.imageView(getContext());
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binder.watch(this);
    }
}
