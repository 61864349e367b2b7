package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A constant of a template: the same value whatever data is bound.
 */
public class JsonSource extends ActionData {
    private final Object value;
    private NodeValue nodeValue;

    public JsonSource(Object value) {
        this.value = value;
    }

    @Override
    public ActionData getExpression() {
        return this;
    }

    @Override
    public Object asObject(JSONObject... datas) {
        return value;
    }

    @Override
    public NodeValue getNodeValue(JSONObject... datas) {
        if (nodeValue == null) {
            nodeValue = NodeValue.of(value);
        }
        return nodeValue;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
