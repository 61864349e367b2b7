package com.bytedance.adsdk.ugeno.event;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One action written as "name://type?key=value&...": the values may be expressions over params.
 */
public class ActionItemParser {
    public static ActionConfig.ActionItem parse(String text, JSONObject params) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = Uri.parse(text);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return null;
        }
        ActionConfig.ActionItem item = new ActionConfig.ActionItem();
        item.setName(uri.getScheme());
        item.setType(uri.getHost());
        Map<String, String> values = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            values.put(key, ExpressionResolver.resolve(uri.getQueryParameter(key), params));
        }
        item.setParams(values);
        return item;
    }
}
