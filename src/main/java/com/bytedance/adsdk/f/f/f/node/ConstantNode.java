/*
 * Holds a keyword literal fixed at construction and returns it unchanged from every evaluate call.
 */
package com.bytedance.adsdk.f.f.f.node;

import com.bytedance.adsdk.expression.core.ast.Token;
import com.bytedance.adsdk.expression.core.type.NodeType;
import com.bytedance.adsdk.expression.core.type.TokenType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ConstantNode implements Token {
    private final Object value;

    /**
     * The argument is compared, ignoring case, with three decoded keywords in turn and mapped to
     * Boolean true, Boolean false or null. Any other text throws IllegalArgumentException, and so
     * does a null argument, because equalsIgnoreCase is called on it.
     */
    public ConstantNode(String value) {
        if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{43882, 30, 24, 31, 15}))) {
            this.value = true;
        } else if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{60384, 134, 129, 140, 147, 133}))) {
            this.value = false;
        } else if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{50249, 39, 60, 37, 37}))) {
            this.value = null;
        } else {
            throw new IllegalArgumentException();
        }
    }
    @Override
    public Object evaluate(Map<String, JSONObject> values) {
        return value;
    }

    @Override
    public TokenType getType() {
        return NodeType.CONSTANT;
    }

    @Override
    public String toString() {
        // The value is added by string concatenation, so a null value prints as "null" between the
        // decoded pieces.
        return decrypt_string.decrypt(new int[]{24727, 220, 242, 238, 224, 248, 229, 243, 217, 248, 243, 242, 183, 204, 252, 242, 238, 224, 248, 229, 243, 193, 246, 251, 226, 242, 170}) + value + decrypt_string.decrypt(new int[]{59571, 238});
    }

    @Override
    public String describe() {
        // A null value has no toString, so a decoded literal is returned in its place.
        if (value != null) {
            return value.toString();
        } else {
            return decrypt_string.decrypt(new int[]{18792, 38, 61, 36, 36});
        }
    }
}
