/*
 * Extends AdTag with a count read from the same JSON object after AdTag has parsed its text and
 * code; a missing count key gives 0.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdCodedTag extends AdTag {

    private int count;

    public AdCodedTag(JSONObject jSONObject) {
        super(jSONObject);
        this.count = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{48237, 25, 20, 29, 8}), jSONObject, 0);
    }

    public int getCount() {
        return this.count;
    }
}
