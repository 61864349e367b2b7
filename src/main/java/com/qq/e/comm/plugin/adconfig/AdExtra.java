/*
 * Holds display data for one extra ad element (title, icon and link urls, duration, delay, sort
 * index) read from a JSON object, plus a raw JSON array of items whose text values are pulled out
 * on demand by getItemTexts.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdExtra {
  private int sortIndex;

  private String iconUrl;
  private String title;
  private int duration;
  private int delay;

  private String linkUrl;
  private JSONArray itemArray;

  public AdExtra(JSONObject extraJson) {
    // With null input every field keeps its Java default, so sortIndex is 0 here rather than the
    // -1 used for a missing key.
    if (extraJson == null) {
      return;
    }
    // optInt falls back to -1 when the key is missing or not numeric, which keeps an absent index
    // apart from an explicit 0.
    sortIndex = extraJson.optInt(decrypt_string.decrypt(new int[]{2942, 12, 27, 10}), -1);
    extraJson.optString(decrypt_string.decrypt(new int[]{55813, 104, 118, 98}));
    title = extraJson.optString(decrypt_string.decrypt(new int[]{54094, 62, 47, 55, 34, 33, 47, 42}));
    duration = extraJson.optInt(decrypt_string.decrypt(new int[]{56593, 116, 114, 97, 124}));
    extraJson.optString(decrypt_string.decrypt(new int[]{58674, 66, 94, 83, 81, 87, 95, 87, 92, 70, 109, 91, 86}));
    delay = extraJson.optInt(decrypt_string.decrypt(new int[]{16235, 10, 15, 5, 14, 31, 52, 2, 15}));
    iconUrl = extraJson.optString(decrypt_string.decrypt(new int[]{47155, 93, 70, 65, 95}));
    linkUrl = extraJson.optString(decrypt_string.decrypt(new int[]{12259, 143, 150, 145, 143}));
    extraJson.optString(decrypt_string.decrypt(new int[]{21970, 160, 183, 163, 167, 183, 161, 166, 141, 187, 182}));
    itemArray = extraJson.optJSONArray(decrypt_string.decrypt(new int[]{52136, 204, 205, 220, 201, 193, 196, 219}));
  }

  public int getDelay() {
    return delay;
  }

  public JSONArray getItemArray() {
    return itemArray;
  }

  public int getDuration() {
    return duration;
  }

  /**
   * Builds a fresh list on each call, reading one string per array entry in array order; a missing
   * or empty array gives an empty list, never null.
   */
  public List<String> getItemTexts() {
    List<String> list = new ArrayList<String>();
    if (itemArray != null && itemArray.length() > 0) {
      for (int i = 0; i < itemArray.length(); i++) {
        list.add(itemArray.optJSONObject(i).optString(decrypt_string.decrypt(new int[]{4792, 212, 205, 202, 212})));
      }
    }
    return list;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public String getTitle() {
    return title;
  }

  public int getSortIndex() {
    return sortIndex;
  }

  public String getIconUrl() {
    return iconUrl;
  }
}
