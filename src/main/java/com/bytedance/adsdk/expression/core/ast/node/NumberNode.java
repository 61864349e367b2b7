package com.bytedance.adsdk.expression.core.ast.node;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.NodeType;
import com.bytedance.adsdk.expression.core.type.TokenType;

import java.util.Map;

import org.json.JSONObject;

/**
 * Number literal: with a point a Double, else an Integer, or a Long when it does not fit.
 */
public class NumberNode implements Token {
    private final String text;
    private final Number value;

    public NumberNode(String text) {
        this.text = text;
        if (text.indexOf('.') >= 0) {
            value = Double.parseDouble(text);
        } else {
            long l = Long.parseLong(text);
            value = l == (int) l ? (Number) (int) l : (Number) l;
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        return value;
    }

    @Override
    public TokenType getType() {
        return NodeType.NUMBER;
    }

    @Override
    public String describe() {
        return text;
    }
}
