/*
 * Parses one slot of the ad configuration: its id, type, size, timing and enable flag, plus three
 * separate arrays of AdItem entries for regular, banner and native use. Each item is built with
 * this slot's id as its key, and items that pass FeatureGate.isOkStatus are recorded in a
 * package-name-to-key map that AdConfig merges across slots. All fields are final and set in the
 * constructor, though the lists and map the getters return are the live objects.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FeatureGate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSlot {
  private final String slotId;
  private final int slotType;
  private final int width;
  private final int maxDuration;
  private final int layoutType;
  private final int minCount;
  private final int enabledFlag;
  private final int refreshSeconds;
  private final int height;
  private final HashMap<String, String> lookupMap;
  private final List<AdItem> items;
  private final List<AdItem> bannerItems;
  private final List<AdItem> nativeItems;

  public AdSlot(JSONObject slotJson) {
    slotId = slotJson.optString(decrypt_string.decrypt(new int[]{40197, 104, 96, 97, 108, 100, 113, 108, 106, 107, 90, 108, 97}));
    slotType = slotJson.optInt(decrypt_string.decrypt(new int[]{30504, 92, 71, 92, 73, 68, 119, 92, 65, 69, 77, 71, 93, 92}));
    width = slotJson.optInt(decrypt_string.decrypt(new int[]{52654, 194, 207, 215, 203, 220, 241, 218, 199, 195, 203, 193, 219, 218}));
    maxDuration = slotJson.optInt(decrypt_string.decrypt(new int[]{41833, 11, 0, 13, 13, 0, 7, 14, 54, 29, 0, 4, 12, 6, 28, 29}));
    layoutType = slotJson.optInt(decrypt_string.decrypt(new int[]{32611, 16, 81, 16, 60, 15, 12, 2, 7, 60, 2, 7, 60, 23, 10, 14, 6, 12, 22, 23}));
    // The count is clamped to at least 1 whether the key is missing or holds 0 or a negative
    // number; for example, -3 becomes max(-3, 1) = 1 and 4 stays 4.
    minCount = Math.max(slotJson.optInt(decrypt_string.decrypt(new int[]{1665, 241, 224, 243, 224, 237, 237, 228, 237, 222, 226, 238, 244, 239, 245}), 1), 1);
    enabledFlag = slotJson.optInt(decrypt_string.decrypt(new int[]{62858, 227, 249, 213, 250, 235, 248, 235, 230, 230, 239, 230}));
    refreshSeconds = slotJson.optInt(decrypt_string.decrypt(new int[]{33030, 99, 126, 118, 89, 97, 116, 105, 115, 118, 89, 111, 98}));
    height = slotJson.optInt(decrypt_string.decrypt(new int[]{58053, 163, 169, 170, 178, 154, 162, 183, 170, 176, 181, 154, 172, 161}));
    // lookupMap and the fields parseItems reads (slotId, refreshSeconds, height) must be set
    // before the three parseItems calls, because each new item is built from those values and
    // registered into the map.
    lookupMap = new HashMap<String, String>();
    // Regular items are built with clickable false, while banner and native items get true for
    // that flag.
    items = parseItems(slotJson, false, decrypt_string.decrypt(new int[]{50095, 216, 206, 219, 202, 221, 201, 206, 195, 195, 240, 204, 192, 193, 201, 198, 200}));
    bannerItems = parseItems(slotJson, true, decrypt_string.decrypt(new int[]{6398, 156, 151, 154, 154, 151, 144, 153, 161, 157, 145, 144, 152, 151, 153}));
    nativeItems = parseItems(slotJson, true, decrypt_string.decrypt(new int[]{64001, 114, 51, 114, 94, 99, 104, 101, 101, 104, 111, 102, 94, 98, 110, 111, 103, 104, 102}));
  }

  private List<AdItem> parseItems(JSONObject slotJson, boolean isShowItem, String name) {
    List<AdItem> itemList = new ArrayList<AdItem>();
    JSONArray arr = slotJson.optJSONArray(name);
    if (arr == null || arr.length() <= 0) {
      return itemList;
    }

    for (int i = 0; i < arr.length(); i++) {
      // The item receives slotId as its key, refreshSeconds as its weight and height as its
      // bidFloor, and is added to the list in array order.
      AdItem item = new AdItem(arr.optJSONObject(i), slotId, isShowItem, refreshSeconds, height);
      itemList.add(item);
      registerItem(item);
    }
    return itemList;
  }

  private void registerItem(AdItem item) {
    // Items failing the gate are still kept in the returned list; they are only left out of the
    // lookup map.
    if (!FeatureGate.isOkStatus(item)) {
      return;
    }
    // Later items with the same package name overwrite earlier ones; since every key passed in is
    // slotId, the map ends up pointing each package name at this slot's id.
    lookupMap.put(item.getPkgName(), item.getKey());
  }

  public int getMaxDuration() {
    return maxDuration;
  }

  public List<AdItem> getBannerItems() {
    return bannerItems;
  }

  public int getRefreshSeconds() {
    return refreshSeconds;
  }

  public int getWidth() {
    return width;
  }

  public String getSlotId() {
    return slotId;
  }

  public int getMinCount() {
    return minCount;
  }

  public List<AdItem> getNativeItems() {
    return nativeItems;
  }

  public int getLayoutType() {
    return layoutType;
  }

  public int getSlotType() {
    return slotType;
  }

  public List<AdItem> getItems() {
    return items;
  }

  public HashMap<String, String> getLookupMap() {
    return lookupMap;
  }

  public boolean isEnabled() {
    // Only an exact value of 1 counts as enabled; a missing key reads as 0.
    return enabledFlag == 1;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{61465, 116, 124, 125, 112, 120, 109, 112, 118, 119, 80, 125, 35, 57}) + slotId + decrypt_string.decrypt(new int[]{719, 227, 239, 187, 166, 162, 170, 160, 186, 187, 245, 239}) + slotType + decrypt_string.decrypt(new int[]{4725, 89, 85, 22, 26, 27, 19, 28, 18, 6, 79, 85}));
    // Only the regular items are listed; banner and native items are left out of the string.
    for (AdItem item : items) {
      sb.append(decrypt_string.decrypt(new int[]{6887, 237, 199, 199, 199})).append(item);
    }
    return sb.toString();
  }
}
