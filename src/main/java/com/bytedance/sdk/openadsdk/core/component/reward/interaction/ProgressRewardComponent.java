/*
 * Type-3 component that grants a fixed reward value per step up to a maximum count, both read from
 * the item's payload when it is constructed. It is offered only while both are positive, progress
 * is below the maximum, and the response data is not yet marked selected. Once the reward is ready
 * it reports the value through onProgress, marks the response selected so it is not offered again,
 * and then confirms.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressRewardComponent extends PopupAction {
    /**
     * Stays 0 when there is no response data or payload, and optInt also gives 0 for a missing
     * key; either case makes isAvailable false.
     */
    private int rewardValue;
    private int maxTimes;

    ProgressRewardComponent(Activity activity, AdInfo content, AdItem item) {
        super(activity, content, item);

        if (responseData != null) {
            JSONObject json = responseData.getPayload();
            if (json != null) {
                rewardValue = json.optInt(decrypt_string.decrypt(new int[]{26048, 178, 165, 164, 181, 163, 165, 159,
                        180, 169, 173, 165}));
                maxTimes = json.optInt(decrypt_string.decrypt(new int[]{20998, 116, 99, 98, 115, 101, 99, 89, 98, 115,
                        116, 103, 114, 111, 105, 104}));
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // The selected flag is set in onRewardReady, so once this reward has been granted the
        // component is no longer offered for the same response data.
        if (responseData != null && responseData.getSelected()) return false;
        // With rewardValue 10 and maxTimes 3, progress 2 is available but progress 3 is not.
        return this.rewardValue > 0
                && this.maxTimes > 0
                && this.progress < maxTimes;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        return showPopup(callback);
    }

    @Override
    protected void onRewardReady(RewardCallback callback) {
        // The order is: report the value, mark the response selected, then confirm, so isAvailable
        // is already false by the time onConfirm runs.
        if (callback != null)
            callback.onProgress(rewardValue);
        responseData.setSelected(true);
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    protected float getScaleFactor() {
        return 0.75f;
    }

    /**
     * Left empty, so nothing is done to the dialog before it is shown.
     */
    @Override
    protected void onBeforeShow(RewardDialog dialog) {

    }

    @Override
    public String buildJson() {
        JSONObject data = new JSONObject();
        try {
            data.put(decrypt_string.decrypt(new int[]{43722, 171, 166, 175, 184, 190, 149, 190, 163, 190, 166, 175}),
                    decrypt_string.decrypt(new int[]{22889, 80132, 68853, 121566, 67326, 68553, 117110, 76560, 81450}));
            // The value is written as a string: rewardValue followed by an encoded suffix.
            data.put(decrypt_string.decrypt(new int[]{38035, 225, 246, 247, 230, 240, 246, 204, 231, 250, 254, 246}),
                    rewardValue + decrypt_string.decrypt(new int[]{9433, 170}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
