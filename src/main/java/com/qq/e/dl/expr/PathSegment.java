package com.qq.e.dl.expr;

import org.json.JSONArray;
import org.json.JSONObject;

// One step of a data path: a field name or an array index
class PathSegment {
    private final String name;
    private final int index;

    PathSegment(String name) {
        this.name = name;
        this.index = -1;
    }

    PathSegment(int index) {
        this.name = null;
        this.index = index;
    }

    Object resolve(Object current) {
        Object value = null;
        if (name != null && current instanceof JSONObject) {
            value = ((JSONObject) current).opt(name);
        } else if (name == null && current instanceof JSONArray) {
            value = ((JSONArray) current).opt(index);
        }
        return JSONObject.NULL.equals(value) ? null : value;
    }
}
