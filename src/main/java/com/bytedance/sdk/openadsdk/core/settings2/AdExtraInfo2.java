/*
 * Models one ad configuration record: flags and strings, a raw items array, a level, and two
 * optional nested objects, Config (an id, label and min/max range) and Size (width and height).
 * The static parse methods read each value with JSONObject's opt getters, so absent keys fall back
 * to defaults instead of throwing, and a missing nested object leaves its field null. toJson
 * rebuilds a JSONObject from the current fields, delegating to the nested toJson methods only when
 * those objects exist. The getters expose the parsed values unchanged, and isPreloadable combines
 * two of them.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdExtraInfo2 {
    private String name;
    private boolean enabled;
    private boolean preload;
    private String code;
    private String url;
    private String desc;
    private JSONArray items;
    private int level;
    /**
     * Null when the source JSON has no object under the config key; toJson then leaves that key
     * out.
     */
    private Config config;
    private Size size;

    public static class Config {
        String id;
        String label;
        double minValue;
        /**
         * Both bounds are read with optDouble, so a missing or non-numeric value becomes NaN.
         */
        double maxValue;

        public static Config parse(JSONObject json) {
            // Null input gives null rather than an empty Config, and AdExtraInfo2.parse stores
            // that result directly.
            if (json == null) {
                return null;
            }
            Config config = new Config();
            config.id = json.optString(decrypt_string.decrypt(new int[]{18286, 26, 7, 26, 2, 11}));
            config.label = json.optString(decrypt_string.decrypt(new int[]{46538, 163, 167, 171, 173, 175}));
            config.minValue = json.optDouble(decrypt_string.decrypt(new int[]{11824, 64, 66, 89, 83, 85}));
            // The four fields are read independently, so a partly filled object still yields a
            // Config.
            config.maxValue = json.optDouble(decrypt_string.decrypt(new int[]{14454, 25, 4, 31, 17, 31, 24, 41, 6, 4, 31, 21, 19}));
            return config;
        }

        public String getId() {
            return this.id;
        }

        public String getLabel() {
            return this.label;
        }

        public double getMaxValue() {
            return this.maxValue;
        }

        public double getMinValue() {
            return this.minValue;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{42360, 12, 17, 12, 20, 29}), this.id);
                jsonObject.put(decrypt_string.decrypt(new int[]{17534, 23, 19, 31, 25, 27}), this.label);
                // JSONObject.put rejects NaN with a JSONException; the empty catch swallows it, so
                // a missing minimum also keeps maxValue out of the result, while id and label are
                // already written.
                jsonObject.put(decrypt_string.decrypt(new int[]{45520, 160, 162, 185, 179, 181}), this.minValue);
                jsonObject.put(decrypt_string.decrypt(new int[]{32579, 44, 49, 42, 36, 42, 45, 28, 51, 49, 42, 32, 38}), this.maxValue);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }

    public static class Size {
        int width;
        int height;

        public static Size parse(JSONObject json) {
            // Mirrors Config.parse: null in, null out, and a missing width or height defaults to
            // 0.
            if (json == null) {
                return null;
            }
            Size size = new Size();
            size.width = json.optInt(decrypt_string.decrypt(new int[]{11543, 118, 122, 120, 98, 121, 99}));
            size.height = json.optInt(decrypt_string.decrypt(new int[]{24052, 128, 156, 134, 145, 135, 156, 155, 152, 144}));
            return size;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{21281, 64, 76, 78, 84, 79, 85}), this.width);
                jsonObject.put(decrypt_string.decrypt(new int[]{34369, 53, 41, 51, 36, 50, 41, 46, 45, 37}), this.height);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }

    public static AdExtraInfo2 parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdExtraInfo2 extra = new AdExtraInfo2();
        extra.name = json.optString(decrypt_string.decrypt(new int[]{62964, 132, 134, 155, 153, 155, 128, 157, 155, 154, 171, 157, 144}));
        // Both booleans default to false when the key is absent or holds no boolean value.
        extra.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{35699, 26, 0, 44, 0, 26, 31, 22, 29, 7, 44, 18, 6, 7, 27}), false);
        extra.preload = json.optBoolean(decrypt_string.decrypt(new int[]{6457, 92, 87, 88, 91, 85, 92, 102, 73, 85, 88, 64, 88, 91, 85, 92, 102, 88, 76, 77, 81}), false);
        extra.code = json.optString(decrypt_string.decrypt(new int[]{36642, 67, 85, 71, 79, 71, 125, 67, 69, 80, 71, 71, 79, 71, 76, 86, 81}));
        extra.url = json.optString(decrypt_string.decrypt(new int[]{33203, 210, 196, 214, 222, 214, 236, 195, 193, 218, 197, 210, 208, 202}));
        extra.desc = json.optString(decrypt_string.decrypt(new int[]{41223, 107, 110, 113, 98, 88, 100, 116, 109, 88, 107, 110, 101, 117, 102, 88, 119, 102, 117, 102, 106}));
        // items stays null when its key is missing or not an array, while the string fields above
        // default to empty via optString.
        extra.items = json.optJSONArray(decrypt_string.decrypt(new int[]{51525, 49, 36, 54, 46, 54}));
        // level defaults to 0, which isPreloadable never accepts.
        extra.level = json.optInt(decrypt_string.decrypt(new int[]{57232, 252, 249, 230, 245, 207, 224, 252, 241, 233, 241, 242, 252, 245}));
        extra.config = Config.parse(json.optJSONObject(decrypt_string.decrypt(new int[]{44322, 82, 80, 77, 70, 87, 65, 86})));
        extra.size = Size.parse(json.optJSONObject(decrypt_string.decrypt(new int[]{44419, 224, 236, 246, 243, 236, 237})));
        return extra;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{64980, 164, 166, 187, 185, 187, 160, 189, 187, 186, 139, 189, 176}), this.name);
            jsonObject.put(decrypt_string.decrypt(new int[]{7837, 244, 238, 194, 238, 244, 241, 248, 243, 233, 194, 252, 232, 233, 245}), this.enabled);
            jsonObject.put(decrypt_string.decrypt(new int[]{11131, 30, 21, 26, 25, 23, 30, 36, 11, 23, 26, 2, 26, 25, 23, 30, 36, 26, 14, 15, 19}), this.preload);
            jsonObject.put(decrypt_string.decrypt(new int[]{3950, 15, 25, 11, 3, 11, 49, 15, 9, 28, 11, 11, 3, 11, 0, 26, 29}), this.code);
            jsonObject.put(decrypt_string.decrypt(new int[]{62613, 244, 226, 240, 248, 240, 202, 229, 231, 252, 227, 244, 246, 236}), this.url);
            jsonObject.put(decrypt_string.decrypt(new int[]{44748, 160, 165, 186, 169, 147, 175, 191, 166, 147, 160, 165, 174, 190, 173, 147, 188, 173, 190, 173, 161}), this.desc);
            jsonObject.put(decrypt_string.decrypt(new int[]{33518, 154, 143, 157, 133, 157}), this.items);
            jsonObject.put(decrypt_string.decrypt(new int[]{31811, 47, 42, 53, 38, 28, 51, 47, 34, 58, 34, 33, 47, 38}), this.level);
            // Nested objects are written only when present, so a record parsed without them
            // serialises without those keys.
            if (this.config != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{42625, 241, 243, 238, 229, 244, 226, 245}), this.config.toJson());
            }
            if (this.size != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{11304, 75, 71, 93, 88, 71, 70}), this.size.toJson());
            }
        } catch (JSONException e) {
            // A failing put stops the remaining keys, but the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public String getCode() {
        return this.code;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDesc() {
        return this.desc;
    }

    public JSONArray getItems() {
        return this.items;
    }

    public boolean isPreloadable() {
        // True only for level exactly 2 with the preload flag set; level 2 with preload false, or
        // level 3 with preload true, both give false.
        return this.level == 2 && this.preload;
    }

    public Size getSize() {
        return this.size;
    }

    public Config getConfig() {
        return this.config;
    }
}
