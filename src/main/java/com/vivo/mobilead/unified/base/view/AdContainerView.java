package com.vivo.mobilead.unified.base.view;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Template view 8006: the video container, drawn by a FrameLayout that holds the views it is given.
 */
public class AdContainerView extends NativeViewBase {

    public AdContainerView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        __mNative = new FrameLayout(vafContext.forViewConstruction());
    }

    public static class ContainerViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdContainerView(context, viewCache);
        }
    }
}
