/*
 * Holds the module configurations of one group read from a JSON object, taking that object's first
 * key as the group name and indexing each item of the group's array by its id, with one item
 * marked as the default. If the group is flagged lazy, the raw group object is kept and parsed on
 * lookup instead of in the constructor. The select methods turn a configuration's request, pre or
 * post rules into target configurations. A rule is kept only when checkCondition passes for its
 * condition, evaluated against the request parameters merged with the response map.
 */
package com.bytedance.sdk.component.config;

import android.text.TextUtils;

import com.bytedance.adsdk.script.path.JsonPathParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个JSON配置对象对应的配置集合
 */
public class ConfigGroup {

    // 组名
    private String groupName;
    // 组key
    private String groupKey;
    /**
     * Keyed by getConfigId, so a later item with the same id replaces an earlier one.
     */
    private final Map<String, ModuleConfig> configsByName = new HashMap<String, ModuleConfig>();
    // 默认配置
    private ModuleConfig defaultConfig;
    // 组json对象
    private JSONObject rawJson;
    // 是否延迟
    private boolean lazy = false;

    public ConfigGroup(JSONObject jsonObject) {
        // Only the first key of the outer object is used; an object with no keys makes the
        // iterator's next throw.
        this.groupName = jsonObject.keys().next();
        JSONObject jsonObject2 = jsonObject.optJSONObject(this.groupName);
        this.groupKey = jsonObject2.optString(decrypt_string.decrypt(new int[]{20098, 244, 231, 240, 241, 235, 237, 236}));

        this.lazy = jsonObject2.optBoolean(decrypt_string.decrypt(new int[]{11666, 254, 243, 232, 235, 222, 253, 243, 246}));
        // The flag decides whether items are parsed now or on each later call to getConfigByName
        // or getDefaultConfig.
        if (!this.lazy) {
            parseConfigs(jsonObject2);
        } else {
            rawJson = jsonObject2;
        }
    }

    /**
     * Every array item becomes a ModuleConfig. The default id is read from the group object, not
     * from the item, so whichever item's id matches it becomes defaultConfig.
     */
    private void parseConfigs(JSONObject jsonObject2) {
        // 数组中每个对象对应一个配置
        JSONArray items = jsonObject2.optJSONArray(decrypt_string.decrypt(new int[]{31234, 103, 116, 103, 108, 118, 113}));
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJson = items.optJSONObject(i);
            ModuleConfig moduleConfig = new ModuleConfig(itemJson);
            this.configsByName.put(moduleConfig.getConfigId(), moduleConfig);

            // 获取定义的默认配置
            String defaultId = jsonObject2.optString(decrypt_string.decrypt(new int[]{42968, 181, 185, 177, 182}));
            if (moduleConfig.getConfigId().equals(defaultId)) {
                this.defaultConfig = moduleConfig;
            }
        }
    }

    public ModuleConfig getConfigByName(String requestId) {
        // In lazy mode every call parses rawJson again, putting the same ids back into the map
        // before the lookup.
        if (this.lazy) parseConfigs(this.rawJson);
        return this.configsByName.get(requestId);
    }

    public ModuleConfig getDefaultConfig() {
        if (this.lazy) parseConfigs(this.rawJson);
        return this.defaultConfig;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public List<ModuleConfig> selectPreConfigs(ModuleConfig config, JSONObject reqParams, Map<String, Object> rspParams) {
        return selectConfigs(reqParams, rspParams, config.getPreRules());
    }

    public List<ModuleConfig> selectPostConfigs(ModuleConfig config, JSONObject reqParams, Map<String, Object> rspParams) {
        return selectConfigs(reqParams, rspParams, config.getPostRules());
    }

    private List<ModuleConfig> selectConfigs(JSONObject reqParams, Map<String, Object> rspParams, List<ModuleConfig.ConfigRule> rules) {
        List<ModuleConfig> filtered = new ArrayList<ModuleConfig>();
        // An empty rule list yields an empty, modifiable list.
        if (rules.isEmpty()) return filtered;

        // 过滤符合条件的config
        for (ModuleConfig.ConfigRule rule : rules) {
            if (rule == null) continue;
            ModuleConfig currentConfig = getConfigByName(rule.getTargetName());
            // Rules naming an id that is not in this group are skipped, whatever their condition.
            if (currentConfig == null) continue;
            if (checkCondition(rule.getCondition(), reqParams, rspParams)) {
                filtered.add(currentConfig);
            }
        }
        return filtered;
    }

    /**
     * 检查条件是否符合
     * @param condition 条件表达式
     * @param reqParams 请求参数
     * @param rspParams 响应数据
     * @return 返回一个boolean值
     */
    private static boolean checkCondition(String condition, JSONObject reqParams, Map<String, Object> rspParams) {
        // An empty condition or a null response map makes the rule pass without any evaluation.
        if (TextUtils.isEmpty(condition) || rspParams == null) return true;
        try {
            // 将响应数据put到参数中
            for (Map.Entry<String, Object> entry : rspParams.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) continue;
                reqParams.put(key, entry.getValue());
            }

            String start = decrypt_string.decrypt(new int[]{57843, 215, 136});
            // The condition must carry a fixed prefix and suffix, or the rule fails.
            if (!condition.startsWith(start)) return false;

            String end = decrypt_string.decrypt(new int[]{5920, 93});
            if (!condition.endsWith(end)) return false;

            // 去除条件表达式的前缀和后缀
            String exp = condition.substring(2, condition.length() - 1);
            // 执行表达式
            Object value = JsonPathParser.compile(exp).evaluateJson(reqParams);
            // 返回true或false
            return Boolean.parseBoolean(value.toString());
        } catch (Throwable t) {
            // Any compile or evaluation error, including a null result, makes the rule fail.
            return false;
        }
    }

    /**
     * 获取该config依赖的config
     * @param config 接口的配置对象
     * @return config依赖的接口配置
     */
    public List<ModuleConfig> selectRequestConfigs(ModuleConfig config, JSONObject reqParams, Map<String, Object> rspParams) {
        // Unlike selectConfigs, there is no early return and no check that the target id exists
        // before its configuration is added.
        List<ModuleConfig.ConfigRule> rules = config.getRequestRules();

        // 根据条件筛选出当前config的依赖项
        List<ModuleConfig> filtered = new ArrayList<ModuleConfig>();
        for (ModuleConfig.ConfigRule rule : rules) {
            if (rule == null) continue;
            // 条件表达式为空则表示不需要条件判断，直接存入集合
            if (checkCondition(rule.getCondition(), reqParams, rspParams)) {
                filtered.add(getConfigByName(rule.getTargetName()));
            }
        }
        return filtered;
    }
}
