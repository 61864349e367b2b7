/*
 * A popup action that needs a reward name and amount, packs them with the custom title into a JSON
 * object, and displays through the inherited showPopup with a 0.75 scale factor.
 * ListRewardStrategy creates it for items of type 1.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRewardStrategy extends PopupAction {


    public JsonRewardStrategy(Activity activity, AdInfo rewardModel, AdItem item) {
        super(activity, rewardModel, item);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or empty name or amount makes the
     * action unavailable. A name of " " still passes.
     */
    @Override
    public boolean isAvailable() {
        // 必须有奖励相关数据
        return !TextUtils.isEmpty(rewardName) && !TextUtils.isEmpty(rewardAmount);
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        // Bypasses the base show and goes straight to showPopup.
        return showPopup(callback);
    }

    @Override
    protected float getScaleFactor() {
        return 0.75f;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String buildJson() {
        // The keys are the reward name, reward amount and custom title, in that order. org.json
        // drops a key whose value is null, so an unset custom title is simply left out.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{24746, 216, 207, 221, 203, 216, 206, 245, 196, 203, 199, 207}), rewardName);
            json.put(decrypt_string.decrypt(new int[]{65349, 55, 32, 50, 36, 55, 33, 26, 36, 40, 42, 48, 43, 49}), rewardAmount);
            json.put(decrypt_string.decrypt(new int[]{15193, 60, 33, 45, 43, 56, 6, 48, 55, 63, 54}), customTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
