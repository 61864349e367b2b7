/*
 * Holds display settings parsed from JSON on top of AdSpec and overrides four AdSpec hooks.
 * getMinValue returns showType, isDoubleMode and isAutoPlay test clickType and closeType against
 * fixed codes, and isEnabled returns true unconditionally. Missing keys default to showType 2,
 * limit 15, clickType 2 and closeType 0.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDisplayConfig extends AdSpec implements Serializable {

    private int showType;
    private int limit;

    private int closeType;
    private int clickType;

    public AdDisplayConfig(JSONObject jSONObject) {
        super(jSONObject);
        this.showType = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{41330, 1, 26, 29, 5, 38, 27, 31, 23}), jSONObject, 2);
        this.limit = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{17457, 83, 67, 94, 70, 66, 84, 101, 88, 92, 84}), jSONObject, 15);

        this.clickType = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{65326, 77, 66, 71, 77, 69, 124, 79, 64, 73, 75, 122, 87, 94, 75}), jSONObject,
                2);

        this.closeType = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{5512, 251, 224, 231, 255, 203, 228, 231, 251, 237, 202, 252, 230}), jSONObject, 0);
    }

    /**
     * Subclasses of AdSpec that cap a value by getMinValue, as AdAppInfo3.getDisplayLimit does in
     * its own hierarchy, would here be capped by showType.
     */
    @Override
    public int getMinValue() {
        return this.showType;
    }

    @Override
    public boolean isDoubleMode() {
        return clickType == 2;
    }

    @Override
    public boolean isAutoPlay() {
        return this.closeType == 1;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
