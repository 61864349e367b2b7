/*
 * Template popup that shows the value from the ad model's value holder. It is offered only when
 * that value is non-null, non-empty and not equal to one fixed string. buildJson supplies the raw
 * value plus a flag telling whether it parses as a nonzero number.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.bytedance.sdk.openadsdk.core.settings2.ValueHolder;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用动态模板弹出激励价值信息。
 */
public class ValueRewardAction extends PopupAction {
  private String value;

  ValueRewardAction(Activity activity, AdInfo rewardModel, AdItem responseData) {
    super(activity, rewardModel, responseData);
    // Unlike the base constructor, this needs a non-null rewardModel.
    ValueHolder valueModel = rewardModel.getValueHolder();
    if (valueModel != null) {
      value = valueModel.getValue();
    }
  }

  @Override
  public boolean isAvailable() {
    // The null check comes first so that equals cannot throw.
    if (value == null || value.equals(decrypt_string.decrypt(new int[]{9048, 104}))) {
      return false;
    }
    return !TextUtils.isEmpty(value);
  }

  @Override public PopupAction.ActionResult show(RewardCallback callback) {
    return showPopup(callback);
  }

  @Override protected float getScaleFactor() {
    // Used by applyLayout only when the popup style is 2.
    return 0.6f;
  }

  @Override public String buildJson() {
    JSONObject object = new JSONObject();
    try {
      object.put(decrypt_string.decrypt(new int[]{18826, 248, 239, 238, 213, 250, 235, 233, 225, 213, 235, 231, 229, 255, 228, 254}), value);
      // For example, "0.0" gives false, "2.5" gives true, and text that is not a number stays
      // false.
      boolean isNonZeroValue = false;
      try {
        double num = Double.parseDouble(value);
        if (num != 0) {
          isNonZeroValue = true;
        }
      } catch (NumberFormatException ignored) {
      }
      object.put(decrypt_string.decrypt(new int[]{9104, 249, 227, 207, 244, 249, 227, 224, 252, 241, 233, 207, 229, 254, 249, 228}), isNonZeroValue);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * showPopup puts this code into its success result.
   */
  @Override public int getType() {
    return 5;
  }
}
