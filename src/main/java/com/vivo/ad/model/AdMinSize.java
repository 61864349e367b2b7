/*
 * Holds a minimum width and height, each read as an int from JSON. Each is 0 when its key is
 * missing, and the constructor always overwrites the field initializers of 0.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMinSize implements Serializable {

    private int minWidth = 0;

    /**
     * The getters below return these values exactly as parsed; negative numbers are not clamped.
     */
    private int minHeight = 0;

    public AdMinSize(JSONObject jSONObject) {
        this.minWidth = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{36788, 208, 221, 199, 196, 216, 213, 205, 240, 193, 198, 213, 192, 221, 219, 218}), jSONObject, 0);
        this.minHeight = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{29721, 106, 113, 118, 110, 76, 105, 77, 112, 116, 124}), jSONObject, 0);
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public int getMinHeight() {
        return this.minHeight;
    }
}
