/*
 * Holds an ad template's key, type and resource list, and converts it to and from JSON text. The
 * copy constructor takes those three values from another template. toJsonString writes key, type
 * and an array with each resource's URL, type and index. fromString parses text and passes it to
 * fromJson, which rebuilds the object. Both conversions produce null unless key and type are
 * non-empty.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.express;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressData extends AdTemplate {
    public ExpressData() {
    }

    /**
     * A null template leaves every field unset, so the result fails isValid until key and type are
     * set.
     */
    public ExpressData(AdTemplate adTemplate) {
        if (adTemplate != null) {
            setKey(adTemplate.getKey());
            setType(adTemplate.getType());
            setResources(adTemplate.getResources());
        }
    }

    @Override
    public boolean isValid() {
        // Resources are not checked, so a template with an empty or null resource list still
        // counts as valid.
        return !TextUtils.isEmpty(getType()) && !TextUtils.isEmpty(getKey());
    }

    @Override
    public String toJsonString() {
        // An invalid object returns null without building JSON, and so does a JSONException.
        if (isValid()) {
            try {
                JSONObject json = new JSONObject();
                json.putOpt(decrypt_string.decrypt(new int[]{2636, 34, 45, 33, 41}), getKey());
                json.putOpt(decrypt_string.decrypt(new int[]{17344, 182, 165, 178, 179, 169, 175, 174}), getType());
                JSONArray array = new JSONArray();
                // With null resources an empty array is still written; null entries are skipped,
                // so the array can be shorter than the list.
                if (getResources() != null) {
                    for (TemplateResource resource : getResources()) {
                        if (resource != null) {
                            JSONObject item = new JSONObject();
                            item.putOpt(decrypt_string.decrypt(new int[]{54801, 100, 99, 125}), resource.getUrl());
                            item.putOpt(decrypt_string.decrypt(new int[]{9351, 234, 227, 178}), resource.getType());
                            item.putOpt(decrypt_string.decrypt(new int[]{63359, 19, 26, 9, 26, 19}), resource.getIndex());
                            array.put(item);
                        }
                    }
                }
                json.putOpt(decrypt_string.decrypt(new int[]{46854, 116, 99, 117, 105, 115, 116, 101, 99, 117}), array);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static ExpressData fromString(String str) {
        // Null or empty text returns null; malformed JSON also returns null after the stack trace
        // is printed.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            return fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ExpressData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExpressData data = new ExpressData();
        // optString yields an empty string for a missing field, so a missing key or type ends in a
        // null return at the bottom.
        data.setKey(json.optString(decrypt_string.decrypt(new int[]{24273, 191, 176, 188, 180})));
        data.setType(json.optString(decrypt_string.decrypt(new int[]{9377, 215, 196, 211, 210, 200, 206, 207})));
        JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[]{8755, 65, 86, 64, 92, 70, 65, 80, 86, 64}));
        List<TemplateResource> list = new ArrayList<>();
        // A missing array leaves an empty list; non-object entries are skipped, and a missing
        // index becomes 0 through optInt.
        if (array != null && array.length() > 0) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject item = array.optJSONObject(j);
                if (item != null) {
                    TemplateResource resource = new TemplateResource();
                    resource.setUrl(item.optString(decrypt_string.decrypt(new int[]{64258, 119, 112, 110})));
                    resource.setType(item.optString(decrypt_string.decrypt(new int[]{42137, 244, 253, 172})));
                    resource.setIndex(item.optInt(decrypt_string.decrypt(new int[]{7082, 198, 207, 220, 207, 198})));
                    list.add(resource);
                }
            }
        }
        data.setResources(list);
        // For example, input with a type but no key gives key "", isValid fails, and null is
        // returned even if resources parsed.
        return data.isValid() ? data : null;
    }
}
