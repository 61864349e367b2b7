package com.bytedance.adsdk.script;

import org.json.JSONObject;

/**
 * A named function of the expression language (made by FunctionFactory.create).
 */
public interface Function {
    Object call(JSONObject data, Object[] args);
}
