/*
 * Holds one slot's sizing, timing, ratio, ordering and text settings plus the screen position and
 * size of a clicked view and its root, and flattens them into one JSONObject. Values are collected
 * on the nested Builder, and the private constructor copies each one across. Nothing is checked or
 * converted until toJson(), which decides what to write. Pairs are written only when their array
 * has exactly two elements, and the state, flag and mode fields are written only when they are not
 * -1. Null strings are left out, and any exception stops serialization but still returns what was
 * written so far.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.view.slot.SlotItem;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable set of values, created through {@link Builder} and serialized by {@link #toJson()}.
 */
public class AdSlotConfig {

    /**
     * Each of these arrays, and the bitrates array, is read as [first, second]; any other length,
     * or null, means the pair is not written at all.
     */
    private final int[] sizeRange;
    private final int[] heightRange;
    private final int[] widthRange;
    /**
     * The four ratio/threshold/delay floats default to -1 in the Builder and are serialized as
     * text via Float.toString, so an unset value appears as "-1.0".
     */
    private final float alpha;
    private final float threshold;
    private final float maxRatio;
    private final float minRatio;
    private final int level;
    private final int priority;

    private final int type;
    private final int maxLevel;
    private final long startTime;
    private final long endTime;
    private final float delay;
    /**
     * Read by position (valueAt) rather than by key, so the sparse keys themselves are never
     * serialized; only the items' own fields are.
     */
    private SparseArray<SlotItem> items;
    private final int[] bitrates;
    private final float scale;
    private final String url;
    private final String name;
    private final String key;
    private final String tag;
    private final int count;
    /**
     * state, flag and mode use -1 as the "not set" marker: toJson omits each of them when it still
     * holds -1.
     */
    private int state;
    /**
     * This initializer has no lasting effect because the constructor overwrites flag (and mode)
     * with the Builder's value, whose default is also -1.
     */
    private int flag = -1;
    private String title;
    private int mode = -1;
    /** Where the clicked view and its root are on screen, and their sizes ([x, y], [w, h]). */
    private int[] viewLocation;
    private int[] rootLocation;
    private int[] viewSize;
    private int[] rootSize;

    /**
     * Fluent setters each store one value and return the same Builder so calls can be chained;
     * nothing is validated, and any value never set keeps the default below.
     */
    public static class Builder {
        private int[] sizeRange;
        private int[] heightRange;
        private int[] widthRange;
        private int[] bitrates;
        private String name;
        private SparseArray<SlotItem> items;
        private String url;
        private String tag;
        private int type;
        /**
         * scale, alpha, count and type have no explicit default, so an unset one is 0 and is still
         * written by toJson, unlike the -1 markers.
         */
        float scale;
        private String title;
        private String key;


        private long startTime = -1L;
        private long endTime = -1L;
        private float minRatio = -1;
        private float maxRatio = -1;
        private float threshold = -1;
        private float delay = -1;
        private int priority = -1;
        private int level = -1;
        /**
         * Evaluates to -1024, a different "unset" default from the -1 used by the other ints.
         */
        private int maxLevel = -1 << 10;
        private int state = -1;
        private int flag = -1;
        float alpha;
        int count;
        private int mode = -1;
        private int[] viewLocation;
        private int[] rootLocation;
        private int[] viewSize;
        private int[] rootSize;

        /**
         * The array is stored by reference, so later writes by the caller into it show up in any
         * config built from this Builder.
         */
        public Builder setViewLocation(int[] param) {
            this.viewLocation = param;
            return this;
        }

        public Builder setRootLocation(int[] param) {
            this.rootLocation = param;
            return this;
        }

        public Builder setViewSize(int[] param) {
            this.viewSize = param;
            return this;
        }

        public Builder setRootSize(int[] param) {
            this.rootSize = param;
            return this;
        }


        public Builder setScale(float param) {
            this.scale = param;
            return this;
        }

        public Builder setCount(int param) {
            this.count = param;
            return this;
        }

        public Builder setAlpha(float param) {
            this.alpha = param;
            return this;
        }

        public Builder setType(int param) {
            this.type = param;
            return this;
        }

        /**
         * Stored by reference; toJson reads the map when it is called, not when build() runs, so
         * entries added later are included.
         */
        public Builder setItems(SparseArray<SlotItem> param) {
            this.items = param;
            return this;
        }


        public Builder setStartTime(long param) {
            this.startTime = param;
            return this;
        }

        public Builder setEndTime(long param) {
            this.endTime = param;
            return this;
        }

        public Builder setMinRatio(float param) {
            this.minRatio = param;
            return this;
        }

        public Builder setMaxRatio(float param) {
            this.maxRatio = param;
            return this;
        }

        public Builder setThreshold(float param) {
            this.threshold = param;
            return this;
        }

