package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A parsed template value: a constant ({@link JsonSource}) or an expression evaluated against the
 * bound data ({@link DataSource}). The typed getters convert what {@link #asObject} gives.
 */
public abstract class ActionData {

    public abstract ActionData getExpression();

    public abstract Object asObject(JSONObject... datas);

    public String asString(JSONObject... datas) {
        Object value = asObject(datas);
        return value == null ? null : value.toString();
    }

    public int asInt(JSONObject... datas) {
        return (int) toDouble(asObject(datas));
    }

    public long asLong(JSONObject... datas) {
        Object value = asObject(datas);
        return value instanceof Number ? ((Number) value).longValue() : (long) toDouble(value);
    }

    public float asFloat(JSONObject... datas) {
        return (float) toDouble(asObject(datas));
    }

    public NodeValue getNodeValue(JSONObject... datas) {
        return NodeValue.of(asObject(datas));
    }

    // Numbers as they are, numeric text parsed, anything else 0
    static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
