package com.bytedance.adsdk.expression.core.ast.node;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.expression.core.type.TokenType;

import java.util.Map;

import org.json.JSONObject;

/**
 * An operator mark as the tokenizer sees it; TokenBuilder turns it into tree nodes.
 */
public class OperatorNode implements Token {
    private final Operator operator;

    public OperatorNode(Operator operator) {
        this.operator = operator;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        throw new UnsupportedOperationException(operator.getSymbol());
    }

    @Override
    public TokenType getType() {
        return operator;
    }

    @Override
    public String describe() {
        return operator.getSymbol();
    }
}
