/*
 * Represents a ternary expression whose condition and two branches are set through the
 * ConditionalToken setters before use. evaluate checks the condition and then evaluates only the
 * branch it selects. describe joins the three parts' descriptions with decoded separator strings.
 * Both methods need all three parts set.
 */
package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.expression.core.ast.ConditionalToken;
import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.NodeType;
import com.bytedance.adsdk.expression.core.type.TokenType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ConditionalNode implements ConditionalToken {

    private Token condition;
    private Token trueBranch;
    private Token falseBranch;

    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        // A null condition short-circuits to null without evaluating either branch. A non-null
        // value must be a Boolean, or the cast throws ClassCastException.
        Object condValue = condition.evaluate(values);
        if (condValue == null) {
            return null;
        }
        boolean result = (Boolean) condValue;
        return result ? trueBranch.evaluate(values) : falseBranch.evaluate(values);
    }

    @Override
    public TokenType getType() {
        return NodeType.CONDITIONAL;
    }

    @Override
    public void setCondition(Token condition) {
        this.condition = condition;
    }

    @Override
    public void setTrueBranch(Token trueBranch) {
        this.trueBranch = trueBranch;
    }

    @Override
    public void setFalseBranch(Token falseBranch) {
        this.falseBranch = falseBranch;
    }

    @Override
    public String describe() {
        return condition.describe() + decrypt_string.decrypt(new int[]{43161, 166}) +
                trueBranch.describe() + decrypt_string.decrypt(new int[]{22965, 143}) +
                falseBranch.describe();
    }

    @Override
    public String toString() {
        return describe();
    }
}
