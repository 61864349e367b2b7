/*
 * Parses an ad configuration JSON object into a name, url, timeout and a list of AdSlot objects,
 * one per entry of an array in the JSON. As each slot is parsed, its lookup map is merged into one
 * config-wide map, so a package name found in several slots keeps the value from the last slot in
 * array order. All fields are filled once in the constructor and afterwards only read through
 * getters.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
  private String name;
  /**
   * The 30000 default survives only when the constructor gets null; for a non-null object optInt
   * overwrites it, with 0 when the key is absent.
   */
  private int timeout = 30000;
  private String url;
  private HashMap<String, String> lookupMap;
  private List<AdSlot> slots;

  public AdConfig(JSONObject configJson) {
    // A null argument leaves lookupMap and slots null as well, so callers of those getters must
    // handle null.
    if (configJson != null) {
      name = configJson.optString(decrypt_string.decrypt(new int[]{25702, 16, 3, 20, 21, 15, 9, 8}));
      url = configJson.optString(decrypt_string.decrypt(new int[]{22503, 148, 146, 142, 131}));
      timeout = configJson.optInt(decrypt_string.decrypt(new int[]{22765, 152, 157, 137, 140, 153, 136, 178, 132, 131, 153, 136, 159, 155, 140, 129}));
      lookupMap = new HashMap<String, String>();
      slots = new ArrayList<AdSlot>();
      JSONArray arr = configJson.optJSONArray(decrypt_string.decrypt(new int[]{65334, 91, 83, 82, 95, 87, 66, 95, 89, 88, 105, 90, 95, 69, 66}));
      if (arr != null && arr.length() > 0) {
        for (int i = 0; i < arr.length(); i++) {
          AdSlot slot = new AdSlot(arr.optJSONObject(i));
          slots.add(slot);
          lookupMap.putAll(slot.getLookupMap());
        }
      }
    }
  }

  public String getName() {
    return name;
  }

  public List<AdSlot> getSlots() {
    return slots;
  }

  public String getUrl() {
    return url;
  }

  public int getTimeout() {
    return timeout;
  }

  public HashMap<String, String> getLookupMap() {
    return lookupMap;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{6104, 174, 189, 170, 171, 177, 183, 182, 226, 248}) + name + decrypt_string.decrypt(new int[]{22697, 133, 137, 220, 217, 205, 200, 221, 204, 224, 199, 221, 204, 219, 223, 200, 197, 147, 137}) + timeout + decrypt_string.decrypt(new int[]{11510, 218, 214, 155, 147, 146, 159, 151, 130, 159, 153, 152, 169, 154, 159, 133, 130, 204}));
    // A null slot list is swapped for an empty one so toString still works on a config built from
    // null.
    for (AdSlot slot : slots != null ? slots : new ArrayList<AdSlot>()) {
      sb.append(decrypt_string.decrypt(new int[]{1543, 13})).append(slot);
    }
    return sb.toString();
  }
}
