/*
 * Looks up template JSON objects in TemplateStore by id and reads sections or strings from them,
 * returning null when the template or section is absent. Two merge helpers combine objects:
 * mergeMissingKeys fills only absent keys, while mergeAll layers objects so later ones win.
 * resolveUrl picks a local file path or a parameterised remote URL depending on AdExpressContext.
 * No state is shared; each call fetches the template afresh.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.TemplateStore;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicJsonUtil {

    /**
     * Adds the section's keys to target in place, so any value target already holds is kept over
     * the template's value.
     */
    public static void mergeTemplate(String templateId, JSONObject target) {
        JSONObject root = TemplateStore.getTemplate(templateId);
        if (root == null) return;
        if (target == null) {
            target = new JSONObject();
        }
        JSONObject section = root.optJSONObject(decrypt_string.decrypt(new int[]{19853, 251, 236, 225, 248, 232, 254}));
        if (section == null) return;
        mergeMissingKeys(section, target);
    }

    /**
     * Returns a new object with precedence target over section over common; e.g. common {a:1,b:2},
     * section {b:3}, target {c:4} gives {a:1,b:3,c:4}. Returns null only when the template is
     * missing.
     */
    public static JSONObject mergeTemplateWith(String templateId, JSONObject target, JSONObject common) {
        JSONObject root = TemplateStore.getTemplate(templateId);
        if (root == null) return null;
        if (target == null) {
            target = new JSONObject();
        }
        JSONObject section = root.optJSONObject(decrypt_string.decrypt(new int[]{41717, 129, 157, 144, 152, 144, 163, 148, 153, 128, 144, 134}));
        // Later sources override earlier ones
        return mergeAll(common, section, target);
    }

    // Copies into target only the keys it does not have yet
    private static void mergeMissingKeys(JSONObject source, JSONObject target) {
        if (target == null) {
            target = new JSONObject();
        }
        if (source == null) return;
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Skipping keys already present is what gives target priority over source.
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a fresh result, so no input is modified, but nested objects and arrays are stored as
     * the same instances rather than copied.
     */
    public static JSONObject mergeAll(JSONObject... sources) {
        JSONObject result = new JSONObject();
        for (JSONObject src : sources) {
            // Null entries are skipped, so callers may pass absent sections directly.
            if (src == null) continue;
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, src.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getTemplateString(String templateId) {
        JSONObject root = TemplateStore.getTemplate(templateId);
        if (root == null) return null;

        // The lookup is two levels deep, and a null is returned if either the template or this
        // section is missing.
        JSONObject info = root.optJSONObject(decrypt_string.decrypt(new int[]{43194, 204, 219, 214, 207, 223, 201}));
        if (info == null) return null;

        return info.optString(decrypt_string.decrypt(new int[]{42454, 178, 183, 162, 183}));
    }

    public static String getTemplateStringByKey(String templateId, String key) {
        JSONObject root = TemplateStore.getTemplate(templateId);
        if (root == null) return null;

        JSONObject data = root.optJSONObject(decrypt_string.decrypt(new int[]{24394, 60, 43, 38, 63, 47, 57}));
        if (data == null) return null;

        // Unlike the null checks above, a missing key here goes to optString's default rather than
        // null.
        return data.optString(key);
    }

    public static JSONObject getFirstElementObject(JSONArray array) {
        // Null is returned for a null or empty array, a first element that is not an object, or a
        // missing key in it.
        if(array == null || array.length() <= 0) {
            return null;
        }

        JSONObject firstElement = array.optJSONObject(0);
        if(firstElement == null) {
            return null;
        }

        return firstElement.optJSONObject(decrypt_string.decrypt(new int[]{14416, 38, 49, 60, 37, 53, 35}));
    }

    public static String resolveUrl(String url, String templatePath) {
        if (AdExpressContext.useLocalPath()) {
            String fullSuffix;
            // Append a default extension when the name has none
            if (url.indexOf(46) < 0) {
                fullSuffix = url + decrypt_string.decrypt(new int[]{53751, 217, 135, 153, 144});
            } else {
                fullSuffix = url;
            }
            return templatePath + decrypt_string.decrypt(new int[]{26639, 124, 123, 110, 123, 102, 108, 32, 102, 98, 110, 104, 106, 124, 32}) + fullSuffix;
        } else {
            // In the remote case templatePath is ignored and only the URL gains parameters.
            return UrlHelper.appendParams(url);
        }
    }
}
