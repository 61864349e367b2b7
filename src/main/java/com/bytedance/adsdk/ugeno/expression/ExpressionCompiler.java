package com.bytedance.adsdk.ugeno.expression;

import org.json.JSONObject;

/**
 * Compiles the expression inside a template value's markers.
 */
public interface ExpressionCompiler {
    Factory compile(String expression);

    interface Factory {
        Object evaluate(JSONObject data);
    }
}
