/*
 * Reads three integers from a JSON object into public fields, in order, inside one try block, so a
 * read that throws leaves it and later fields at 0 while earlier fields keep their parsed values.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPositionInfo implements Serializable {
    /**
     * Public and mutable, and written here only by the constructor.
     */
    public int firstValue, secondValue, thirdValue;

    public AdPositionInfo(JSONObject json) {
        try {
            String key1 = decrypt_string.decrypt(new int[]{56495,204,192,193,201,198,200,252,204,202,193,202});
            firstValue = JsonParserUtil.getInt(key1, json);
            String key2 = decrypt_string.decrypt(new int[]{3839,140,151,144,136,171,144,143,156,158,141,155,171,150,146,154,140});
            secondValue = JsonParserUtil.getInt(key2, json);
            String key3 = decrypt_string.decrypt(new int[]{59878,130,131,150,135,148,146,147,148,131,178,143,139,131,149});
            thirdValue = JsonParserUtil.getInt(key3, json);
        } catch (Exception e) {
            // the remaining values keep their defaults
        }
    }
}
