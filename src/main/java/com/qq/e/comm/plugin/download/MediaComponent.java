/*
 * Renders a square media area whose content depends on a media-type attribute. applyAttribute
 * records the type. The container's refreshMediaView rebuilds the children from that type on every
 * refresh, and also after attributes are applied unless DlSettings.checkPassed is true. Each
 * rebuild unregisters the previous media view from the render context's media registry before it
 * registers a new one.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dl.media.LayeredMediaView;
import com.qq.e.comm.plugin.dl.media.MediaBackgroundView;
import com.qq.e.comm.plugin.dl.media.MediaView;
import com.qq.e.comm.plugin.dl.media.PlainMediaView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.ViewChildHost;

class MediaComponent extends ViewComponent<MediaComponent.MediaContainerView> {
    private String mediaType;

    public static class MediaComponentFactory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext renderContext) {
            return new MediaComponent(renderContext);
        }
    }

    /**
     * The owner is set only through bindNode, and refreshMediaView reads it without a null check,
     * so binding must happen before the first refresh or attribute pass.
     */
    static class MediaContainerView extends FrameLayout implements ViewChildHost<MediaComponent> {
        private MediaComponent owner;
        private MediaView mediaView;

        public MediaContainerView(Context context) {
            this(context, null);
        }

        public MediaContainerView(Context context, AttributeSet attributeSet) {
            this(context, attributeSet, 0);
        }

        public MediaContainerView(Context context, AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
        }

        // Replaces the current media view with a square one matching the owner's media type.
        private void refreshMediaView() {
            // Clearing the children removes both the old background and the old media view; the
            // old media view is also unregistered so it does not stay registered after leaving the
            // layout.
            removeAllViews();
            if (this.mediaView != null) {
                this.owner.getRenderContext().getMediaRegistry().unregister(this.mediaView);
                this.mediaView = null;
            }
            // Both children use the smaller measured side, so a 300x200 view gives 200x200
            // squares; before the first measure both sizes are 0 and the children are 0 by 0.
            int min = Math.min(this.owner.getView().getMeasuredWidth(), this.owner.getView().getMeasuredHeight());
            LayoutParams layoutParams = new LayoutParams(min, min);
            // 17 is Gravity.CENTER, which centers the square inside the container.
            layoutParams.gravity = 17;
            // The first and third types both put a background under a layered media view, but only
            // the third also starts the registry. The second adds a plain view with no background.
            // Any other type, or null, returns and leaves the container empty.
            if (decrypt_string.decrypt(new int[]{36951, 51, 56, 34, 53, 59, 50, 22, 37, 37, 56, 32})
                    .equals(this.owner.mediaType)) {
                addView(new MediaBackgroundView(getContext(), min), layoutParams);
                this.mediaView = new LayeredMediaView(getContext(), min);
                this.owner.getRenderContext().getMediaRegistry().register(this.mediaView);
            } else if (decrypt_string.decrypt(new int[]{333, 126, 41}).equals(this.owner.mediaType)) {
                this.mediaView = new PlainMediaView(getContext(), min);
                this.owner.getRenderContext().getMediaRegistry().register(this.mediaView);
            } else if (decrypt_string.decrypt(new int[]{17118, 186, 177, 171, 188, 178, 187, 146, 183, 176, 187})
                    .equals(this.owner.mediaType)) {
                addView(new MediaBackgroundView(getContext(), min), layoutParams);
                this.mediaView = new LayeredMediaView(getContext(), min);
                this.owner.getRenderContext().getMediaRegistry().register(this.mediaView);
                this.owner.getRenderContext().getMediaRegistry().start();
            } else {
                return;
            }
            // Added after the background, so the media view is drawn on top of it.
            addView((View) this.mediaView, layoutParams);
        }

        @Override
        public void bindNode(MediaComponent mediaComponent) {
            this.owner = mediaComponent;
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            if (this.owner != null) {
                this.owner.onViewVisibilityChanged(view, visibility);
            }
        }
    }

    public MediaComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected void onAttributesApplied() {
        super.onAttributesApplied();
        // The media view is rebuilt after attributes are applied unless DlSettings.checkPassed
        // is true.
        if (!DlSettings.checkPassed) {
            ((MediaContainerView) this.view).refreshMediaView();
        }
    }

    @Override
    protected boolean applyAttribute(String name, ActionData actionData) {
        // 65535 marks no match. The hash is checked before equals, and every name other than the
        // one media-type attribute goes to the superclass.
        char c = 65535;
        if (name.hashCode() == -169578751 && name.equals(decrypt_string.decrypt(new int[]{41147, 207, 204, 210, 200, 207,
                239, 194, 203, 222}))) {
            c = 0;
        }
        if (c != 0) {
            return super.applyAttribute(name, actionData);
        }
        // Only the type is stored here; the view is rebuilt later, in onAttributesApplied or
        // onRefresh.
        this.mediaType = actionData.toString();
        return true;
    }

    @Override
    protected MediaContainerView createView(RenderContext renderContext) {
        return new MediaContainerView(renderContext.getContext());
    }

    @Override
    protected void onRefresh() {
        // Unlike onAttributesApplied, a refresh rebuilds the media view regardless of
        // DlSettings.checkPassed.
        super.onRefresh();
        ((MediaContainerView) this.view).refreshMediaView();
    }
}
