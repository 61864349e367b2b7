package com.qq.e.dl.expr;

import org.json.JSONObject;

// ;{condition?value:otherValue}: the condition picks one of the two values
class TernaryExpression extends DataSource {
    private final ActionData condition;
    private final ActionData whenTrue;
    private final ActionData whenFalse;

    TernaryExpression(ActionData condition, ActionData whenTrue, ActionData whenFalse, String source) {
        super(source);
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    @Override
    public ActionData getExpression() {
        return this;
    }

    @Override
    Object evaluate(JSONObject data) {
        ActionData picked = isTrue(condition.asObject(data)) ? whenTrue : whenFalse;
        return picked == null ? null : picked.asObject(data);
    }

    // true, a non-zero number or a non-empty text other than "false" and "0"
    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value == null || JSONObject.NULL.equals(value)) {
            return false;
        }
        String text = value.toString();
        return text.length() > 0 && !"false".equalsIgnoreCase(text) && !"0".equals(text);
    }
}
