/*
 * Reads a countdown object from the ad item's payload into a count, a limit and two texts, and
 * offers itself only when both numbers are nonzero. Showing goes through the base class's template
 * popup. buildJson turns the four values into the data the template is bound to: the limit is
 * wrapped in fixed strings, and a combined subtitle is picked by which of the texts are present.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用动态模板弹出计数类激励信息。
 */
public class CountdownAction extends PopupAction {

  /**
   * Stays 0 when the payload or its nested object is missing, and optInt also gives 0 for an
   * absent or non-numeric key; a 0 in either number turns the action off.
   */
  private int count;
  private int limit;
  private String text;
  private String subText;

  CountdownAction(Activity activity, AdInfo rewardModel, AdItem responseData) {
    super(activity, rewardModel, responseData);
    JSONObject json = responseData.getPayload();
    if (json != null) {
      // optJSONObject gives null when the key is absent or not an object, which leaves all four
      // fields at their defaults.
      JSONObject countdown = json.optJSONObject(decrypt_string.decrypt(new int[]{48754, 17, 29, 7, 2, 29, 28}));
      if (countdown != null) {
        count = countdown.optInt(decrypt_string.decrypt(new int[]{36438, 55, 59, 57, 35, 56, 34}));
        limit = countdown.optInt(decrypt_string.decrypt(new int[]{8178, 134, 154, 128, 151, 129, 154, 157, 158, 150}));
        // optString gives an empty string, not null, for a missing key, so buildJson's emptiness
        // checks treat such a field as absent.
        text = countdown.optString(decrypt_string.decrypt(new int[]{25906, 65, 70, 83, 64, 70, 109, 70, 91, 95, 87}));
        subText = countdown.optString(decrypt_string.decrypt(new int[]{59018, 239, 242, 250, 227, 248, 239, 213, 254, 227, 231, 239}));
      }
    }
  }

  @Override public boolean isAvailable() {
    if (count == 0) return false;
    return limit != 0;
  }

  @Override public PopupAction.ActionResult show(RewardCallback callback) {
    return showPopup(callback);
  }

  @Override public String buildJson() {
    JSONObject object = new JSONObject();
    try {
      object.put(decrypt_string.decrypt(new int[]{22471, 166, 170, 168, 178, 169, 179}), count);
      object.put(decrypt_string.decrypt(new int[]{51418, 174, 178, 168, 191, 169, 178, 181, 182, 190}), decrypt_string.decrypt(new int[]{24835, 69602}) + limit + decrypt_string.decrypt(new int[]{64235, 109480, 108804, 102339}));
      String subTextResult;
      // Four cases: no texts give one fixed wording; a single text gets a fixed prefix; both texts
      // give prefix, text, separator and subText in that order.
      if (TextUtils.isEmpty(text)) {
        if (TextUtils.isEmpty(subText)) {
          subTextResult = decrypt_string.decrypt(new int[]{41958, 80736, 127024, 130229, 116227, 77457, 213, 214, 127456, 79737, 127587, 115951, 116398});
        } else {
          subTextResult = decrypt_string.decrypt(new int[]{65123, 104810, 105259, 104828, 98192}) + subText;
        }
      } else if (TextUtils.isEmpty(subText)) {
        subTextResult = decrypt_string.decrypt(new int[]{65123, 104810, 105259, 104828, 98192}) + text;
      } else {
        subTextResult = decrypt_string.decrypt(new int[]{25310, 67031, 67478, 67009}) + text + decrypt_string.decrypt(new int[]{41129, 74074}) + subText;
      }
      // The raw text is sent unchanged under its own key, next to the combined subtitle.
      object.put(decrypt_string.decrypt(new int[]{55519, 172, 171, 190, 173, 171, 128, 171, 182, 178, 186}), text);
      object.put(decrypt_string.decrypt(new int[]{56255, 218, 199, 207, 214, 205, 218, 224, 203, 218, 199, 203}), subTextResult);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * Used by applyLayout only when the popup style is 2.
   */
  @Override protected float getScaleFactor() {
    return 0.55f;
  }

  @Override public int getType() {
    return 6;
  }
}
