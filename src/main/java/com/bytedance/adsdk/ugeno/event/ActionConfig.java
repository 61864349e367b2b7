/*
 * Parses a JSON interaction description into one primary action plus a list of further actions.
 * ActionItemParser turns each entry into an ActionItem, using the shared params object. An
 * ActionItem holds a name, a type and a string parameter map, all set through setters after
 * construction. Both ActionConfig fields are set only inside parse and are read back through the
 * getters.
 */
package com.bytedance.adsdk.ugeno.event;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交互行为信息
 */
public class ActionConfig {
    private List<ActionItem> actions;
    private ActionItem primaryAction;

    /**
     * 获取主交互
     */
    public ActionItem getPrimaryAction() {
        return primaryAction;
    }

    /**
     * 获取多个交互
     */
    public List<ActionItem> getActions() {
        return actions;
    }

    /**
     * 解析条目交互
     */
    public static ActionConfig parse(JSONObject json, JSONObject params) {
        // Null input yields null. The primary action is read from one decrypted key and the action
        // array from another; a missing primary key hands optString's empty string to the parser.
        if (json == null) return null;
        ActionConfig config = new ActionConfig();
        String primary = json.optString(decrypt_string.decrypt(new int[]{1893, 10, 11}));
        JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[]{38491, 51, 58,
                53, 63, 55, 62, 41, 40}));
        config.primaryAction = ActionItemParser.parse(primary, params);
        // A missing or empty array makes the whole result null, so the primary action parsed just
        // above is then discarded. A config comes back only when the array has at least one entry.
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<ActionItem> actions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries the parser rejects with null are skipped, so an array of three entries with
            // one failure gives a list of two items.
            ActionItem item = ActionItemParser.parse(array.optString(i), params);
            if (item == null) {
                continue;
            }
            actions.add(item);
        }
        config.actions = actions;
        return config;
    }

    public static class ActionItem {
        /**
         * 名称
         */
        private String name = decrypt_string.decrypt(new int[]{36108, 107, 96,
                99, 110, 109, 96});
        /**
         * 类型
         */
        private String type;
        /**
         * 交互参数
         */
        private Map<String, String> params;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{20520, 105, 75,
                    92, 65, 71, 70, 83,
                    91, 75, 64, 77,
                    69, 77, 21, 15}) + name + '\'' +
                    decrypt_string.decrypt(new int[]{24625, 29, 17,
                            95, 80, 92, 84,
                            12, 22}) + type + '\'' +
                    decrypt_string.decrypt(new int[]{25084, 208, 220,
                            140, 157, 142, 157, 145,
                            143, 193}) + params +
                    '}';
        }
    }
}