        public Builder setDelay(float param) {
            this.delay = param;
            return this;
        }

        public Builder setWidthRange(int[] param) {
            this.widthRange = param;
            return this;
        }

        public Builder setSizeRange(int[] param) {
            this.sizeRange = param;
            return this;
        }

        public Builder setHeightRange(int[] param) {
            this.heightRange = param;
            return this;
        }

        public Builder setBitrates(int[] param) {
            this.bitrates = param;
            return this;
        }


        public Builder setPriority(int param) {
            this.priority = param;
            return this;
        }

        public Builder setLevel(int param) {
            this.level = param;
            return this;
        }

        public Builder setMaxLevel(int param) {
            this.maxLevel = param;
            return this;
        }

        public Builder setUrl(String param) {
            this.url = param;
            return this;
        }

        public Builder setName(String param) {
            this.name = param;
            return this;
        }

        public Builder setTag(String param) {
            this.tag = param;
            return this;
        }

        public Builder setKey(String param) {
            this.key = param;
            return this;
        }

        public Builder setState(int param) {
            this.state = param;
            return this;
        }

        public Builder setFlag(int param) {
            this.flag = param;
            return this;
        }

        public Builder setTitle(String param) {
            this.title = param;
            return this;
        }

        public Builder setMode(int param) {
            this.mode = param;
            return this;
        }

        /**
         * Every call creates a new config from the Builder's current values, so one Builder can
         * produce several configs, which then share the same array and SparseArray objects.
         */
        public AdSlotConfig build() {
            return new AdSlotConfig(this);
        }
    }

    /**
     * Copies every Builder field, including null references, without checking them; all validation
     * is deferred to toJson's null and length checks.
     */
    private AdSlotConfig(Builder builder) {
        sizeRange = builder.sizeRange;
        heightRange = builder.heightRange;
        bitrates = builder.bitrates;
        widthRange = builder.widthRange;
        delay = builder.delay;
        threshold = builder.threshold;
        maxRatio = builder.maxRatio;
        minRatio = builder.minRatio;
        endTime = builder.endTime;
        startTime = builder.startTime;
        priority = builder.priority;
        level = builder.level;

        maxLevel = builder.maxLevel;
        scale = builder.scale;
        url = builder.url;
        name = builder.name;
        key = builder.key;
        tag = builder.tag;
        count = builder.count;

        alpha = builder.alpha;
        type = builder.type;
        items = builder.items;
        state = builder.state;
        flag = builder.flag;
        title = builder.title;
        mode = builder.mode;
        viewLocation = builder.viewLocation;
        rootLocation = builder.rootLocation;
        viewSize = builder.viewSize;
        rootSize = builder.rootSize;
    }

