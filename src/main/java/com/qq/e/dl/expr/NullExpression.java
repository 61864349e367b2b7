/*
 * Constant expression standing for JSON null, returned by ExpressionParser.parseConstant. Every
 * numeric getter yields zero, asObject yields null and getNodeValue wraps 0.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import org.json.JSONObject;

class NullExpression extends JsonSource {

    NullExpression() {
        super(null);
    }

    @Override
    public int asInt(JSONObject... datas) {
        return 0;
    }

    @Override
    public long asLong(JSONObject... datas) {
        return 0;
    }

    @Override
    public Object asObject(JSONObject... datas) {
        return null;
    }

    @Override
    public float asFloat(JSONObject... datas) {
        return 0.0f;
    }

    @Override
    public String asString(JSONObject... datas) {
        // Returns a fixed string rather than null, so string consumers such as ConcatExpression
        // append it like any other constant.
        return decrypt_string.decrypt(new int[]{0xF3AC});
    }

    @Override
    public NodeValue getNodeValue(JSONObject... datas) {
        return new NodeValue(0);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{0x8AE8});
    }

}
