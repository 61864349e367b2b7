package com.bytedance.adsdk.script;

import org.json.JSONObject;

/**
 * Gives its first argument back as it is (null without one).
 */
public class ValueFunction implements Function {
    @Override
    public Object call(JSONObject data, Object[] args) {
        return args == null || args.length == 0 ? null : args[0];
    }
}
