/*
 * Looks up a value in JSON by a path expression. evaluate takes one JSONObject from the value map
 * under a decoded key and passes it to lookup. lookup splits the path into segments, and resolve
 * walks them one level per recursive call. A JSONObject.NULL result is turned into Java null.
 */
package com.bytedance.adsdk.f.f.f.node;

import android.text.TextUtils;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.NodeType;
import com.bytedance.adsdk.expression.core.type.TokenType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找json变量
 */
public class JsonPathNode implements Token {

    private final String path;

    public JsonPathNode(String path) {
        this.path = path;
    }


    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        // A null or empty map gives null without attempting a lookup.
        if (values == null || values.size() <= 0) {
            return null;
        }
        Object value = lookup(path, values.get(decrypt_string.decrypt(new int[]{34060, 104, 105, 106, 109, 121, 96, 120, 83, 103, 105, 117})));
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    @Override
    public TokenType getType() {
        return NodeType.VARIABLE;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{12534, 160, 151, 132, 159, 151, 148, 154, 147, 184, 153, 146, 147, 214, 173, 154, 159, 130, 147, 132, 151, 154, 133, 203}) + path + decrypt_string.decrypt(new int[]{51478, 75});
    }

    @Override
    public String describe() {
        return path;
    }

    /**
     * 通过路径查找json变量
     */
    public Object lookup(String path, JSONObject json) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Each piece of the split path is one level, and an empty or null path gives null before
        // splitting.
        String[] bits = path.split(decrypt_string.decrypt(new int[]{2013, 129, 243}));
        return resolve(bits, 0, json);
    }


    /**
     * Returns null when there are no segments, when level passes the last segment, or when the
     * current object is null.
     */
    private Object resolve(String[] bits, int level, JSONObject json) {
        if (bits == null || bits.length <= 0) {
            return null;
        }
        if (level >= bits.length) {
            return null;
        }
        if (json == null) {
            return null;
        }
        Object value = null;
        String bit = bits[level];
        int index1 = bit.indexOf(decrypt_string.decrypt(new int[]{44864, 27}));
        int index2 = bit.indexOf(decrypt_string.decrypt(new int[]{20552, 21}));
        // An indexed segment needs both decoded markers, with the first at or before the second.
        // The text before the first is the key, the text between them is parsed as an integer, and
        // that element is read from the JSONArray stored under the key. A non-numeric index gives
        // null, and a non-array value leaves value null.
        if (index1 >= 0 && index2 >= 0 && index1 <= index2) {
            String key = bit.substring(0, index1);
            try {
                int index = Integer.parseInt(bit.substring(index1 + 1, index2));
                Object temp = json.opt(key);
                if (temp instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) temp;
                    value = jsonArray.opt(index);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            value = json.opt(bit);
        }
        // On the last segment the value is returned as is. Earlier segments must yield a
        // JSONObject or a String holding JSON text, which is parsed and descended into. For two
        // segments whose first names the string "{\"x\":1}", the second segment reads x from the
        // parsed object and returns 1; any other type gives null.
        if (level == bits.length - 1) {
            return value;
        } else {
            if (value instanceof String) {
                try {
                    JSONObject valueJson = new JSONObject((String) value);
                    return resolve(bits, level + 1, valueJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A String that is not valid JSON ends the walk early and is returned itself,
                    // even though segments remain.
                    return value;
                }
            } else if (value instanceof JSONObject) {
                return resolve(bits, level + 1, (JSONObject) value);
            } else {
                return null;
            }
        }
    }
}
