/*
 * Type-4 component offered only while the shared ready flag is set. It shows through the inherited
 * showPopup, scales to 0.85, and serialises one fixed key/value pair that carries no per-instance
 * data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRewardComponent extends PopupAction {
    SimpleRewardComponent(Activity activity, AdInfo content, AdItem item) {
        super(activity, content, item);
    }

    @Override
    public boolean isAvailable() {
        // Availability rests on ready alone; ComposeRewardComponent copies its own ready value in
        // through setReady before calling show.
        return this.ready;
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        return showPopup(callback);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String buildJson() {
        JSONObject data = new JSONObject();
        try {
            data.put(decrypt_string.decrypt(new int[]{63468, 141, 128, 137, 158, 152, 179, 152, 133, 152, 128, 137}),
                    decrypt_string.decrypt(new int[]{28553, 80971, 74119, 74011, 81185, 80998, 74092, 128783, 80991,
                            71174, 81312}));
        } catch (JSONException e) {
            // If the put fails, data stays empty and buildJson returns the string "{}".
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    protected float getScaleFactor() {
        return 0.85f;
    }
}
