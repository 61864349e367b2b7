package com.vivo.mobilead.unified.base.dynamic.view;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Template view 8001: a custom slot, drawn by a FrameLayout that holds the views it is given.
 */
public class AdCustomView extends NativeViewBase {

    public AdCustomView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        __mNative = new FrameLayout(vafContext.forViewConstruction());
    }

    public static class CustomViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdCustomView(context, viewCache);
        }
    }
}
