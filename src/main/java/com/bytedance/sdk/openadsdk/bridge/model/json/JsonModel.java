package com.bytedance.sdk.openadsdk.bridge.model.json;

import java.util.HashMap;
import java.util.Map;

/**
 * A rule read from an ad's JSON config (through Gson): for its code, the values it sets in a
 * call's params (a market jump's, a click's, a live room's).
 */
public class JsonModel {
    private int code;
    private Map<String, Object> params;

    public int getCode() {
        return code;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** Puts the rule's values into target when the rule is for this code. */
    public void dispatch(int code, Map<String, Object> target) {
        if (target == null || params == null || code != this.code) {
            return;
        }
        target.putAll(params);
    }

    /** Stores values into the rule when the rule is for this code: later dispatches hand them on. */
    public void update(int code, Map<String, Object> values) {
        if (values == null || code != this.code) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(values);
    }
}
