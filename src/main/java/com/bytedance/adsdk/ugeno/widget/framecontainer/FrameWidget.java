/*
 * Frame-layout container widget that lets the base container handle every attribute and
 * additionally hands five specific keys to registerAction as actions. bind only delegates to the
 * base container.
 */
package com.bytedance.adsdk.ugeno.widget.framecontainer;

import android.content.Context;

import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.common.decrypt_string;

public abstract class FrameWidget extends ViewContainer<UGFrameLayout> {

    public FrameWidget(Context context) {
        super(context);
    }

    @Override
    public void bind() {
        super.bind();
    }

    @Override
    public void setAttribute(String key, String value) {
        // Base handling runs first, so the base container sees the action keys as well.
        super.setAttribute(key, value);

        if (key.equals(decrypt_string.decrypt(new int[]{23727, 192, 193, 249, 198, 203, 202, 192, 255, 195, 206, 214}))
                || key.equals(decrypt_string.decrypt(new int[]{55822, 97, 96, 88, 103, 106, 107, 97, 94, 111, 123, 125, 107}))
                || key.equals(decrypt_string.decrypt(new int[]{29517, 34, 35, 27, 36, 41, 40, 34, 29, 63, 34, 42, 63, 40, 62, 62}))
                || key.equals(decrypt_string.decrypt(new int[]{64834, 45, 44, 20, 43, 38, 39, 45, 4, 43, 44, 43, 49, 42}))
                || key.equals(decrypt_string.decrypt(new int[]{27868, 179, 178, 138, 181, 184, 185, 179, 142, 185, 175, 169, 177, 185}))) {
            // The raw key and value are registered unchanged.
            registerAction(key, value);
        }
    }

}
