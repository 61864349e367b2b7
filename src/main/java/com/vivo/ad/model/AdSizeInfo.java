/*
 * Reads a minimum count, a maximum count and a step from a JSON object once and exposes them
 * read-only.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSizeInfo implements Serializable {
    private int step, maxCount, minCount;

    /**
     * Values are stored as JsonParserUtil returns them; nothing here enforces that the minimum is
     * at most the maximum or that the step is positive.
     */
    public AdSizeInfo(JSONObject json) {
        minCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{1532,136,133,140,153}), json);
        maxCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{1020,140,142,149,147,142,149,136,133}), json);
        step = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46868,117,119,96,125,123,122}), json);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{64456,172,164,137,171,188,161,167,166}), json, -1);
    }

    public int getStep() {
        return this.step;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getMinCount() {
        return this.minCount;
    }
}
