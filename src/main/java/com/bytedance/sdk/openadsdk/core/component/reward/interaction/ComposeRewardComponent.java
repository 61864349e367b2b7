/*
 * Tries, in list order, the concrete popup components described by the ad list for the shared
 * reward model, and returns the first result that succeeds. show maps each item's type code to a
 * component class and copies this object's state into it before showing it. activeComponent keeps
 * the component last tried, and setCustomTitle and buildJson forward to it, so buildJson only has
 * something to work on after show has run.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeRewardComponent extends PopupAction {
    /**
     * Overwritten on every loop pass. After a success it is the component that succeeded; after an
     * overall failure it is the last one tried, or null if that item's type was unknown or the
     * list was null.
     */
    PopupAction activeComponent;

    public ComposeRewardComponent(Activity activity, AdInfo content) {
        super(activity, content);
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        // A null list skips the loop and goes straight to the failure result.
        ArrayList<AdItem> components = AdConfig3.getAdList(rewardModel);
        if (components != null) {
            for (AdItem item : components) {
                // The codes match the getType values the child classes report, for example 1 for
                // BasicRewardComponent, 3 for ProgressRewardComponent and 4 for
                // SimpleRewardComponent.
                switch (item.getType()) {
                    case 6:
                        activeComponent = new CountdownAction(activity, rewardModel, item);
                        break;
                    case 5:
                        activeComponent = new ValueRewardAction(activity, rewardModel, item);
                        break;
                    case 4:
                        activeComponent = new SimpleRewardComponent(activity, rewardModel, item);
                        break;
                    case 3:
                        activeComponent = new ProgressRewardComponent(activity, rewardModel, item);
                        break;
                    case 2:
                        activeComponent = new ParamsJsonAction(activity, rewardModel, item);
                        break;
                    case 1:
                        activeComponent = new BasicRewardComponent(activity, rewardModel, item);
                        break;
                    default:
                        activeComponent = null;
                        break;
                }

                // The state is copied before show so that child checks such as
                // SimpleRewardComponent's ready flag and ProgressRewardComponent's progress bound
                // see this composite's values.
                if (activeComponent != null) {
                    activeComponent.setSkippable(skippable);
                    activeComponent.setAmount(amount);
                    activeComponent.setProgress(progress);
                    activeComponent.setExtra(extra);
                    activeComponent.setRewardAmount(rewardAmount);
                    activeComponent.setRewardName(rewardName);
                    activeComponent.setReady(ready);
                    activeComponent.setInfo(info);
                    activeComponent.putExtraParams(extraParams);
                    activeComponent.setCustomTitle(getDisplayTitle());

                    // The first success wins and later items are never built. For items of type 4
                    // then 1, if the type-4 result is not a success, a type-1 component is created
                    // and shown next.
                    ActionResult result = activeComponent.show(callback);
                    if (result.isSuccess()) {
                        return result;
                    }
                }
            }
        }

        // Returned when the list is null or empty or no child succeeded, with code 0.
        return new ActionResult(false, 0, decrypt_string.decrypt(new int[]{19055}));
    }

    @Override
    public void setCustomTitle(String title) {
        // The title is always stored on this object; the child exists only once show has created
        // it, and show also passes getDisplayTitle into each new child.
        super.setCustomTitle(title);
        if (activeComponent == null) {
            return;
        }

        activeComponent.setCustomTitle(title);
    }

    @Override
    public String buildJson() {
        // Null before show, or when the last item had an unknown type.
        if (activeComponent == null) {
            return null;
        }
        String json = activeComponent.buildJson();

        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            // Child output that does not parse as a JSON object is handed back unchanged.
            return json;
        }

        try {
            // Adds the info flag under one extra key. If the put fails, the child's unmodified
            // JSON is returned instead.
            data.put(decrypt_string.decrypt(new int[]{32146, 251, 225, 205, 252, 247, 247, 246, 205, 241, 254, 251, 241,
                    249}), info);
            return data.toString();
        } catch (JSONException e) {
            return json;
        }
    }
}
