/*
 * Type-1 reward popup built from one ad item. It shows itself through the inherited showPopup
 * path, reports type 1, scales to 0.75, and turns its state into a three-key JSON object where
 * only the amount field changes from one instance to another.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicRewardComponent extends PopupAction {
    BasicRewardComponent(Activity activity, AdInfo content, AdItem item) {
        super(activity, content, item);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        return showPopup(callback);
    }

    @Override
    public String buildJson() {
        JSONObject data = new JSONObject();
        try {
            // Keys and fixed values are encoded int arrays that decrypt_string resolves at
            // runtime. If a put throws, the stack trace is printed and whatever keys were already
            // added are still returned, so the result is always a JSON object string, possibly
            // empty.
            data.put(decrypt_string.decrypt(new int[]{19277, 44, 33, 40, 63, 57, 18, 57, 36, 57, 33, 40}),
                    decrypt_string.decrypt(new int[]{30349, 129872, 69430, 126475, 75099, 77787, 74812, 129365,
                            74980}));
            data.put(decrypt_string.decrypt(new int[]{54505, 135, 156, 132, 139, 140, 155}), amount);
            data.put(decrypt_string.decrypt(new int[]{56880, 94, 69, 93, 82, 85, 66, 111, 69, 94, 89, 68}),
                    decrypt_string.decrypt(new int[]{20107, 79705}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    protected float getScaleFactor() {
        return 0.75f;
    }
}
