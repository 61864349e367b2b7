package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * An expression of a template, evaluated against the bound data objects: the first object giving a
 * value wins.
 */
public abstract class DataSource extends ActionData {
    private final String source;

    DataSource(String source) {
        this.source = source;
    }

    abstract Object evaluate(JSONObject data);

    @Override
    public Object asObject(JSONObject... datas) {
        if (datas == null) {
            return null;
        }
        for (JSONObject data : datas) {
            Object value = evaluate(data);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return source;
    }
}
