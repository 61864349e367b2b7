/*
 * Flattens a JSONObject into one map from composite string keys to values, where each key joins
 * the path segments with a separator. Callers construct it with a source, call flatten, then query
 * with get or containsKey; before flatten the map is empty and every lookup misses. flatten walks
 * the top-level keys, handles two of them specially and hands one nested object to flattenNested
 * for deeper expansion. Other object values are expanded one level and everything else is stored
 * as it is. The map is never cleared, so a second flatten overwrites matching keys and keeps the
 * rest.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFlattener {

    private JSONObject source;
    /**
     * Filled only by flatten and flattenNested; a later put under the same composite key replaces
     * the earlier value.
     */
    private HashMap<String, Object> data = new HashMap<>();

    public JsonFlattener(JSONObject src) {
        this.source = src;
    }

    public Object get(String flattenedKey) {
        if (data.containsKey(flattenedKey)) {
            return data.get(flattenedKey);
        }
        return null;
    }

    public boolean containsKey(String flattenedKey) {
        return data.containsKey(flattenedKey);
    }

    // Flattens nested objects and arrays into single-level keys joined by a separator.
    public void flatten() {
        JSONObject current = this.source;
        Iterator<String> topKeys = current.keys();
        while (topKeys.hasNext()) {
            String key1 = topKeys.next();
            Object current1 = current.opt(key1);
            String separator = decrypt_string.decrypt(new int[]{32600, 118});

            // For this key, each object element of an array yields key, index and inner key
            // joined, e.g. element 0 with field k gives key+sep+"0"+sep+"k". Non-object elements
            // are skipped. A non-array value stores nothing because of the continue below.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{21052, 85, 81, 93, 91, 89}), key1)) {
                if (current1 instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) current1).length(); i++) {
                        JSONObject inner2 = ((JSONArray) current1).optJSONObject(i);
                        if (inner2 != null) {
                            Iterator<String> inner2Keys = inner2.keys();

                            while (inner2Keys.hasNext()) {
                                String key3 = inner2Keys.next();
                                Object current3 = inner2.opt(key3);
                                data.put(key1 + separator + i + separator + key3, current3);
                            }
                        }
                    }
                }

                continue;
            }

            // This key's value must be a String holding JSON. It is parsed and each child is
            // routed by type and name. A non-string value or a parse failure stores nothing for
            // this key.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{54055, 67, 94, 73, 70, 74, 78, 68, 120, 68, 85, 66,
                    70, 83, 78, 81, 66}), key1)) {
                String dynamicDataJsonStr = null;
                JSONObject dynamicDataJson = null;
                if (current1 instanceof String) {
                    dynamicDataJsonStr = (String) current1;
                    try {

                        dynamicDataJson = new JSONObject(dynamicDataJsonStr);
                        Iterator<String> childs = dynamicDataJson.keys();

                        while (childs.hasNext()) {
                            String key2 = childs.next();
                            Object current2 = dynamicDataJson.opt(key2);
                            if (current2 instanceof JSONArray) {
                                // These two arrays are stored whole below.
                                if (!TextUtils.equals(key2, decrypt_string.decrypt(new int[]{26182, 53, 46, 41, 52, 50,
                                        25, 54, 46, 52, 39, 53, 35})) &&
                                        !TextUtils.equals(key2, decrypt_string.decrypt(new int[]{24314, 150, 149, 148,
                                                157, 165, 138, 146, 136, 155, 137, 159}))) {
                                    // Each element is stored as it is, nested objects included,
                                    // under key1, key2 and its index.
                                    for (int i = 0; i < ((JSONArray) current2).length(); i++) {
                                        data.put(key1 + separator + key2 + separator + i, ((JSONArray) current2).opt(i));
                                    }

                                    continue;
                                }
                            }
                            if (current2 instanceof JSONObject) {
                                // This one named object child is expanded exactly one level,
                                // giving three-segment keys.
                                if (TextUtils.equals(key2, decrypt_string.decrypt(new int[]{12215, 212, 216, 194, 199,
                                        216, 217}))) {
                                    Iterator<String> children1 = ((JSONObject) current2).keys();
                                    while (children1.hasNext()) {
                                        String key3 = children1.next();
                                        Object current3 = ((JSONObject) current2).opt(key3);
                                        data.put(key1 + separator + key2 + separator + key3, current3);
                                    }
                                    continue;
                                }
                            }

                            if (current2 instanceof JSONObject) {
                                if (TextUtils.equals(key2, decrypt_string.decrypt(new int[]{18837, 249, 252, 227, 240,
                                        202, 231, 250, 250, 248, 202, 241, 244, 225, 244}))) {
                                    // This named object needs deeper expansion, so it goes to
                                    // flattenNested.
                                    flattenNested(key1, key2, current2);
                                    continue;
                                }
                            }

                            // Everything not handled above lands here unflattened, including the
                            // two excluded arrays and any other objects.
                            data.put(key1 + separator + key2, current2);

                        }
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            // Generic object values are expanded one level only; deeper objects stay stored as
            // JSONObject values.
            if (current1 instanceof JSONObject) {
                if (current1 == null) {
                    continue;
                }
                JSONObject inner = (JSONObject) current1;
                Iterator<String> innerKeys = inner.keys();
                while (innerKeys.hasNext()) {
                    String key2 = innerKeys.next();
                    Object current2 = inner.opt(key2);
                    data.put(key1 + separator + key2, current2);
                }
                continue;
            }
            // Scalars, arrays and JSONObject.NULL are stored under the plain top-level key.
            data.put(key1, current1);

            if (current1 instanceof String) {
                data.put(key1, current1);
            }
        }
    }

    /**
     * Builds three-segment keys from key1, key2 and each child key, using its own separator
     * constant. The one named array of objects is expanded further into five-segment keys, with
     * the element index between key3 and the element's field name.
     */
    private void flattenNested(String key1, String key2, Object current1) {
        JSONObject inner = (JSONObject) current1;
        Iterator<String> innerKeys = inner.keys();
        while (innerKeys.hasNext()) {
            String key3 = innerKeys.next();
            Object current3 = inner.opt(key3);
            String separator = decrypt_string.decrypt(new int[]{48124, 210});

            if (current3 instanceof JSONArray &&
                    TextUtils.equals(key3, decrypt_string.decrypt(new int[]{59000, 8, 10, 23, 28, 13, 27, 12, 39, 17,
                            22, 30, 23, 11}))
            ) {
                for (int i = 0; i < ((JSONArray) current3).length(); i++) {
                    JSONObject inner2 = ((JSONArray) current3).optJSONObject(i);
                    // Non-object array elements are skipped, so their indexes never appear in the
                    // map.
                    if (inner2 == null) {
                        continue;
                    }

                    Iterator<String> inner2Keys = inner2.keys();
                    while (inner2Keys.hasNext()) {
                        String key4 = inner2Keys.next();
                        Object current4 = inner2.opt(key4);
                        data.put(key1 + separator + key2 + separator + key3 + separator + i + separator + key4, current4);

                    }

                }
                continue;
            }

            data.put(key1 + separator + key2 + separator + key3, current3);
        }
    }
}
