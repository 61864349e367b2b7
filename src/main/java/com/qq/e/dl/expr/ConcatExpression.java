/*
 * Joins the results of a list of parsed pieces into one string; the template parser builds it when
 * a template splits into several literal and expression parts. Each of evaluate, asObject and
 * asString walks the parts in order. Constant (JsonSource) parts are appended as they render. A
 * DataSource part that yields null makes the whole result null.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class ConcatExpression extends DataSource {
    /**
     * Pieces in template order; null or empty makes every evaluation return null rather than an
     * empty string.
     */
    List<ActionData> parts;

    public ConcatExpression(List<ActionData> parts) {
        super(decrypt_string.decrypt(new int[]{0xCEF4}));
        this.parts = parts;
    }

    @Override
    public ActionData getExpression() {
        return this;
    }

    @Override
    Object evaluate(JSONObject object) {
        if (parts == null || parts.isEmpty()) {// 状态不对
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ActionData part : parts) {
            if (part instanceof JsonSource) {
                // If a constant piece renders null, StringBuilder writes the text null here
                // instead of aborting the join.
                sb.append(part.asString(object));
            } else if (part instanceof DataSource) {
                // Example: parts [constant "id=", path x] with x equal to 5 give "id=5"; if x
                // resolves to null, the whole concatenation is null.
                Object obj = ((DataSource) part).evaluate(object);
                if (obj != null) {
                    sb.append(obj);
                    continue;
                } else {
                    return null;
                }
            } else {
                continue; // 不支持的类型
            }
        }
        return sb.toString();
    }

    @Override
    public Object asObject(JSONObject... datas) {
        if (parts == null || parts.isEmpty()) {// 状态不对
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ActionData part : parts) {
            if (part instanceof JsonSource) {
                sb.append(part.asObject(datas));
            }else if (part instanceof DataSource) {
                if (part.asObject(datas) != null) {
                    sb.append(part.asObject(datas));
                    continue;
                } else {
                    return null;
                }

            }
        }
        return sb.toString();
    }

    @Override
    public String asString(JSONObject... datas) {
        if (parts == null || parts.isEmpty()) {// 状态不对
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ActionData part : parts) {
            final String eval;
            if (part instanceof JsonSource) {
                eval = part.asString(datas);
            } else if (part instanceof DataSource) {
                eval = part.asString(datas);
                if (eval == null) {
                    return null;
                }
            } else {
                continue; // 不支持的类型
            }
            sb.append(eval);
        }
        return sb.toString();
    }

}
