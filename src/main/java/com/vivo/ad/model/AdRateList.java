/*
 * Parses a JSON array of arrays into RateRange objects, one per inner array, keeping only inner
 * arrays of exactly four ints and preserving their order. Any exception while parsing is caught
 * and logged through VOpenLog. In that case rates keeps only the rows added before the failure.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRateList implements Serializable {
    private List<RateRange> rates = new ArrayList<>();

    public AdRateList(JSONObject json) {
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9886, 234, 231, 238, 251}), json);
        String statKey = decrypt_string.decrypt(new int[]{29860, 214, 193, 199, 208});
        try {
            JSONArray jsonArray = JsonParserUtil.getJSONArray(statKey, json);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // org.json's getJSONArray throws when the element is not an array. That
                    // exception jumps to the catch, so every later row is also skipped.
                    JSONArray item = jsonArray.getJSONArray(i);
                    // Rows of any other length are dropped without logging. For example, [1,2,3]
                    // is skipped, while [1,2,3,4] becomes first 1, second 2, third 3 and fourth 4.
                    if (item != null && item.length() == 4) {
                        RateRange rateRange = new RateRange();
                        rateRange.setFirst(item.getInt(0));
                        rateRange.setSecond(item.getInt(1));
                        rateRange.setThird(item.getInt(2));
                        rateRange.setFourth(item.getInt(3));
                        rates.add(rateRange);
                    }
                }
            }
        } catch (Throwable t) {
            String msg = decrypt_string.decrypt(
                    new int[]{45638, 54, 39, 52, 53, 35, 102, 35, 52, 52, 41, 52, 124, 102}) + t
                    .getMessage();
            VOpenLog.e(decrypt_string.decrypt(new int[]{50672, 181, 147, 159, 158, 179, 156, 153, 147,
                    155, 179, 159, 158, 150, 153, 151}), msg);
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the list show up
     * here. The list is empty, never null, when nothing was parsed.
     */
    public List<RateRange> getRates() {
        return rates;
    }
}
