/*
 * Parses default AdRateList entries and RuleGroup rules from JSON, then chooses which entries
 * apply to a rectangle. Both lists start empty and stay empty for missing arrays. Any Throwable
 * during parsing is logged through VOpenLog.e, and the lists keep whatever was added before it.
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

public class AdListInfo implements Serializable {
    private List<AdRateList> items;
    private List<RuleGroup> rules;

    public AdListInfo(JSONObject json) {
        items = new ArrayList<>();
        rules = new ArrayList<>();
        
        String listKey = decrypt_string.decrypt(new int[]{47868,142,149,143,151,174,153,159,136,143});
        try {
            JSONArray listArr = JsonParserUtil.getJSONArray(listKey, json);
            if (listArr != null && listArr.length() > 0) {
                for (int i = 0; i < listArr.length(); i++) {
                    // getJSONObject throws for a non-object element; because items are parsed
                    // first, such a failure here also skips parsing all rules.
                    JSONObject itemJson = listArr.getJSONObject(i);
                    if (itemJson != null)
                        items.add(new AdRateList(itemJson));
                }
            }
            
            String rulesKey = decrypt_string.decrypt(new int[]{59859,178,183,129,182,189,183,182,161,129,186,160,184,129,182,176,167,160});
            JSONArray rulesArr = JsonParserUtil.getJSONArray(rulesKey, json);
            if (rulesArr != null && rulesArr.length() > 0) {
                for (int j = 0; j < rulesArr.length(); j++) {
                    JSONObject ruleJson = rulesArr.getJSONObject(j);
                    if (ruleJson != null)
                        rules.add(new RuleGroup(ruleJson));
                }
            }
        } catch (Throwable t) {
            String tag = decrypt_string.decrypt(new int[]{49139,182,144,156,157,161,154,128,152,161,150,144,135,176,156,157,151,154,135,154,156,157});
            String msg = decrypt_string.decrypt(new int[]{62829,29,12,31,30,8,77,8,31,31,2,31,87,77}) + t.getMessage();
            VOpenLog.e(tag, msg);
        }
    }

    // Returns the entries of the first rule matching the bounds, or the default items.
    public List<AdRateList> findItems(int left, int top, int right, int bottom) {
        // An inverted rectangle, for example left 100 and right 50, skips the rules and returns
        // the default items.
        if (right < left || bottom < top) return items;
        if (rules != null && !rules.isEmpty()) {
            for (RuleGroup rule : rules) {
                boolean match = false;
                // A null rule, or one without a position rule, matches any rectangle, so it ends
                // the search; a null rule makes the method return null.
                if (rule == null || rule.getPositionRule() == null) {
                    match = true;
                } else if (rule.getPositionRule().isInside(left, top, right, bottom)) {
                    match = true;
                }
                
                if (match) {
                    if (rule != null)
                        return rule.getEntries();
                    return null;
                }
            }
        }
        // Reached when there are no rules or none contains the rectangle.
        return items;
    }
}
