/*
 * Wraps one ElementInfo and hands its styling and content values to the renderer, reading most of
 * them from a TemplateConfig taken from either the element's layout or its style. The constructor
 * picks that config from the global layout mode and extended mode, and selectSource can swap it
 * later; nearly every getter forwards to whichever config is current, so that choice changes what
 * they all return. getText, getTitle, getContent, getDescriptionText and getNumericValue branch on
 * widgetType, and resolveType maps the element's type string and the config's value type to an
 * integer category. The static parseColor and parseFloatArray turn color-like strings into an ARGB
 * int or four floats.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.layout.TextMeasurer;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class DynamicStyleAttrs {
    private ElementInfo source;
    public String extraText;
    public JSONObject extraJson;
    public String text;
    public int widgetType;
    private String fontFamily;
    /**
     * Config read by almost every getter; selectSource can set it to null, so callers should check
     * that method's result before using the forwarding getters.
     */
    private TemplateConfig element;

    /**
     * The extended-mode check runs after the layout-mode check, so in extended mode the style
     * always wins even when layout mode is 1. extraJson is always read from the style, so getStyle
     * must be non-null here whatever the mode.
     */
    public DynamicStyleAttrs(ElementInfo val) {
        this.source = val;
        this.widgetType = source.getTypeCode();
        this.text = source.getSuffix();
        this.extraText = source.getName();
        this.extraJson = source.getStyle().getExtraJson();
        this.fontFamily = source.getLabel();

        if (AdExpressContext.getLayoutMode() == 1) {
            element = source.getLayout();
        } else {
            element = source.getStyle();
        }

        if (AdExpressContext.isExtendedMode()) {
            element = source.getStyle();
        }
    }

    /**
     * All four padding getters cast a float field to int, which truncates toward zero, so 3.9
     * becomes 3.
     */
    public int getPaddingLeft() {
        return (int) element.getRatio();
    }

    public int getPaddingTop() {
        return (int) element.getPadding();
    }

    public int getPaddingRight() {
        return (int) element.getScaleY();
    }

    public int getPaddingBottom() {
        return (int) element.getMargin();
    }

    public float getLineHeight() {
        return element.getAlpha();
    }

    /**
     * Any non-zero widget code returns a fixed string and ignores text. For code 0 the suffix text
     * wins when non-empty; otherwise the value comes from extraJson under the current language
     * code, and optString yields an empty string when that key is missing.
     */
    public String getText() {
        if (widgetType != 0) {
            return decrypt_string.decrypt(new int[]{25174});
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return extraJson.optString(DisplayUtils.getLanguageCode(AdExpressContext.getContext()));
    }

    public int getBackgroundColor() {
        return parseColor(element.getText());
    }

    /**
     * Compares the title field against three fixed strings, returning 17, 4 or 3; anything else,
     * including null, falls back to 2.
     */
    public int getAlignment() {
        String align = element.getTitle();
        if (decrypt_string.decrypt(new int[]{50153, 133, 140, 143, 157}).equals(align)) {
            return 17;
        } else if (decrypt_string.decrypt(new int[]{48151, 116, 114, 121, 99, 114, 101}).equals(align)) {
            return 4;
        } else if (decrypt_string.decrypt(new int[]{34393, 43, 48, 62, 49, 45}).equals(align)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Only alignments 4 and 3 give CENTER and END; both 2 and 17 give START.
     */
    public int getGravity() {
        int alignment = getAlignment();
        int gravity;
        if (alignment == 4) {
            gravity = Gravity.CENTER;
        } else if (alignment == 3) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.START;
        }
        return gravity;
    }

    /**
     * Raw text only for widget codes 2 and 13; every other code gets a fixed string.
     */
    public String getTitle() {
        if (widgetType == 2 || widgetType == 13) {
            return this.text;
        } else {
            return decrypt_string.decrypt(new int[]{23493});
        }
    }

    /**
     * Raw text only for widget codes 1 and 29; code 29 also gets the name through
     * getDescriptionText.
     */
    public String getContent() {
        if (widgetType == 1 || widgetType == 29) {
            return this.text;
        } else {
            return decrypt_string.decrypt(new int[]{2828});
        }
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    /**
     * Only widget code 11 is parsed. Outside extended mode the fraction is dropped, so "4.5" gives
     * 4.0. Other widget codes and unparsable text give -1.
     */
    public double getNumericValue() {
        if (widgetType != 11) {
            return -1;
        }
        try {
            double rating = Double.parseDouble(this.text);
            return AdExpressContext.isExtendedMode() ? rating : (int) rating;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public double getScale() {
        return element.getScale();
    }

    public float getCornerRadius() {
        return element.getScaleX();
    }

    public int getBorderColor() {
        return parseColor(element.getCategory());
    }

    public float getStrokeWidth() {
        return element.getWidth();
    }

    public int getMaxLines() {
        return element.getBound();
    }

    public int getMaxWidth() {
        return element.getMaxWidth();
    }

    public boolean isBold() {
        return element.isCacheable();
    }

    public String getName() {
        return element.getLink();
    }

    /**
     * Writes the same field that getCornerRadius reads, so a later getCornerRadius returns this
     * scale.
     */
    public void setScale(float scale) {
        element.setScaleX(scale);
    }

    public boolean isClickable() {
        return element.isRepeat();
    }

    public int getImageScale() {
        return element.getLevel();
    }

    public String getSrc() {
        return element.getValueType();
    }

    public String getIconUrl() {
        return element.getTicket();
    }

    public long getDuration() {
        return element.getTimestamp();
    }

    /**
     * The checks run in a fixed order and the first match wins. Three type strings give 6; two
     * others give 0; widget 10 with a matching label gives 5; text-based types give 0 when
     * isFullScreen holds, else 7; one more type string gives 3. Only after these is the value type
     * consulted, and an empty value type, or one equal to the excluded string, gives 0.
     */
    public int resolveType() {
        String type = element.getValueType();
        int appName;
        if (decrypt_string.decrypt(new int[]{21670, 213, 205, 207, 214, 139, 209, 207, 210, 206, 139, 210, 207, 203, 195, 139, 213, 205, 207, 214, 139, 196, 210, 200}).equals(source.getType())
                || decrypt_string.decrypt(new int[]{26614, 133, 157, 159, 134}).equals(source.getType())
                || TextUtils.equals(decrypt_string.decrypt(new int[]{63470, 157, 133, 135, 158, 195, 153, 135, 154, 134, 195, 141, 129, 155, 128, 154, 138, 129, 153, 128, 157, 195, 157, 133, 135, 158, 195, 140, 154, 128}), source.getType())) {
            appName = 6;
        } else if (decrypt_string.decrypt(new int[]{33793, 114, 106, 104, 113, 44, 118, 104, 117, 105, 44, 117, 104, 108, 100, 44, 98, 110, 116, 111, 117, 101, 110, 118, 111}).equals(source.getType()) ||
                decrypt_string.decrypt(new int[]{17624, 171, 179, 177, 168, 245, 175, 177, 172, 176, 245, 172, 177, 181, 189}).equals(source.getType())) {
            appName = 0;
        } else if (widgetType == 10 && TextUtils.equals(element.getLabel(), decrypt_string.decrypt(new int[]{59675, 120, 119, 114, 120, 112}))) {
            appName = 5;
        } else if (isTextBased() && isFullScreen()) {
            appName = 0;
        } else if (isTextBased()) {
            appName = 7;
        } else if (decrypt_string.decrypt(new int[]{24568, 158, 157, 157, 156, 154, 153, 155, 147, 213, 156, 145, 139, 148, 145, 147, 157}).equals(source.getType())) {
            appName = 3;
        } else if (!TextUtils.isEmpty(type) && !type.equals(decrypt_string.decrypt(new int[]{3188, 26, 27, 26, 17}))) {
            // One value-type string gives 4. A second string gives 4 when the element's type code
            // is 7 and 1 otherwise. The same value then reaches the 1 branch below only for other
            // type codes.
            if (type.equals(decrypt_string.decrypt(new int[]{20756, 98, 125, 112, 113, 123}))
                    || (source.getTypeCode() == 7 && TextUtils.equals(type, decrypt_string.decrypt(new int[]{6444, 66, 67, 94, 65, 77, 64})))) {
                appName = 4;
                // 4 is raised to 11 only in extended mode and only when the style exists and
                // reports locked.
                if ((AdExpressContext.isExtendedMode()) && (source.getStyle() != null) && source.getStyle().isLocked()) {
                    appName = 11;
                }
            } else if (type.equals(decrypt_string.decrypt(new int[]{6444, 66, 67, 94, 65, 77, 64}))) {
                appName = 1;
            } else if (type.equals(decrypt_string.decrypt(new int[]{11183, 204, 221, 202, 206, 219, 198, 217, 202}))) {
                appName = 2;
            } else {
                // Unrecognised value types fall back to the label: one fixed label gives 2,
                // anything else gives 0.
                String action = element.getLabel();
                if (decrypt_string.decrypt(new int[]{9681, 162, 189, 184, 181, 180}).equals(action)) {
                    appName = 2;
                } else {
                    appName = 0;
                }
            }
        } else {
            appName = 0;
        }
        return appName;
    }

    /**
     * In extended mode a substring match on any of three strings is enough. Otherwise, or when
     * none is contained, the type must equal one of them exactly. The ternary returns true when
     * any equality holds. The contains path needs a non-null type string.
     */
    private boolean isTextBased() {
        if (AdExpressContext.isExtendedMode() &&
                (source.getType().contains(decrypt_string.decrypt(new int[]{35424, 12, 15, 7, 15, 77, 21, 14, 9, 15, 14}))
                        || source.getType().contains(decrypt_string.decrypt(new int[]{11024, 124, 127, 119, 127, 101, 126, 121, 127, 126}))
                        || source.getType().contains(decrypt_string.decrypt(new int[]{56978, 254, 253, 245, 253, 243, 246}))
                )) {
            return true;
        }
        return !decrypt_string.decrypt(new int[]{35424, 12, 15, 7, 15, 77, 21, 14, 9, 15, 14}).equals(source.getType())
                && !decrypt_string.decrypt(new int[]{11024, 124, 127, 119, 127, 101, 126, 121, 127, 126}).equals(source.getType())
                && !decrypt_string.decrypt(new int[]{56978, 254, 253, 245, 253, 243, 246}).equals(source.getType()) ? false : true;
    }

    public int getShadowColor() {
        return parseColor(element.getStyleOrPlaceholder());
    }

    public double getAspectRatio() {
        return element.getRatioValue();
    }

    public int getMinWidth() {
        return element.getSlot();
    }

    public int getMinHeight() {
        return element.getBatch();
    }

    public int getMaxHeight() {
        return element.getLimitValue();
    }

    public int getPriority() {
        return element.getPriority();
    }

    public int getGravityValue() {
        return element.getOrder();
    }

    public String getHint() {
        return element.getHint();
    }

    public String getCategory() {
        return element.getLabel();
    }

    /**
     * Always false in extended mode. Otherwise true when the text contains a fixed marker or
     * TextMeasurer.hasPendingText returns true.
     */
    private boolean isFullScreen() {
        if (AdExpressContext.isExtendedMode()) return false;
        return (!TextUtils.isEmpty(text) && text.contains(decrypt_string.decrypt(new int[]{57254, 199, 194, 222, 156}))) || TextMeasurer.hasPendingText();
    }

    /**
     * Empty or null gives BLACK and one fixed keyword gives TRANSPARENT. Seven- and nine-character
     * strings starting with '#' go to Color.parseColor as RRGGBB or AARRGGBB. Anything else
     * without the fixed prefix gives BLACK.
     */
    public static int parseColor(String cssColor) {
        if (TextUtils.isEmpty(cssColor)) return Color.BLACK;
        if (cssColor.equals(decrypt_string.decrypt(new int[]{18916, 144, 150, 133, 138, 151, 148, 133, 150, 129, 138, 144}))) return Color.TRANSPARENT;
        if (cssColor.charAt(0) == '#' && cssColor.length() == 7) return Color.parseColor(cssColor);
        if (cssColor.charAt(0) == '#' && cssColor.length() == 9) return Color.parseColor(cssColor);
        if (!cssColor.startsWith(decrypt_string.decrypt(new int[]{29906, 160, 181, 176, 179}))) return Color.BLACK;

        // Takes the text between two delimiter characters. Both must be present with the first
        // before the second, otherwise substring throws, because only NumberFormatException is
        // caught below.
        String substring = cssColor.substring(cssColor.indexOf(decrypt_string.decrypt(new int[]{10369, 169})) + 1, cssColor.indexOf(decrypt_string.decrypt(new int[]{13402, 115})));
        String[] split = substring.split(decrypt_string.decrypt(new int[]{57426, 126}));
        if (split == null || split.length != 4) return Color.BLACK;

        try {
            float red = Float.parseFloat(split[0]);
            float green = Float.parseFloat(split[1]);
            float blue = Float.parseFloat(split[2]);
            float alpha = Float.parseFloat(split[3]);
            // Alpha is a 0–1 fraction scaled to 0–255 and rounded, while the three channels are
            // truncated and not clamped, so they must already be within 0–255. For parts 255, 128,
            // 0 and 0.5, alpha is (int)(127.5+0.5)=128 and the result is 0x80FF8000.
            int a = (int) (alpha * 255.0f + 0.5f);
            return (a << 24) | ((int) red << 16) | ((int) green << 8) | (int) blue;
        } catch (NumberFormatException e) {
            // Unparsable numbers give TRANSPARENT, whereas a wrong part count above gives BLACK.
            return Color.TRANSPARENT;
        }
    }

    /**
     * Uses the same delimiter extraction as parseColor but with no prefix check. A wrong part
     * count gives four zeros, while a non-numeric part throws NumberFormatException because
     * nothing catches it here.
     */
    public static float[] parseFloatArray(String cssColor) {
        String substring = cssColor.substring(cssColor.indexOf(decrypt_string.decrypt(new int[]{14190, 70})) + 1, cssColor.indexOf(decrypt_string.decrypt(new int[]{19685, 204})));
        String[] split = substring.split(decrypt_string.decrypt(new int[]{14964, 88}));
        if (split == null || split.length != 4) {
            return new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        }
        return new float[]{Float.parseFloat(split[0]), Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3])};
    }

    /**
     * 1 selects the layout and any other value selects the style. With no source it returns false
     * and leaves element unchanged. Otherwise element is replaced even when the chosen config is
     * null, and false is returned.
     */
    public boolean selectSource(int sourceType) {
        if (source == null) return false;
        if (sourceType == 1) {
            this.element = source.getLayout();
        } else {
            this.element = source.getStyle();
        }
        return this.element != null;
    }

    public boolean hasContent() {
        return element.isVisibleOnScreen();
    }

    public int getStrokeColor() {
        return element.getStrokeWidth();
    }

    public int getLineCount() {
        return element.getMaxHeight();
    }

    public String getTag() {
        return element.getNameLabel();
    }

    public boolean isSelectable() {
        return element.isSkipAllowed();
    }

    public int getSpacing() {
        return element.getSequence();
    }

    public int getFlags() {
        return element.getFlags();
    }

    public int getLineSpacing() {
        return element.getLineSpacing();
    }

    public int getLetterSpacing() {
        return element.getLetterSpacing();
    }

    public int getTextDirection() {
        return element.getTextDirection();
    }

    /**
     * Reads the same flag as isOverlay, so both methods always agree.
     */
    public boolean isVisibleOnScreen() {
        return element.isVisible();
    }

    public String getSubtitle() {
        return element.getSubtitle();
    }

    public String getSecondaryText() {
        return element.getDescription();
    }

    public String getExtraText() {
        return element.getExtra();
    }

    public boolean isDisabled() {
        return element.isShown();
    }

    public boolean isChecked() {
        return element.isPinned();
    }

    public String getContentDescription() {
        return element.getSource();
    }

    public int getDelay() {
        return element.getDelay();
    }

    public int getElevation() {
        return element.getIndex();
    }

    public double getOffsetX() {
        return element.getOffsetX();
    }

    public double getOffsetY() {
        return element.getOffsetY();
    }

    public int getZIndex() {
        return element.getZIndex();
    }

    public String getBackgroundUrl() {
        return element.getBackgroundUrl();
    }

    public String getUrl() {
        return element.getUrl();
    }

    public boolean isReady() {
        return element.isLoaded();
    }

    public int getColumnCount() {
        return element.getColumnCount();
    }

    public int getRowCount() {
        return element.getRowCount();
    }

    public int getItemSpacing() {
        return element.getItemSpacing();
    }

    public boolean isOverlay() {
        return element.isVisible();
    }

    public String getFormat() {
        return element.getFormat();
    }

    /**
     * Only widget code 29 returns the element's name; every other code gets a fixed string.
     */
    public String getDescriptionText() {
        if (widgetType == 29) {
            return extraText;
        }
        return decrypt_string.decrypt(new int[]{27344});
    }

    public List<String> getValueList() {
        return element.getValueList();
    }

    public boolean isEnabled() {
        return element.isEnabled();
    }
}
