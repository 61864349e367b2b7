/*
 * Holds one ad style's display settings: sizes, counts, button text, colors, and two nested parsed
 * configs for text lines and size thresholds. Several setters check their input or substitute
 * defaults. The default button text and background color depend on displayType, so setDisplayType
 * has to run before setButtonText and setBgColor. getButtonText and resolveDisplayType ask
 * AdSdkManager whether display types 4 and 7 are supported, and they rewrite stored state when a
 * type is not. maxCount and the threshold limits are bounded by screen dimensions in dp, read
 * through ViewUtils and AppContext.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdStyleConfig {

    /**
     * Starts false and is set true only by setButtonText when it receives empty text, so it marks
     * that the button text was defaulted; no other code here changes it.
     */
    private boolean enabled = false;

    private int duration;
    private String buttonText;
    private int skipSeconds;
    private int width;
    private int height;
    private int clickArea;
    private int adLimit;
    private int displayType;
    /**
     * Default text color, kept until setTextColor stores either a parsable value or its own
     * fallback.
     */
    private String textColor = decrypt_string.decrypt(new int[]{9131,136,155,155,147,239,238,234});
    /**
     * Default background, replaced by setBgColor; for empty input only display types 7, 5 and 4
     * replace it.
     */
    private String bgColor = decrypt_string.decrypt(new int[]{34479,128534,120660,123210,127396});
    private TextConfig titleConfig;
    private TextConfig descConfig;
    private ThresholdConfig thresholdConfig;
    private int maxCount;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Not a pure getter: when a fallback applies it overwrites the stored buttonText, so the
     * earlier text is lost for good. Both branches assign the same text.
     */
    public String getButtonText() {
        // Display types 4 and 7 fall back to a fixed text when not supported
        if (displayType == 4 && !AdSdkManager.getInstance().isDisplayTypeFourSupported(AppContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{37182,123271,114885,72909,73298,69837,72408,127483,67915,127784,125458,122679,128135,118698,123926});
        } else if (displayType == 7 && !AdSdkManager.getInstance().isDisplayTypeSevenSupported(AppContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{37182,123271,114885,72909,73298,69837,72408,127483,67915,127784,125458,122679,128135,118698,123926});
        }
        return buttonText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setButtonText(String buttonText) {
        // Empty or null text is replaced by a default chosen from the current displayType, and
        // enabled is set. Type 3 gets its own text, types 4, 5 and 7 share one text, and every
        // other type, including 0, gets a generic one. A non-empty value is stored as is and
        // leaves enabled unchanged.
        if (TextUtils.isEmpty(buttonText)) {
            enabled = true;
            if (displayType == 3) {
                this.buttonText = decrypt_string.decrypt(new int[]{31997,127246,127889,130318,128795,72760,124040,73451,67537,78580,72004,74345,68053});
            } else if (displayType == 4) {
                this.buttonText = decrypt_string.decrypt(new int[]{33814,120411,121750,69616,124115,72803,124416,130874,117279,123311,121474,127294});
            } else if (displayType == 5 || displayType == 7) {
                this.buttonText = decrypt_string.decrypt(new int[]{33814,120411,121750,69616,124115,72803,124416,130874,117279,123311,121474,127294});
            } else {
                this.buttonText = decrypt_string.decrypt(new int[]{21490,74571,66057,122369,122014,119297,120852,78647,117639,78308,75998,73211,79435,68966,75482});
            }
        } else {
            this.buttonText = buttonText;
        }
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getClickArea() {
        return clickArea;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public int getAdLimit() {
        return adLimit;
    }

    public void setAdLimit(int adLimit) {
        this.adLimit = adLimit;
    }

    /**
     * Resets displayType to 0 in place when type 4 or 7 is unsupported, then returns the field.
     * After a reset, getButtonText no longer takes its fallback branches, because it checks this
     * same field. Later calls to setButtonText or setBgColor pick the defaults for type 0.
     */
    public int resolveDisplayType() {
        if (displayType == 4 && !AdSdkManager.getInstance().isDisplayTypeFourSupported(AppContext.getContext())) {
            displayType = 0;
        } else if (displayType == 7 && !AdSdkManager.getInstance().isDisplayTypeSevenSupported(AppContext.getContext())) {
            displayType = 0;
        }
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        // Color.parseColor serves only as a check here. Any value it rejects, such as an unknown
        // name or null, makes the catch store a fixed fallback instead.
        try {
            Color.parseColor(textColor);
            this.textColor = textColor;
        } catch (Throwable e) {
            this.textColor = decrypt_string.decrypt(new int[]{20835,64,83,83,91,39,38,34});
        }
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        // On empty or null input, every display type other than 7, 5 and 4 keeps the current
        // bgColor, which starts as the field default.
        if (TextUtils.isEmpty(bgColor)) {
            if (displayType == 7) {
                this.bgColor = decrypt_string.decrypt(new int[]{36679,126250,122351,126220,125053});
            } else if (displayType == 5) {
                this.bgColor = decrypt_string.decrypt(new int[]{28741,74836,81487,73364,74477});
            } else if (displayType == 4) {
                this.bgColor = decrypt_string.decrypt(new int[]{12917,87602,97397,87602});
            }
        } else {
            this.bgColor = bgColor;
        }
    }

    public void setTitleConfig(JSONObject jsonObject) {
        // The title falls back to 14 lines and the description to 20, but these fallbacks apply
        // only when the key is missing from a non-null object.
        titleConfig = new TextConfig(jsonObject, 14);
    }

    public void setDescConfig(JSONObject jsonObject) {
        descConfig = new TextConfig(jsonObject, 20);
    }

    public TextConfig getTitleConfig() {
        return titleConfig;
    }

    public TextConfig getDescConfig() {
        return descConfig;
    }

    public void setThresholdConfig(JSONObject jsonObject, int styleId) {
        thresholdConfig = new ThresholdConfig(jsonObject, styleId);
    }

    public ThresholdConfig getThresholdConfig() {
        return thresholdConfig;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        // Values outside the open range (0, getMaxWidth()) become 5. Example: on a screen 780 dp
        // tall, 3 is kept, while 0, -2 and 900 each become 5.
        if (maxCount <= 0 || maxCount >= getMaxWidth()) {
            // 最大值不能大于screenHeight
            this.maxCount = 5;
        } else {
            this.maxCount = maxCount;
        }
    }

    /**
     * Returns the screen height converted from px to dp; it is the upper bound for maxCount and
     * for the long and short limits.
     */
    private int getMaxWidth() {
        int screenHeight = ViewUtils.getScreenHeight(AppContext.getContext());
        return ViewUtils.pxToDp(AppContext.getContext(), screenHeight);
    }

    /**
     * Returns the screen width converted from px to dp; it bounds the width and height limits.
     */
    private int getMaxHeight() {
        int screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());
        return ViewUtils.pxToDp(AppContext.getContext(), screenWidth);
    }

    /**
     * Inner, non-static class, so it can be built only through an AdStyleConfig instance. Null
     * input keeps the initializer value 14 whatever defaultLines is, so a null description config
     * ends with 14, not 20.
     */
    public class TextConfig {

        int maxLines = 14;

        public TextConfig(JSONObject jsonObject, int defaultLines) {
            if (jsonObject == null) {
                return;
            }
            maxLines = jsonObject.optInt(decrypt_string.decrypt(new int[]{20749,107,98,99,121,82,126,100,119,104}), defaultLines);
        }

        /**
         * Writes maxLines under one fixed key; if put fails, the catch ignores it and the possibly
         * empty object is returned.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{49586,212,221,220,198,237,193,219,200,215}), maxLines);
            } catch (Exception ignored) {
            }
            return jsonObject;
        }

        public int getMaxLines() {
            return maxLines;
        }
    }

    /**
     * Parses four size limits, each falling back to a default when missing, negative or larger
     * than a screen dimension in dp. styleId 2 selects smaller long and short defaults: 40 and 20
     * instead of 150 and 40.
     */
    public class ThresholdConfig {

        int widthLimit = 30;
        int heightLimit = 30;
        int longLimit = 150;
        int shortLimit = 40;

        public ThresholdConfig(JSONObject jsonObject, int styleId) {
            // Without JSON, only the long and short limits depend on styleId; the width and height
            // limits stay 30.
            if (jsonObject == null) {
                if (styleId == 2) {
                    longLimit = 40;
                    shortLimit = 20;
                }
                return;
            }
            widthLimit = jsonObject.optInt(decrypt_string.decrypt(new int[]{28665,149,156,159,141,166,148,152,139,158,144,151}), 30);
            // Width and height limits are bounded by getMaxHeight, which is the screen width in
            // dp. For example, 500 on a 360 dp wide screen becomes 30, while 0 is accepted.
            if (widthLimit < 0 || widthLimit > getMaxHeight()) {
                widthLimit = 30;
            }
            heightLimit = jsonObject.optInt(decrypt_string.decrypt(new int[]{34974,236,247,249,246,234,193,243,255,236,249,247,240}), 30);
            if (heightLimit < 0 || heightLimit > getMaxHeight()) {
                heightLimit = 30;
            }
            // Both style branches read these same two keys; only their defaults and fallbacks
            // differ.
            String shortKey = decrypt_string.decrypt(new int[]{2919,5,8,19,19,8,10,56,10,6,21,0,14,9});
            String longKey = decrypt_string.decrypt(new int[]{32399,251,224,255,208,226,238,253,232,230,225});
            // Example for styleId 2: a missing long key gives 40, a value of 5000 above the screen
            // height in dp also gives 40, and 60 is kept.
            if (styleId == 2) {
                longLimit = jsonObject.optInt(longKey, 40);
                if (longLimit < 0 || longLimit > getMaxWidth()) {
                    longLimit = 40;
                }
                shortLimit = jsonObject.optInt(shortKey, 20);
                if (shortLimit < 0 || shortLimit > getMaxWidth()) {
                    shortLimit = 20;
                }
            } else {
                longLimit = jsonObject.optInt(longKey, 150);
                if (longLimit < 0 || longLimit > getMaxWidth()) {
                    longLimit = 150;
                }
                shortLimit = jsonObject.optInt(shortKey, 40);
                if (shortLimit < 0 || shortLimit > getMaxWidth()) {
                    shortLimit = 40;
                }
            }
        }

        public int getWidthLimit() {
            return widthLimit;
        }

        public int getHeightLimit() {
            return heightLimit;
        }

        public int getLongLimit() {
            return longLimit;
        }

        public int getShortLimit() {
            return shortLimit;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{12082,94,87,84,70,109,95,83,64,85,91,92}), 30);
                jsonObject.put(decrypt_string.decrypt(new int[]{20495,125,102,104,103,123,80,98,110,125,104,102,97}), 30);
                jsonObject.put(decrypt_string.decrypt(new int[]{3932,40,51,44,3,49,61,46,59,53,50}), 150);
                jsonObject.put(decrypt_string.decrypt(new int[]{60215,85,88,67,67,88,90,104,90,86,69,80,94,89}), 40);
            } catch (Exception ignored) {
            }
            return jsonObject;
        }
    }
}
