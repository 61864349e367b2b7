/*
 * Wraps a literal string and returns it unchanged from every evaluate call. describe and toString
 * both build a quoted form from a leading quote, the value and a decoded closing piece.
 */
package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.NodeType;
import com.bytedance.adsdk.expression.core.type.TokenType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * 字符串
 */
public class StringNode implements Token {

    private final String value;

    public StringNode(String value) {
        this.value = value;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        return value;
    }

    @Override
    public TokenType getType() {
        return NodeType.STRING;
    }

    @Override
    public String describe() {
        return '\'' + value + decrypt_string.decrypt(new int[]{62524, 27});
    }

    @Override
    public String toString() {
        return describe();
    }
}
