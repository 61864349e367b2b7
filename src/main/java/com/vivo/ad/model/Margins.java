/*
 * Reads four margin values from a JSON object and exposes them through getters. Left and top are
 * read with 0 as the default and right and bottom with 5, so the two pairs differ when their keys
 * are missing.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Margins implements Serializable {
    private int leftMargin;

    private int topMargin;

    private int rightMargin;

    private int bottomMargin;

    /**
     * Values are stored exactly as read, with no clamping, so negative margins pass through
     * unchanged.
     */
    public Margins(JSONObject json) {
        this.leftMargin = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32664, 237, 235, 253, 252, 204, 241, 245, 253, 235}), json, 0);
        this.topMargin = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{16988, 63, 51, 50, 58, 53, 59, 8, 53, 49, 57, 47}), json, 0);
        this.rightMargin = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{20049, 33, 62, 33, 4, 33, 16, 33, 33, 52, 48, 61, 5, 56, 60, 52}), json, 5);
        this.bottomMargin = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36582, 137, 150, 131, 136, 165, 137, 147, 136, 146, 130, 137, 145, 136, 178, 143, 139, 131}), json, 5);
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }
}
