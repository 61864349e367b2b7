/*
 * Parses a nested JSON object of keyed entries into a map of ItemConfig values, keeping only
 * entries that pass isValid, and toJson writes the map back under a single key. The static lookups
 * take an AdInfo, fetch its ItemConfigs and read one entry by key. They return 0 or a fixed string
 * when the AdInfo, its configs or the entry is missing. hasItem combines the presence check with a
 * non-empty URL from getItemUrl. Each ItemConfig reads four fields in order and stops at the first
 * failure, while its toJson turns any JSON error into a RuntimeException that the outer toJson
 * catches.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品配置信息封装类
 * 构造时从JSON解析
 * ToJson是将其装回去
 */
public class ItemConfigs {

    /**
     * Construction fills this only with entries that passed isValid. Because the map is public, it
     * can later be changed without that check.
     */
    public Map<String, ItemConfig> items = new HashMap<>();

    public ItemConfigs(JSONObject json) {
        try {
            JSONObject objItems = json.optJSONObject(decrypt_string.decrypt(new int[]{35977, 250, 252, 235, 214, 234, 230, 231, 255, 236, 251, 253, 214, 229, 224, 231, 226}));
            if (objItems != null) {
                Iterator<String> iterator = objItems.keys();
                while (iterator.hasNext()) {//以遍历到的key保存有效的配置
                    String key = iterator.next();
                    // A non-object value gives null here. ItemConfig then fails in its first step
                    // and its own catch absorbs it, leaving type 0 and url null, so isValid drops
                    // the entry.
                    ItemConfig item = new ItemConfig(objItems.optJSONObject(key));
                    if (item.isValid()) {
                        items.put(key, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toJson(JSONObject json) {
        try {
            JSONObject objItems = new JSONObject();
            for (Map.Entry<String, ItemConfig> entry : items.entrySet()) {
                // A RuntimeException from ItemConfig.toJson lands in the catch below, so nothing
                // is attached to json.
                objItems.put(entry.getKey(), entry.getValue().toJson());
            }
            json.put(decrypt_string.decrypt(new int[]{29251, 48, 54, 33, 28, 32, 44, 45, 53, 38, 49, 55, 28, 47, 42, 45, 40}), objItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ItemConfigs getItemMap(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getItemConfigs();
    }

    public static boolean hasItem(AdInfo adInfo, String key) {
        ItemConfigs itemConfigs = getItemMap(adInfo);
        if (itemConfigs == null) {
            return false;
        }
        if (!itemConfigs.items.containsKey(key)) {
            return false;
        }
        // A type-3 entry can be stored with only desc, so its URL may be empty and hasItem reports
        // false for it.
        return !TextUtils.isEmpty(getItemUrl(adInfo, key));
    }

    public static int getItemType(AdInfo adInfo, String key) {
        ItemConfigs itemConfigs = getItemMap(adInfo);
        if (itemConfigs == null) {
            return 0;
        }
        ItemConfig itemConfig = itemConfigs.items.get(key);
        if (itemConfig == null) {
            return 0;
        }
        return itemConfig.type;
    }

    public static String getItemUrl(AdInfo adInfo, String key) {
        ItemConfigs itemConfigs = getItemMap(adInfo);
        if (itemConfigs == null) {
            // Every missing-config or missing-key path returns a fixed string rather than null,
            // whereas a stored entry may return null if that field was never read.
            return decrypt_string.decrypt(new int[]{26604});
        }
        ItemConfig itemConfig = itemConfigs.items.get(key);
        if (itemConfig == null) {
            return decrypt_string.decrypt(new int[]{26604});
        }
        return itemConfig.url;
    }

    public static String getItemLabel(AdInfo adInfo, String key) {
        ItemConfigs itemConfigs = getItemMap(adInfo);
        if (itemConfigs == null) {
            return decrypt_string.decrypt(new int[]{14618});
        }
        ItemConfig itemConfig = itemConfigs.items.get(key);
        if (itemConfig == null) {
            return decrypt_string.decrypt(new int[]{14618});
        }
        return itemConfig.label;
    }

    public static String getItemDesc(AdInfo adInfo, String key) {
        ItemConfigs itemConfigs = getItemMap(adInfo);
        if (itemConfigs == null) {
            return decrypt_string.decrypt(new int[]{26238});
        }
        ItemConfig itemConfig = itemConfigs.items.get(key);
        if (itemConfig == null) {
            return decrypt_string.decrypt(new int[]{26238});
        }
        return itemConfig.desc;
    }

    private static class ItemConfig {

        public int type;
        public String url;
        public String label;
        public String desc;

        /**
         * Each field is read in its own try. A failure returns early, leaving the fields not yet
         * read at their defaults (0 or null).
         */
        public ItemConfig(JSONObject json) {
            try {
                type = json.optInt(decrypt_string.decrypt(new int[]{42551, 67, 78, 71, 82}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                url = json.optString(decrypt_string.decrypt(new int[]{1799, 114, 117, 107}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                label = json.optString(decrypt_string.decrypt(new int[]{23183, 255, 230, 235}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                desc = json.optString(decrypt_string.decrypt(new int[]{61088, 197, 195, 207, 205, 255, 204, 201, 214, 197, 255, 208, 193, 210, 193, 205, 211}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        /**
         * Any JSONException is rethrown unchecked, so one failed put aborts the whole object.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(decrypt_string.decrypt(new int[]{12021, 129, 140, 133, 144}), type);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{35636, 65, 70, 88}), url);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{53816, 72, 81, 92}), label);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{33028, 97, 103, 107, 105, 91, 104, 109, 114, 97, 91, 116, 101, 118, 101, 105, 119}), desc);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return json;
        }

        public boolean isValid() {
            // Type 3 is valid with a non-empty desc. Every other type needs a non-empty url, so
            // type 1 with only desc is rejected.
            if (3 == type) {
                return !TextUtils.isEmpty(desc);
            } else {
                return !TextUtils.isEmpty(url);
            }
        }
    }


}
