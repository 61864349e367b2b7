/*
 * Tries the configured ad items in order, wraps each type-1 item in a JsonRewardStrategy, and
 * returns the first successful result. Before each attempt, this action's reward name, amount,
 * title, extra info and extra params are copied into the delegate. The delegate is kept in a field
 * so buildJson and setExtraInfo can still reach it after show.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import java.util.ArrayList;

public class ListRewardStrategy extends PopupAction {

    /**
     * The most recently created item strategy; it stays null until show meets a type-1 item.
     */
    PopupAction delegate;

    public ListRewardStrategy(Activity activity, AdInfo rewardModel) {
        super(activity, rewardModel);
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        ArrayList<AdItem> list = AdExtraConfig.getItems(rewardModel);
        String message = decrypt_string.decrypt(new int[]{14037});
        // A null list, an empty list and a list with no successful item all return the same
        // failure result.
        if (list == null) {
            return new ActionResult(false, 0, message);
        }
        ActionResult result;
        for (AdItem item : list) {
            if (item.getType() == 1) {
                delegate = new JsonRewardStrategy(activity, rewardModel, item);
            }
            if (delegate != null) {
                delegate.setRewardAmount(rewardAmount);
                delegate.setRewardName(rewardName);
                delegate.setCustomTitle(customTitle);
                delegate.setExtraInfo(getExtraInfo());
                delegate.putExtraParams(extraParams);
                // The first success ends the loop, and later items are not tried.
                result = delegate.show(callback);
                if (result.isSuccess()) {
                    return result;
                }
            }
        }
        return new ActionResult(false, 0, message);
    }

    @Override
    public String buildJson() {
        // Returns null until show has created a delegate.
        return delegate == null ? null : delegate.buildJson();
    }

    @Override
    public void setExtraInfo(String ext) {
        // The value is stored here first, so a delegate created later in show picks it up through
        // getExtraInfo. An existing delegate is also updated directly.
        super.setExtraInfo(ext);
        if (delegate == null) return;
        delegate.setExtraInfo(ext);
    }
}