    /**
     * Builds a fresh JSONObject on every call, in a fixed order: range pairs, the nested item
     * group, the scalar values, the optional -1-guarded fields, and finally the location/size
     * pairs.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // For example sizeRange {320, 50} writes 320 and 50 under two keys, while {320} or
            // {320, 50, 1} writes nothing for this pair.
            if (sizeRange != null && sizeRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{46739, 242, 247, 204, 235}), sizeRange[0]).putOpt(decrypt_string.decrypt(new int[]{59252, 21, 16, 43, 13}), sizeRange[1]);
            }
            if (heightRange != null && heightRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{15604, 131, 157, 144, 128, 156}), heightRange[0]).putOpt(decrypt_string.decrypt(new int[]{36350, 150, 155, 151, 153, 150, 138}), heightRange[1]);
            }
            if (widthRange != null && widthRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{3190, 20, 3, 2, 2, 25, 24, 41, 14}), widthRange[0]).putOpt(decrypt_string.decrypt(new int[]{3308, 142, 153, 152, 152, 131, 130, 179, 149}), widthRange[1]);
            }
            if (bitrates != null && bitrates.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{35104, 66, 85, 84, 84, 79, 78, 127, 87, 73, 68, 84, 72}), bitrates[0]).putOpt(decrypt_string.decrypt(new int[]{57741, 239, 248, 249, 249, 226, 227, 210, 229, 232, 228, 234, 229, 249}), bitrates[1]);
            }
            // The nested object always holds type plus an array, which is empty when items is null
            // or holds only null entries.
            JSONObject object = new JSONObject();
            JSONArray itemArray = new JSONArray();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    SlotItem slotItem = items.valueAt(i);
                    // A null value in the SparseArray is skipped, so the JSON array can be shorter
                    // than items.size().
                    if (slotItem == null) {
                        continue;
                    }

                    JSONObject itemJson = new JSONObject();
                    // Each SlotItem becomes one object with four fields; putOpt drops any field
                    // whose value is null.
                    itemJson.putOpt(decrypt_string.decrypt(new int[]{57564, 186, 179, 174, 191, 185}), slotItem.kind).putOpt(decrypt_string.decrypt(new int[]{16196, 41, 54}), slotItem.id).putOpt(decrypt_string.decrypt(new int[]{42093, 29, 5, 12, 30, 8}), slotItem.value).putOpt(decrypt_string.decrypt(new int[]{285, 105, 110}), slotItem.index);
                    itemArray.put(itemJson);
                }
            }
            object.putOpt(decrypt_string.decrypt(new int[]{56427, 13, 31, 8}), type).putOpt(decrypt_string.decrypt(new int[]{15261, 244, 243, 251, 242}), itemArray);
            // putOpt leaves out url, name, key and tag when they are null. Android's JSONObject
            // rejects a NaN or infinite Number, so a NaN scale or alpha throws JSONException and
            // the catch below skips every later key; the four floats converted to text first
            // cannot fail that way.
            json.putOpt(decrypt_string.decrypt(new int[]{6693, 65, 74, 82, 75, 122, 93}), Float.toString(delay))
                    .putOpt(decrypt_string.decrypt(new int[]{53923, 199, 204, 212, 205, 252, 218}), Float.toString(threshold))
                    .putOpt(decrypt_string.decrypt(new int[]{29241, 76, 73, 102, 65}), Float.toString(maxRatio))
                    .putOpt(decrypt_string.decrypt(new int[]{9205, 128, 133, 170, 140}), Float.toString(minRatio))
                    .putOpt(decrypt_string.decrypt(new int[]{50557, 25, 18, 10, 19, 34, 9, 20, 16, 24}), endTime)
                    .putOpt(decrypt_string.decrypt(new int[]{50062, 251, 254, 209, 250, 231, 227, 235}), startTime)
                    .putOpt(decrypt_string.decrypt(new int[]{40988, 104, 115, 115, 112, 72, 101, 108, 121}), priority)
                    .putOpt(decrypt_string.decrypt(new int[]{25521, 213, 212, 199, 216, 210, 212, 248, 213}), level)
                    .putOpt(decrypt_string.decrypt(new int[]{24605, 110, 114, 104, 111, 126, 120}), maxLevel)
                    .putOpt(decrypt_string.decrypt(new int[]{45775, 171, 170, 161, 188, 166, 187, 182}), scale)
                    .putOpt(decrypt_string.decrypt(new int[]{31164, 216, 217, 210, 207, 213, 200, 197, 248, 204, 213}), count)
                    .putOpt(decrypt_string.decrypt(new int[]{62712, 139, 155, 153, 148, 157, 188, 157, 150, 139, 145, 140, 129}), alpha)
                    .putOpt(decrypt_string.decrypt(new int[]{53503, 153, 139}), object)
                    .putOpt(decrypt_string.decrypt(new int[]{37318, 165, 170, 175, 165, 173, 153, 167, 180, 163, 167, 153, 178, 191, 182, 163}), url)
                    .putOpt(decrypt_string.decrypt(new int[]{9379, 194, 209, 198, 194, 247, 218, 211, 198}), name)
                    .putOpt(decrypt_string.decrypt(new int[]{10784, 82, 69, 67, 84, 105, 78, 70, 79}), key)
                    .putOpt(decrypt_string.decrypt(new int[]{48533, 246, 249, 252, 246, 254, 202, 244, 231, 240, 244, 202, 252, 241}), tag);
            if (state != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{14975, 22, 25, 32, 12, 23, 30, 20, 26}), state);
            }
            if (flag != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{48232, 1, 14, 55, 28, 31, 1, 27, 28}), flag);
            }
            // title is written only together with a set mode, so a title given without a mode is
            // never serialized.
            if (mode != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{62445, 137, 157, 140, 178, 157, 130, 158, 132, 153, 132, 130, 131}), mode)
                        .putOpt(decrypt_string.decrypt(new int[]{13107, 87, 67, 82, 108, 67, 90, 87}), title);
            }
            // These keys use literal strings, and each pair is written only when the matching
            // array has exactly two elements, e.g. viewLocation {10, 200} gives view_x 10 and
            // view_y 200.
            putPair(json, "view_x", "view_y", viewLocation);
            putPair(json, "root_x", "root_y", rootLocation);
            putPair(json, "view_width", "view_height", viewSize);
            putPair(json, "root_width", "root_height", rootSize);
        } catch (Exception e) {
            //ignore
        }
        // Returned even after a caught exception, so callers may get an object holding only the
        // keys written before the failure.
        return json;
    }

    /** Writes a two-element array as two values (any other length is left out). */
    private static void putPair(JSONObject json, String first, String second, int[] pair) throws JSONException {
        // Uses put instead of putOpt, but int values are never null, so both keys are always
        // written together or not at all.
        if (pair != null && pair.length == 2) {
            json.put(first, pair[0]).put(second, pair[1]);
        }
    }
}
