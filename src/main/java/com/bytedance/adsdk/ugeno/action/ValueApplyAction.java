/*
 * Copies an action item's parameters onto a component as attributes and rebinds it. apply() uses
 * the container itself when the target-id parameter is empty, or else looks that id up from the
 * ancestor returned by findAncestor; applyValues then sets every other non-empty parameter and
 * calls bind().
 */
package com.bytedance.adsdk.ugeno.action;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.common.decrypt_string;

public class ValueApplyAction extends Action {

    public ValueApplyAction(BaseComponent container, String key, ActionConfig.ActionItem source) {
        super(container, key, source);
    }

    @Override
    public void apply() {
        if (attributes != null && attributes.size() > 0) {
            String tarId = attributes.get(decrypt_string.decrypt(new int[]{26333, 180, 185}));
            if (TextUtils.isEmpty(tarId)) {
                applyValues(container);
                return;
            }

            BaseComponent root = container.findAncestor(container);
            if (root == null) {
                return;
            }
            BaseComponent senderView = root.findById(tarId);

            applyValues(senderView);
        }
    }

    private void applyValues(BaseComponent tar) {
        if (tar == null) {
            return;
        }

        for (String name : attributes.keySet()) {
            // The target-id key is skipped so it is not written onto the component as an
            // attribute.
            if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, decrypt_string.decrypt(new int[]{22652, 21, 24}))) {
                tar.setAttribute(name, attributes.get(name));
            }
        }

        tar.bind();
    }
}
