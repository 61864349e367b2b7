package com.vivo.mobilead.unified.interstitial.layout;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * The clickable panel of an interstitial ad's views: a RelativeLayout, its corners rounded to the
 * radius set, that handles its own clicks; the view built on it reports them to the widget
 * listener.
 */
public abstract class AdContainer extends RelativeLayout implements View.OnClickListener {
    protected AdWidgetClickListener clickListener;

    public AdContainer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** Clips the panel and its children to corners of radius px. */
    public void setRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
