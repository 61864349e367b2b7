/*
 * Fills three fields from attributes: an ad record, an integer passed to ImageLoadUtil as the load
 * type, and an enabled flag. Once all attributes are applied, the image is loaded into the view.
 * If the flag is off and ImageLoadUtil accepts the ad as verified, the component also makes sure a
 * type-1 action exists and binds click handling. The hosting ImageView ignores bindNode, so the
 * view holds no reference back to the component.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.ImageLoadUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.gesture.ActionItem;

import java.util.List;

/**
 * Image node set up through three properties and loaded in onAttributesApplied, so all properties must be
 * set before preparation.
 */
public class ImageComponent
        extends ViewComponent
        <ImageComponent.ImageComponentView> {

    /**
     * The constructor is private, so instances come only from ImageComponentFactory.
     */
    private ImageComponent(RenderContext context) {
        super(context);
    }

    /**
     * Stays null until the ad key is applied. While it is null, onAttributesApplied skips loading
     * entirely.
     */
    private AdRecord adData;
    private int value;
    /**
     * True only when the attribute's integer is exactly 1; 0, 2 or any other value leaves it
     * false.
     */
    private boolean enabled;

    @Override
    protected void onAttributesApplied() {
        super.onAttributesApplied();
        if (this.adData == null) {
            return;
        }

        // Example: enabled set from 1 gives showAdTag false whatever isVerified says. With enabled
        // false, the result depends only on isVerified.
        boolean showAdTag = !this.enabled && ImageLoadUtil.isVerified(adData);
        ImageLoadUtil.loadImageByType(this.view, this.value, this.enabled, showAdTag);
        if (showAdTag) {
            // Make sure a click action exists so the image reacts to taps.
            List<ActionItem> items = this.getActions();
            ActionItem actionItem = null;
            // The search stops at the first type-1 action. If one already exists, no action is
            // added and click binding is left as it is.
            for (ActionItem actionItem1 : items) {
                if (actionItem1.type == 1) {
                    actionItem = actionItem1;
                    break;
                }
            }
            if (actionItem == null) {
                // The synthesized action is added to the list before bindClickAction is called, so
                // the binding runs with a type-1 action present.
                items.add(new ActionItem(1,
                        decrypt_string.decrypt(new int[]{44407, 22, 19, 59, 24, 16, 24, 52, 27, 30, 20, 28})));
                this.bindClickAction();
            }
        }

    }

    @Override
    protected boolean applyAttribute(String key, ActionData value) {
        if (key.equals(decrypt_string.decrypt(new int[]{4183, 54, 51, 26, 56, 51, 50, 59}))) {
            this.adData = (AdRecord) value.asObject();
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{7212, 69, 79, 67, 66, 120, 85, 92, 73}))) {
            this.value = value.asInt();
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{62234, 124, 109}))) {
            this.enabled = value.asInt() == 1;
            return true;
        }
        return super.applyAttribute(key, value);
    }

    @Override
    protected ImageComponentView createView(RenderContext context) {
        return new ImageComponentView(context.getContext());
    }

    public static class ImageComponentFactory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext context) {
            return new ImageComponent(context);
        }
    }


    static class ImageComponentView extends ImageView implements ViewChildHost {

        public ImageComponentView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(Component node) {

        }
    }
}
