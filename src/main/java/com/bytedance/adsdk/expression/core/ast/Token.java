package com.bytedance.adsdk.expression.core.ast;

import com.bytedance.adsdk.expression.core.type.TokenType;

import java.util.Map;

import org.json.JSONObject;

/**
 * One token of an expression; after TokenBuilder the root of its tree.
 */
public interface Token {
    Object evaluate(Map<String, JSONObject> values);

    TokenType getType();

    String describe();
}
