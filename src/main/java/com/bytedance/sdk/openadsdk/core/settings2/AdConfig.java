/*
 * Parses an ad's configuration JSON into an optional slot section, an optional label section and
 * an integer priority, and exposes them through static lookups on an AdInfo that tolerate nulls.
 * The constructor reads each section's outer object and then the same inner key inside it, so a
 * section exists only when its outer object is present. SlotConfig and LabelConfig then read their
 * own fields with opt* defaults. isEnabled counts the ad as configured when the slot has a
 * non-empty label or the label section has some non-empty text. SlotConfig.checkRatio tests a
 * pixel size against dp limits, and a limit of 0 switches its check off.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdConfig {
    /**
     * These stay null when the input object or the matching outer section is missing, and
     * getSlotConfig and getLabelConfig pass that null straight to their callers.
     */
    private SlotConfig slot;
    private LabelConfig label;
    /**
     * optInt falls back to 0 when the key is absent, and the field also stays 0 when the
     * constructor returns early on a null object.
     */
    private int priority;

    public AdConfig(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject slotObj = object.optJSONObject(decrypt_string.decrypt(new int[]{25370, 127, 123, 105, 99, 69, 106, 118, 123, 99, 123, 120, 118, 127, 69, 121, 118, 115, 127, 116, 110}));
        // This one inner key is looked up in both the slot and the label outer objects, so each
        // section's fields sit one level below its outer key.
        final String FIELD_BY_TYPE = decrypt_string.decrypt(new int[]{51951, 140, 128, 130, 159, 128, 129, 138, 129, 155, 156});
        if (slotObj != null) {
            // optJSONObject can still return null here, and SlotConfig then keeps null strings and
            // zero ints, so hasLabel is false and checkRatio accepts a size with non-negative
            // sides.
            slot = new SlotConfig(slotObj.optJSONObject(FIELD_BY_TYPE));
        }

        JSONObject labelObj = object.optJSONObject(decrypt_string.decrypt(new int[]{39192, 125, 121, 107, 97, 71, 104, 116, 121, 97, 121, 122, 116, 125}));
        if (labelObj != null) {
            // A missing inner object leaves primary and fallback null here, so hasValid returns
            // false.
            label = new LabelConfig(labelObj.optJSONObject(FIELD_BY_TYPE));
        }

        priority = object.optInt(decrypt_string.decrypt(new int[]{34388, 39, 32, 45, 56, 49, 11, 55, 53, 32, 49, 51, 59, 38, 45}));

    }

    public static boolean isEnabled(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }

        AdConfig config = adInfo.getAdConfig();
        if (config == null) {
            return false;
        }

        // Either section is enough on its own. For example, a slot with an empty label plus a
        // label section whose fallback text is set still returns true.
        if (config.slot != null && config.slot.hasLabel()) {
            return true;
        }

        if (config.label != null && config.label.hasValid()) {
            return true;
        }

        return false;
    }

    public static int getPriority(AdInfo adInfo) {
        if (adInfo == null) {
            return 0;
        }

        // A null adInfo or an absent config gives the default priority 0.
        AdConfig config = adInfo.getAdConfig();
        if (config == null) {
            return 0;
        }

        return config.priority;
    }

    /**
     * This is true for VERSION_CODE 6322 through 6399 and for 6406 or above. For example, 6403
     * falls in the gap and gives false.
     */
    public static boolean isVersionSupported() {
        return SdkVersion.VERSION_CODE >= 6322 && SdkVersion.VERSION_CODE < 6400
                || SdkVersion.VERSION_CODE >= 6406;
    }

    public static LabelConfig getLabelConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }

        AdConfig config = adInfo.getAdConfig();
        if (config == null) {
            return null;
        }

        return config.label;
    }

    public static SlotConfig getSlotConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }

        AdConfig config = adInfo.getAdConfig();
        if (config == null) {
            return null;
        }

        return config.slot;
    }

    public static class SlotConfig {
        private String pkgName;
        private String label;

        private int slotType;
        /**
         * Only the exact value 1 counts as enabled. The default 0 and any other value read as off.
         */
        private int enabledFlag;

        private int minWidth;
        private int minHeight;
        /**
         * This is compared against dp height divided by dp width in checkRatio. With the default
         * 0, that test never fails for positive sizes.
         */
        private int maxRatio;

        public SlotConfig(JSONObject object) {
            if (object == null) {
                return;
            }

            slotType = object.optInt(decrypt_string.decrypt(new int[]{33036, 104, 101, 127, 124, 96, 109, 117, 77, 126, 105, 109, 77, 98, 104, 126, 99, 101, 104}));
            pkgName = object.optString(decrypt_string.decrypt(new int[]{20275, 70, 84, 86, 93, 108, 94, 87, 6}));
            label = object.optString(decrypt_string.decrypt(new int[]{52866, 247, 229, 231, 236, 221, 247, 240, 238}));

            enabledFlag = object.optInt(decrypt_string.decrypt(new int[]{56586, 100, 111, 111, 110, 85, 104, 107, 105, 97, 127, 122, 85, 105, 101, 100, 124, 111, 120, 126, 85, 107, 120, 111, 107}), 0);

            minWidth = object.optInt(decrypt_string.decrypt(new int[]{41976, 149, 145, 150, 167, 144, 157, 145, 159, 144, 140}), 0);
            minHeight = object.optInt(decrypt_string.decrypt(new int[]{57321, 132, 128, 135, 182, 158, 128, 141, 157, 129}), 0);
            maxRatio = object.optInt(decrypt_string.decrypt(new int[]{18774, 59, 63, 56, 9, 36, 55, 34, 63, 57}), 0);
        }

        public int getSlotType() {
            return slotType;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnabled() {
            return enabledFlag == 1;
        }

        public boolean hasLabel() {
            return !TextUtils.isEmpty(label);
        }

        // The pixel sizes are converted to dp before being checked against the configured limits.
        public boolean checkRatio(int width, int height) {
            int dpWidth = ViewUtils.pxToDp(AppContext.getContext(), width);
            int dpHeight = ViewUtils.pxToDp(AppContext.getContext(), height);

            // A limit of 0 turns its check off.
            if(minWidth != 0 && dpWidth < minWidth) {
                return false;
            }

            if(minHeight != 0 && dpHeight < minHeight) {
                return false;
            }

            // The size is rejected only when both dp sides are non-zero and height/width is below
            // maxRatio. The float cast keeps the fraction; for example, 100 by 50 dp with maxRatio
            // 1 gives 0.5 < 1 and false, where integer division would give 0. A zero side skips
            // the test, so no division by zero is evaluated.
            return !(dpWidth != 0
                    && dpHeight != 0
                    && dpHeight / (float) dpWidth < maxRatio);

        }

    }

    public static class LabelConfig {
        /**
         * These are null only when the constructor receives null. Otherwise both items are created
         * even around a missing JSON object, and in that case their text is null and their value
         * is 0.
         */
        TextItem primary;
        TextItem fallback;

        public LabelConfig(JSONObject object) {
            if (object == null) {
                return;
            }

            primary = new TextItem(object.optJSONObject(decrypt_string.decrypt(new int[]{18906, 172, 191, 168, 174, 179, 185, 187, 182})));
            fallback = new TextItem(object.optJSONObject(decrypt_string.decrypt(new int[]{43067, 83, 84, 73, 82, 65, 84, 85, 79, 90, 87})));
        }

        public boolean hasValid() {
            // The result is true when either item has non-empty text, so the order of the two
            // checks does not change it.
            if (fallback != null && fallback.hasText()) {
                return true;
            }

            return primary != null && primary.hasText();
        }

        public String getText(boolean findPrimary) {

            // An existing primary item is returned even when its text is null or empty; only
            // hasValid checks the text.
            if (findPrimary && primary != null) {
                return primary.text;
            }

            if (fallback != null) {
                return fallback.text;
            }

            // This is reached when neither item exists, which is the state the constructor leaves
            // for a null object.
            return decrypt_string.decrypt(new int[]{1902});
        }

        /**
         * Unlike getText, this prefers primary unconditionally and ignores whether any text is
         * set. When both items are absent it gives 0.
         */
        public int getLevel() {
            if (primary != null) {
                return primary.value;
            }

            if (fallback != null) {
                return fallback.value;
            }

            return 0;
        }

        public static class TextItem {
            String text;
            int value;

            public TextItem(JSONObject object) {
                if (object == null) {
                    return;
                }

                text = object.optString(decrypt_string.decrypt(new int[]{663, 242, 249, 227, 229, 238}));
                // optInt gives 0 when the key is missing or its value is not numeric.
                value = object.optInt(decrypt_string.decrypt(new int[]{43410, 246, 251, 225, 226, 254, 243, 235, 211, 224, 247, 243, 211, 252, 246, 224, 253, 251, 246}));
            }

            public boolean hasText() {
                return !TextUtils.isEmpty(text);
            }
        }
    }


}
