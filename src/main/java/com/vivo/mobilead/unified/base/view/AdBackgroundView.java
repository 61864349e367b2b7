/*
 * Wraps a LineIndicatorView as the native view of a template node, so that template attributes and
 * code can drive it. The constructor builds the native view and links it back to this node.
 * setAttribute takes a color, and onParseValueFinished pushes the click area and color once
 * parsing ends. setProgress forwards a fraction to the native view's scale.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 背景的view
 */
public class AdBackgroundView extends NativeViewBase {

    private LineIndicatorView nativeBackground;
    /**
     * Default color, parsed from a decoded string; it is used unless the template supplies the
     * color attribute.
     */
    private int backgroundColor = Color.parseColor(decrypt_string.decrypt(new int[]{12754, 241, 230, 231, 228, 148, 148, 148}));

    public AdBackgroundView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);

        nativeBackground = new LineIndicatorView(vafContext.forViewConstruction());
        __mNative = nativeBackground;
        nativeBackground.setDynamicCondition(vafContext.getDynamicCondition());
        nativeBackground.setViewBase(this);
    }

    public void setProgress(float progress) {
        nativeBackground.setScale(progress);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        nativeBackground.setClickArea(mClickArea);
        // The color is applied again here, so the default reaches the native view even when no
        // color attribute was parsed.
        nativeBackground.setColor(backgroundColor);
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (94842723 == key) {
                backgroundColor = value;
                nativeBackground.setColor(value);
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    public static class BackgroundViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdBackgroundView(context, viewCache);
        }
    }

}
