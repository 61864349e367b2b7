package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.expression.core.type.TokenType;

import java.util.Map;

import org.json.JSONObject;

/**
 * Binary operator over two sub-trees; a null operand gives null.
 */
public class BinaryOperatorNode implements Token {
    protected final Operator operator;
    protected Token leftOperand;
    protected Token rightOperand;

    public BinaryOperatorNode(Operator operator) {
        this.operator = operator;
    }

    public void setOperands(Token left, Token right) {
        this.leftOperand = left;
        this.rightOperand = right;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        Object left = leftOperand.evaluate(values);
        if (left == null) {
            return null;
        }
        Object right = rightOperand.evaluate(values);
        if (right == null) {
            return null;
        }
        return operator.apply(left, right);
    }

    @Override
    public TokenType getType() {
        return operator;
    }

    @Override
    public String describe() {
        return leftOperand.describe() + operator.getSymbol() + rightOperand.describe();
    }

    @Override
    public String toString() {
        return describe();
    }
}
