/*
 * Pairs a position rule with a list of AdRateList entries, both read from one JSON object. The
 * constructor builds the rule first and then walks the array of entries, and the getters expose
 * both.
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

public class RuleGroup implements Serializable {
    private PositionRule positionRule;

    private List<AdRateList> entries = new ArrayList<AdRateList>();

    public RuleGroup(JSONObject json) {
        // A PositionRule is built from whatever getObject returns, so positionRule is never null once
        // construction completes.
        JSONObject ruleJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{32724, 181, 176, 134, 177, 186, 176, 177, 166, 134, 177, 183, 160}), json);
        this.positionRule = new PositionRule(ruleJson);
        String key = decrypt_string.decrypt(new int[]{51289, 43, 48, 42, 50, 11, 60, 58, 45, 42});
        // The whole loop sits inside one try, so a failure at any element stops parsing there. If
        // the third of five elements throws, the first two are kept, the rest are dropped and the
        // error message is logged.
        try {
            JSONArray array = JsonParserUtil.getJSONArray(key, json);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        this.entries.add(new AdRateList(item));
                    }
                }
            }
        } catch (Throwable throwable) {
            String message = decrypt_string.decrypt(new int[]{39294, 14, 31, 12, 13, 27, 94, 27, 12, 12, 17, 12, 68, 94}) + throwable.getMessage();
            VOpenLog.e(decrypt_string.decrypt(new int[]{25395, 114, 87, 97, 86, 93, 87, 86, 65, 97, 90, 64, 88, 97, 86, 80, 71}), message);
        }
    }

    public PositionRule getPositionRule() {
        return this.positionRule;
    }

    public List<AdRateList> getEntries() {
        // Returns the live list, not a copy, so any changes the caller makes affect this group.
        return this.entries;
    }
}
