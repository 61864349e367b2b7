/*
 * Holds layout sizes, delays and colours for an ad view. The JSON constructor reads each value and
 * falls back to the field initializer; the no-argument constructor leaves every initializer in
 * place. scaleFactor and orientation are not read from JSON and change only through setModules and
 * setOrientation.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdStyleConfig implements Serializable {
    private float horizontalMargin = 15.0f, verticalMargin = 10.0f;
    private float closeIconSize = 10.0f, iconPadding = 5.0f, iconMargin = 5.0f;
    private long firstDelay = 500L, retryDelay = 100L;
    /**
     * A scaleFactor below 0.01, including the initial 0, makes the scaled getters return unscaled
     * values.
     */
    private float scaleFactor = 0.0f, maxHeight = 30.0f;
    /**
     * -1 is the default for both widths when the JSON omits them.
     */
    private float minWidth = -1.0f, maxWidth = -1.0f;
    private int orientation = 1;
    /** A button's text and background colours ("#..."), null when not given. */
    private String color;
    private String background;

    public AdStyleConfig(JSONObject json) {
        // Each fallback equals the field's initializer, so a missing key gives the same value
        // under either constructor.
        firstDelay = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{49499,58,53,60,55,62,8,58,54,43,55,50,53,60,18,53,47,62,41,45,58,55}), json, 500L);
        retryDelay = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{62732,127,124,105,105,104,95,109,97,124,96,101,98,107,69,98,120,105,126,122,109,96}), json, 100L);
        horizontalMargin = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{54160,241,254,247,252,245,220,245,246,228}), json, 15.0f);
        verticalMargin = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{51334,245,246,227,227,226}), json, 10.0f);
        closeIconSize = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{65335,83,94,68,67,86,89,84,82}), json, 10.0f);
        iconPadding = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{54530,99,108,101,110,103,64,99,97,105}), json, 5.0f);
        iconMargin = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{11201,178,177,164,164,165,131,160,162,170}), json, 5.0f);
        maxHeight = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{51303,20,11,14,3,2,38,9,0,11,2}), json, 30.0f);
        minWidth = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{5914,118,127,124,110,91,116,125,118,127}), json, -1.0f);
        maxWidth = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{9147,201,210,220,211,207,250,213,220,215,222}), json, -1.0f);
        color = JsonParserUtil.getString("color", json);
        background = JsonParserUtil.getString("background", json);
    }

    /**
     * Keeps all initializers, and color and background stay null.
     */
    public AdStyleConfig() {
    }

    public float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    public float getIconPadding() {
        return this.iconPadding;
    }

    public long getFirstDelay() {
        return this.firstDelay;
    }

    /**
     * With closeIconSize 10 and scaleFactor 1.5 this returns 15; with scaleFactor 0.005, or any
     * negative factor, it returns 10 unchanged.
     */
    public float getScaledCloseIconSize() {
        if (scaleFactor < 0.01)
            return closeIconSize;
        return closeIconSize * scaleFactor;
    }

    /**
     * Same threshold as the icon size: verticalMargin 10 with scaleFactor 2 gives 20.
     */
    public float getScaledVerticalMargin() {
        if (scaleFactor < 0.01)
            return verticalMargin;
        return verticalMargin * scaleFactor;
    }

    public float getCloseIconSize() {
        return this.closeIconSize;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public float getMinWidth() {
        return this.minWidth;
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public float getMaxHeight() {
        return this.maxHeight;
    }

    public float getVerticalMargin() {
        return this.verticalMargin;
    }

    public float getIconMargin() {
        return this.iconMargin;
    }

    public long getRetryDelay() {
        return this.retryDelay;
    }

    /**
     * Stores the factor that getScaledCloseIconSize and getScaledVerticalMargin multiply by.
     */
    public void setModules(float f) {
        scaleFactor = f;
    }

    public void setOrientation(int o) {
        orientation = o;
    }

    public String getColor() {
        return color;
    }

    public String getBackground() {
        return background;
    }
}
