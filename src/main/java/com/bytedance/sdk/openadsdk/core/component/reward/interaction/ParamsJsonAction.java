/*
 * Template popup that shows a reward amount and name, both given from outside through the base
 * setters. It is available only when the ad's reward is enabled, the amount parses as a nonzero
 * integer and a name is present. buildJson packs a title built from the ad name, the amount, the
 * reward name and the raw name into the template's data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用动态模板弹出奖励数量与奖励名称。
 */
public class ParamsJsonAction extends PopupAction {

  ParamsJsonAction(Activity activity, AdInfo rewardModel, AdItem responseData) {
    super(activity, rewardModel, responseData);
  }

  @Override
  public boolean isAvailable() {
    if (!AdConfig3.isRewardEnabled(rewardModel)) {
      return false;
    }
    try {
      // A null or non-numeric amount throws here and counts as unavailable; "0" gives false, while
      // "10" goes on to the name check.
      if (Integer.parseInt(rewardAmount) == 0) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    // Once the amount has parsed it cannot be empty, so this check turns on the reward name.
    return !TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(rewardName);
  }

  @Override public ActionResult show(RewardCallback callback) {
    return showPopup(callback);
  }

  /**
   * Used by applyLayout only when the popup style is 2.
   */
  @Override protected float getScaleFactor() {
    return 0.75f;
  }

  @Override public String buildJson() {
    JSONObject object = new JSONObject();
    try {
      // The title wraps the ad name in fixed strings; the amount goes in as the string it was set
      // to.
      object.put(decrypt_string.decrypt(new int[]{42805, 84, 89, 80, 71, 65, 106, 65, 92, 65, 89, 80}), decrypt_string.decrypt(new int[]{57970, 105621, 105631, 93104, 103801, 82}) + name + decrypt_string.decrypt(new int[]{13516, 191, 236, 91939, 112507, 93019, 93594, 91773}));
      object.put(decrypt_string.decrypt(new int[]{14591, 145, 138, 146, 157, 154, 141}), rewardAmount);
      object.put(decrypt_string.decrypt(new int[]{20761, 119, 108, 116, 123, 124, 107, 70, 108, 119, 112, 109}), rewardName);
      object.put(decrypt_string.decrypt(new int[]{64563, 65, 86, 94, 82, 90, 93, 108, 71, 90, 94, 86}), name);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  @Override public int getType() {
    return 2;
  }
}
