/*
 * Picks the template item whose index matches a component and merges that item's JSON payload with
 * a source object. findMergedData does the lookup, and mergeJson builds the result in two phases:
 * it first folds the payload's override values into its base values, then copies the source's
 * values on top. No state is kept between calls, but the merge writes into the payload's own
 * nested objects.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ComponentTemplate;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDataMerger {
    /**
     * Returns null for a null or empty list, when no item has the given index, or when the
     * matching item has no payload. Only the first item with that index is used, and null items
     * are skipped.
     */
    public JSONObject findMergedData(List<ComponentTemplate.Item> list, int index, JSONObject source) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        ComponentTemplate.Item next = null;
        Iterator<ComponentTemplate.Item> it = list.iterator();
        while (it.hasNext()) {
            ComponentTemplate.Item item = it.next();
            if (item != null && item.index == index) {
                next = item;
                break;
            }
        }
        if (next == null) {
            return null;
        }
        JSONObject payload = next.payload;
        if (payload == null) {
            return null;
        }
        return mergeJson(payload, source);
    }

    /**
     * Folds the override values of the template into its base values and then
     * copies the values of the source over them.
     */
    private static JSONObject mergeJson(JSONObject template, JSONObject source) {
        String baseKey = decrypt_string.decrypt(new int[]{57118, 125, 107, 109, 106, 113, 115, 93, 113, 115, 110, 113, 112, 123, 112, 106, 90, 123, 120, 127, 107, 114, 106, 72, 127, 114, 107, 123, 109});
        String valuesKey = decrypt_string.decrypt(new int[]{52481, 119, 96, 109, 116, 100, 114});
        JSONObject result = new JSONObject();
        try {
            JSONObject baseValues = template.optJSONObject(baseKey);
            if (baseValues == null) {
                baseValues = new JSONObject();
            }
            JSONObject overrideValues = template.optJSONObject(valuesKey);
            // Without an override object an empty iterator is used, so the opt call below is only
            // reached when overrideValues is non-null.
            Iterator<String> overrideKeys = overrideValues != null ? overrideValues.keys() : new JSONObject().keys();
            while (overrideKeys.hasNext()) {
                String key = overrideKeys.next();
                // When the template has a base object, these puts change that object inside the
                // template itself, since optJSONObject returns the stored instance.
                baseValues.put(key, overrideValues.opt(key));
            }
            // Every template key except the base key is copied, with the values key replaced by
            // the merged base. For example, base {a:1,b:2}, values {b:3} and id 7 give values
            // {a:1,b:3} and id 7. If the template lacks the values key, the merged base is left
            // out of the result.
            Iterator<String> templateKeys = template.keys();
            while (templateKeys.hasNext()) {
                String key = templateKeys.next();
                if (!TextUtils.equals(key, baseKey)) {
                    if (TextUtils.equals(key, valuesKey)) {
                        result.put(key, baseValues);
                    } else {
                        result.put(key, template.opt(key));
                    }
                }
            }
        } catch (JSONException ignored) {
            // A JSON failure in the first phase returns the partly filled result without the fixed
            // type field or the source values.
            return result;
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{54746, 174, 163, 170, 191}), decrypt_string.decrypt(new int[]{39246, 56, 43, 61, 61, 43, 34}));
            // source must be non-null; only JSONException is caught, so a null source throws to
            // the caller.
            JSONObject sourceValues = source.optJSONObject(valuesKey);
            JSONObject resultValues = result.optJSONObject(valuesKey);
            // Source values win over merged ones, except for the one excluded key. When the template
            // has a base object, resultValues is that object, so these writes also land in the template.
            if (sourceValues != null && resultValues != null) {
                Iterator<String> sourceKeys = sourceValues.keys();
                while (sourceKeys.hasNext()) {
                    String key = sourceKeys.next();
                    if (!decrypt_string.decrypt(new int[]{12567, 116, 123, 126, 116, 124, 86, 101, 114, 118}).equals(key)) {
                        resultValues.put(key, sourceValues.opt(key));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return result;
    }
}
