/*
 * Binds template attributes onto a round progress widget. createView builds the widget with a
 * 0–100 scale and default fill and background colours parsed from constant expressions.
 * applyAttribute maps each recognised attribute name to one widget setter and passes any other
 * name to the base component. Colours that must be loaded, whether parsed asynchronously or taken
 * from an image, reach the widget later through callbacks. The widget sends its visibility changes
 * back to the binder it is bound to.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loading.RoundProgressView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.runtime.DominantColorLoader;

/**
 * Component whose view is a ProgressWidget; the constructor is private, so instances come from
 * ProgressBinderFactory.
 */
class ProgressBinder extends ViewComponent<ProgressBinder.ProgressWidget> {

    /**
     * Progress view that keeps a reference to its binder so visibility events can reach the
     * component; gradient drawing is switched on from construction.
     */
    static class ProgressWidget extends RoundProgressView implements ViewChildHost<ProgressBinder> {

        private ProgressBinder owner;

        public ProgressWidget(Context context) {
            super(context);
            setGradientEnabled(true);
        }

        @Override
        public void bindNode(ProgressBinder progressBinder) {
            owner = progressBinder;
        }

        /**
         * Scales a fraction onto the 0–100 range set in createView and truncates it, so 0.375
         * becomes 37; a value above 1 gives a result above the max.
         */
        void setProgressPercent(float f) {
            super.setProgress((int) (f * 100.0f));
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            // Events that arrive before bindNode has run are dropped, because owner is still null.
            Component component = this.owner;
            if (component != null) {
                component.onViewVisibilityChanged(view, visibility);
            }
        }
    }

    static class ProgressBinderFactory implements Component.ComponentCreator {

        @Override
        public Component create(RenderContext renderContext) {
            return new ProgressBinder(renderContext);
        }

    }

    private ProgressBinder(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected boolean applyAttribute(String name, ActionData actionData) {
        // Two-step match: the hash picks a candidate and equals confirms it, because different
        // names can share a hash; i stays -1 for an unmatched name, which then reaches the default
        // branch.
        int i = -1;
        switch (name.hashCode()) {
            case -1780721904:
                if (name.equals(decrypt_string.decrypt(new int[]{7422, 156, 159, 140, 189, 145, 146, 145, 140}))) {
                    i = 2;
                    break;
                }
                break;
            case -1001078227:
                if (name.equals(decrypt_string.decrypt(new int[]{62130, 194, 192, 221, 213, 192, 215, 193, 193}))) {
                    i = 0;
                    break;
                }
                break;
            case -968653863:
                if (name.equals(decrypt_string.decrypt(new int[]{8216, 104, 106, 119, 127, 106, 125, 107, 107, 126}))) {
                    i = 1;
                    break;
                }
                break;
            case 632070269:
                if (name.equals(decrypt_string.decrypt(new int[]{10433, 177, 179, 174, 166, 179, 164, 178, 178, 134, 179, 160, 165, 168, 164, 175, 181}))) {
                    i = 5;
                    break;
                }
                break;
            case 939293290:
                if (name.equals(decrypt_string.decrypt(new int[]{17125, 135, 132, 151, 167, 130, 183, 132, 129, 140, 144, 150}))) {
                    i = 3;
                    break;
                }
                break;
            case 1823658654:
                if (name.equals(decrypt_string.decrypt(new int[]{12724, 214, 213, 198, 230, 219, 193, 218, 208, 241, 218, 213, 214, 216, 209}))) {
                    i = 4;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                view.setProgress(actionData.asInt());
                break;
            case 1:
                view.setProgressPercent(actionData.asFloat());
                break;
            case 2:
                bindColorAction(actionData);
                break;
            case 3:
                // The node's plain number, not a pixel value, becomes the radius.
                view.setCornerRadius((float) actionData.getNodeValue().getNumber());
                break;
            case 4:
                // Any value above 0 turns the gradient on; 0 or a negative value turns it off.
                view.setGradientEnabled(actionData.asInt() > 0);
                break;
            case 5:
                // Colours arrive through a callback, so the widget keeps its earlier gradient
                // colours until parsing completes.
                StyleParser.parseArrayAsync(actionData, getRenderContext().getResourceLoader(), new StyleParser.ArrayCallback() {
                    @Override
                    public void onResult(Object[] objArr) {
                        view.setGradientColors(objArr);
                    }
                });
                break;
            default:
                // Unknown names go to the base component and its result is returned; every handled
                // name returns true.
                return super.applyAttribute(name, actionData);
        }
        return true;
    }

    @Override
    protected ProgressWidget createView(RenderContext renderContext) {
        ProgressWidget progressWidget = new ProgressWidget(renderContext.getContext());
        // Max 100 makes setProgress take a whole percent and matches the scaling in
        // setProgressPercent.
        progressWidget.setMax(100);
        progressWidget.setFillColor(StyleParser.parseColor(ExpressionParser.parse(decrypt_string.decrypt(new int[]{26708, 119, 98, 98, 18, 18, 18, 18, 18, 18}))));
        progressWidget.setBackgroundColor(StyleParser.parseColor(ExpressionParser.parse(decrypt_string.decrypt(new int[]{57984, 163, 179, 179, 198, 198, 198, 198, 198, 198}))));
        return progressWidget;
    }

    @Override
    protected void setBackgroundImage(String url) {
        // A null or empty URL is ignored and the current fill stays; otherwise the image's
        // dominant colour becomes the fill colour, not the background, once it is loaded.
        if (!TextUtils.isEmpty(url)) {
            DominantColorLoader.loadColor(getRenderContext().getResourceLoader(), url, new DominantColorLoader.ColorCallback() {
                @Override
                public void onColor(int color) {
                    view.setFillColor(color);
                }
            });
        }
    }

    protected void bindColorAction(ActionData actionData) {
        // The value may need loading, so the fill colour is set inside the callback rather than
        // returned.
        StyleParser.parseColorAsync(actionData, getRenderContext().getResourceLoader(), new StyleParser.ColorCallback() {
            @Override
            public void onColor(int color) {
                view.setFillColor(color);
            }
        });
    }

    @Override
    public void setBackgroundColor(int i) {
        // Goes straight to the widget, so a background colour takes effect at once.
        view.setBackgroundColor(i);
    }
}
