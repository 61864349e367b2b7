/*
 * Wraps a banner view as a layout component. When one specific attribute key arrives, its value is
 * cast to an ad record and passed to the view's loadAd; every other key falls through to the base
 * class. The factory reads a cached config integer and returns null instead of a component when
 * that value is 1, so callers must cope with no component. bindNode links the inner view back to
 * its component. The view then uses that component for trail drawing around its own draw, for
 * measure specs, for visibility forwarding and for background colour.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.banner.BannerView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.measure.MeasureHelper;
import com.qq.e.dl.trail.TrailRenderer;

public class CustomViewComponent extends ViewComponent
        <CustomViewComponent.CustomView> {

    public CustomViewComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected boolean applyAttribute(String key, ActionData value) {
        // The matched key's value must hold an AdRecord, or the cast throws ClassCastException.
        // Returning true marks the key as consumed, so the base class never sees it.
        if (key.equals(decrypt_string.decrypt(new int[]{48740, 5, 0, 41, 11, 0, 1, 8}))) {
            AdRecord ad = (AdRecord) value.asObject();
            this.view.loadAd(ad);
            return true;
        }
        return super.applyAttribute(key, value);
    }

    @Override
    protected CustomView createView(RenderContext context) {
        return new CustomView(context.getContext());
    }

    public static class CustomViewComponentFactory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext context) {
            // Only a config value of exactly 1 suppresses creation. Any other value, 0 included,
            // builds the component.
            boolean closeAd = ConfigCache.getInt3(decrypt_string.decrypt(new int[]{28643, 128, 130, 128, 138, 151}),
                    decrypt_string.decrypt(new int[]{9612}), 0) == 1;
            if (closeAd) {
                return null;
            }
            return new CustomViewComponent(context);
        }
    }


    static class CustomView extends BannerView
            implements ViewChildHost<CustomViewComponent> {
        protected Component component;

        public CustomView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(CustomViewComponent node) {
            this.component = node;
        }

        @Override
        public void draw(Canvas canvas) {
            // The component is null until bindNode runs, so a draw before binding skips the trail
            // renderer and behaves as a plain banner draw.
            TrailRenderer tr = this.component == null ? null :
                    this.component.getTrailRenderer();
            int w = 0;
            int h = 0;
            if (tr != null) {
                w = this.getWidth();
                h = this.getHeight();
                // The trail renderer paints beneath the banner content here and over it after
                // super.draw. Both calls get the same size, read once before drawing.
                tr.drawBefore(canvas, w, h);
            }
            super.draw(canvas);
            if (tr != null) {
                tr.drawAfter(canvas, w, h);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Unlike draw, this path reads the component without a null check, so bindNode must
            // have run before the first measure pass.
            MeasureHelper mHelper = this.component.getMeasureHelper();
            Pair<Integer, Integer> w = mHelper.measure(widthMeasureSpec, heightMeasureSpec);
            // The helper's adjusted specs, not the framework's, drive the first measurement.
            super.onMeasure(w.first, w.second);
            // A second pass is only needed when the helper asks for a re-measure.
            Pair<Integer, Integer> h = mHelper.remeasure(widthMeasureSpec, heightMeasureSpec);
            if (h != null) {
                super.onMeasure(h.first, h.second);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (this.component != null) {
                this.component.onViewVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            // The colour is routed to the component's applyBackgroundColor rather than to the
            // banner's own setBackgroundColor, so the component decides how the background is
            // painted.
            component.applyBackgroundColor(color);
        }
    }

}
