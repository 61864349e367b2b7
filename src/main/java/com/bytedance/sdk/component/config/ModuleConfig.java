/*
 * Builds one module configuration from a JSON item: an id, a version, a name that RequestTask uses
 * as the request url, a map of extra string parameters and three rule lists. Request rules may be
 * given either as an array of rule objects or as a single object. Pre and post rules come from two
 * arrays inside a nested rules object. Each rule pairs a target configuration id with a condition
 * string that ConfigGroup evaluates.
 */
package com.bytedance.sdk.component.config;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleConfig {

    private String configId;
    private String configName;

    private int version;
    /**
     * Values are stored through optString, so numbers and booleans arrive as their string form.
     */
    private final Map<String, String> extraParams = new HashMap<String, String>();

    /**
     * Filled by parseJson; the same key that gives the configuration's own id is used for each
     * rule's target id.
     */
    private List<ConfigRule> requestRules = new ArrayList<ConfigRule>();
    private final List<ConfigRule> preRules = new ArrayList<ConfigRule>();
    private final List<ConfigRule> postRules = new ArrayList<ConfigRule>();

    public ModuleConfig(JSONObject json) {
        parseJson(json);
    }

    public String getConfigId() {
        return this.configId;
    }

    public String getConfigName() {
        return this.configName;
    }

    public Map<String, String> getExtraParams() {
        return this.extraParams;
    }

    public List<ConfigRule> getRequestRules() {
        return this.requestRules;
    }

    public List<ConfigRule> getPreRules() {
        return this.preRules;
    }

    public List<ConfigRule> getPostRules() {
        return this.postRules;
    }

    /**
     * A second call overwrites the id, version and name but appends to the existing parameter map
     * and rule lists.
     */
    public void parseJson(JSONObject json) {
        // A null item leaves the id and name null, the version 0 and every list and the map empty.
        if (json == null) return;

        String idStr = decrypt_string.decrypt(new int[]{26980, 10, 5, 9, 1});
        this.configId = json.optString(idStr);
        // optInt yields 0 when the version is missing or not numeric.
        this.version = json.optInt(decrypt_string.decrypt(new int[]{57539, 170, 173, 167, 166, 187}));
        this.configName = json.optString(decrypt_string.decrypt(new int[]{12782, 157, 141, 134, 139, 131, 139}));
        JSONObject extraInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{25019, 203, 218, 201, 218, 214, 200}));
        // A missing extra-parameters object is treated as empty, so no extra parameters are added.
        if (extraInfo == null) extraInfo = new JSONObject();
        for (Iterator<String> iterator = extraInfo.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            this.extraParams.put(key, extraInfo.optString(key));
        }

        // 可能是JSONArray也可能是JSONObject
        String conditionStr = decrypt_string.decrypt(new int[]{22280, 107, 103, 102, 108, 97, 124, 97, 103, 102});
        String requestStr = decrypt_string.decrypt(new int[]{17287, 233, 226, 255, 243});
        // optJSONArray returns null when the value is an object, which sends control to the
        // single-rule branch below.
        JSONArray requestRuleArray = json.optJSONArray(requestStr);
        if (requestRuleArray != null) {
            for (int i = 0; i < requestRuleArray.length(); i++) {
                JSONObject ruleJson = requestRuleArray.optJSONObject(i);
                // Entries that are not objects are skipped, so the rule count can be lower than
                // the array length.
                if (ruleJson == null) continue;
                // optString turns a missing condition into an empty string, which ConfigGroup
                // treats as always true.
                ConfigRule rule = new ConfigRule(ruleJson.optString(idStr), ruleJson.optString(conditionStr));
                this.requestRules.add(rule);
            }
        } else {
            JSONObject requestRuleObj = json.optJSONObject(requestStr);
            if (requestRuleObj != null) {
                ConfigRule rule = new ConfigRule(requestRuleObj.optString(idStr), requestRuleObj.optString(conditionStr));
                this.requestRules.add(rule);
            }
        }

        String ruleStr = decrypt_string.decrypt(new int[]{40384, 163, 161, 172, 172, 162, 161, 163, 171});
        JSONObject ruleJsonObj = json.optJSONObject(ruleStr);
        // A missing rules object leaves both the pre and post lists empty.
        if (ruleJsonObj == null) ruleJsonObj = new JSONObject();

        String preStr = decrypt_string.decrypt(new int[]{54164, 231, 225, 247, 247, 241, 231, 231});
        JSONArray preRuleArray = ruleJsonObj.optJSONArray(preStr);
        if (preRuleArray == null) preRuleArray = new JSONArray();
        for (int i = 0; i < preRuleArray.length(); i++) {
            JSONObject ruleJson = preRuleArray.optJSONObject(i);
            if (ruleJson == null) continue;
            ConfigRule rule = new ConfigRule(ruleJson.optString(idStr), ruleJson.optString(conditionStr));
            this.preRules.add(rule);
        }
        String postStr = decrypt_string.decrypt(new int[]{42416, 214, 209, 217, 220});
        JSONArray postRuleArray = ruleJsonObj.optJSONArray(postStr);
        if (postRuleArray == null) postRuleArray = new JSONArray();
        for (int i = 0; i < postRuleArray.length(); i++) {
            JSONObject ruleJson = postRuleArray.optJSONObject(i);
            if (ruleJson == null) continue;
            ConfigRule rule = new ConfigRule(ruleJson.optString(idStr), ruleJson.optString(conditionStr));
            this.postRules.add(rule);
        }
    }

    /**
     * An immutable pair of a target configuration id and a condition expression, built only by
     * parseJson.
     */
    public static class ConfigRule {
        public String getTargetName() {
            return this.targetName;
        }

        public String getCondition() {
            return this.condition;
        }

        private String targetName;
        private String condition;

        public ConfigRule(String targetName, String condition) {
            this.targetName = targetName;
            this.condition = condition;
        }
    }
}
