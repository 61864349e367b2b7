package com.bytedance.adsdk.script;

import org.json.JSONObject;

/**
 * Gives the text form of its first argument (null without one).
 */
public class TextFunction implements Function {
    @Override
    public Object call(JSONObject data, Object[] args) {
        return args == null || args.length == 0 || args[0] == null ? null : String.valueOf(args[0]);
    }
}
