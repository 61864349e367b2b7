/*
 * Evaluates addition. The left operand is evaluated first and a null ends evaluation before the
 * right is touched; a null right also yields null. If either value is a String the two are
 * concatenated; otherwise both are cast to Number and summed by AddOperator.
 */
package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.expression.core.type.Operator;
import com.bytedance.adsdk.f.f.ci.u.AddOperator;

import java.util.Map;

import org.json.JSONObject;

public class AddNode extends BinaryOperatorNode {

    /**
     * Each thread gets its own reused StringBuilder; setLength(0) after each use leaves it empty
     * for the next call.
     */
    private static final ThreadLocal<StringBuilder> builders = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return newBuilder();
        }

        protected StringBuilder newBuilder() {
            return new StringBuilder();
        }
    };

    public AddNode() {
        super(Operator.ADD);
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
        if (left instanceof String || right instanceof String) {
            StringBuilder builder = builders.get();
            builder.append(left).append(right);
            String result = builder.toString();
            builder.setLength(0);
            return result;
        }
        // Any non-String operand must be a Number here, or the cast throws ClassCastException.
        return AddOperator.add((Number) left, (Number) right);
    }
}
