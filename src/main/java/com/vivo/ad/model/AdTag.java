/*
 * Parses a tag's text and an int code from JSON, and getType returns that code. Both reads use
 * JsonParserUtil's two-argument overloads, so the values for missing keys are whatever that
 * library returns. AdCodedTag builds on this constructor.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTag implements Serializable {

    private String text;

    private int code;

    public AdTag(JSONObject jSONObject) {
        this.text = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{44628, 33, 38, 56}), jSONObject);
        this.code = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{398, 253, 250, 239, 250, 251, 253}), jSONObject);
    }

    public int getType() {
        return this.code;
    }

    public String getText() {
        return this.text;
    }
}
