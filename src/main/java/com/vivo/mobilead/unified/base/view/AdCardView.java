package com.vivo.mobilead.unified.base.view;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Template view 8005: the video card, drawn by a FrameLayout that holds the views it is given.
 */
public class AdCardView extends NativeViewBase {
    private int mode;
    private boolean muted;

    public AdCardView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        __mNative = new FrameLayout(vafContext.forViewConstruction());
    }

    public static class CardViewBuilder implements IBuilder {
        private int mode;
        private boolean muted;

        public CardViewBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public CardViewBuilder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            AdCardView view = new AdCardView(context, viewCache);
            view.mode = mode;
            view.muted = muted;
            return view;
        }
    }
}
