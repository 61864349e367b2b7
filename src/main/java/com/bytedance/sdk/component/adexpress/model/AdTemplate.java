/*
 * Holds a template tree (three identifying strings, a list of resources, named child templates and
 * an optional extra block) and converts it to and from JSON. toJson writes each part under key
 * names produced at run time by decrypt_string and recurses into children. fromJsonObject reads
 * the same layout back, recursing the same way, and keeps a template only if its key, type and
 * name are non-empty. toJsonString and fromJson wrap these with string handling and turn failures
 * into null. Children live in a ConcurrentHashMap that getChildren hands out directly, so callers
 * add children by changing that map.
 */
package com.bytedance.sdk.component.adexpress.model;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdTemplate {
    private String key;
    private String type;
    private String name;
    private List<TemplateResource> resources;
    /**
     * ConcurrentHashMap rejects null keys and values, so fromJsonObject only puts children that
     * parsed to a non-null template.
     */
    private Map<String, AdTemplate> children = new ConcurrentHashMap();
    private TemplateExtra extra;

    public Map<String, AdTemplate> getChildren() {
        return this.children;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(TemplateExtra templateExtra) {
        this.extra = templateExtra;
    }

    public TemplateExtra getExtra() {
        return this.extra;
    }

    /**
     * The list is created lazily so callers never get null. The same instance is returned each
     * time, so changes made through it change this template.
     */
    public List<TemplateResource> getResources() {
        if (this.resources == null) {
            this.resources = new ArrayList();
        }
        return this.resources;
    }

    /**
     * A null argument is replaced with an empty list, which keeps the non-null guarantee that
     * toJson relies on.
     */
    public void setResources(List<TemplateResource> list) {
        if (list == null) {
            list = new ArrayList();
        }
        this.resources = list;
    }

    /**
     * All three strings must be non-empty, and TextUtils.isEmpty treats null and "" alike.
     * toJsonString and fromJsonObject both use this as their gate.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(getName()) || TextUtils.isEmpty(getType()) || TextUtils.isEmpty(getKey())) {
            return false;
        }
        return true;
    }

    /**
     * Any Throwable thrown while building, including one from a nested child or a params entry,
     * makes the whole result null rather than a partial object.
     */
    public JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{34060, 98, 109, 97, 105}), getKey());
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{32396, 250, 233, 254, 255, 229, 227, 226}), getType());
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{46170, 55, 59, 51, 52}), getName());
            JSONArray jSONArray = new JSONArray();
            // These two names are computed once and reused. Resource url and extra title share one
            // key name, and resource type and extra body share the other; fromJsonObject reads
            // them back with the same pairing.
            String decrypt = decrypt_string.decrypt(new int[]{12091, 86, 95, 14});
            String decrypt2 = decrypt_string.decrypt(new int[]{20657, 196, 195, 221});
            // getResources never returns null, so this check always passes. An empty list still
            // writes an empty array.
            if (getResources() != null) {
                for (TemplateResource templateResource : getResources()) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.putOpt(decrypt2, templateResource.getUrl());
                    jSONObject2.putOpt(decrypt, templateResource.getType());
                    jSONObject2.putOpt(decrypt_string.decrypt(new int[]{48892, 144, 153, 138, 153, 144}), Integer.valueOf(templateResource.getIndex()));
                    jSONArray.put(jSONObject2);
                }
            }
            String decrypt3 = decrypt_string.decrypt(new int[]{6306, 208, 199, 209, 205, 215, 208, 193, 199, 209});
            jSONObject.putOpt(decrypt3, jSONArray);
            // The children object is attached only after at least one non-null child has been
            // written, so an empty map leaves the field out entirely.
            if (!this.children.isEmpty()) {
                JSONObject jSONObject3 = new JSONObject();
                boolean childAdded = false;
                for (String next : this.children.keySet()) {
                    AdTemplate adTemplate = this.children.get(next);
                    if (adTemplate != null) {
                        jSONObject3.put(next, adTemplate.toJson());
                        childAdded = true;
                    }
                }
                if (childAdded) {
                    jSONObject.put(decrypt_string.decrypt(new int[]{64302, 75, 64, 73, 71, 64, 75, 93}), jSONObject3);
                }
            }
            TemplateExtra extra2 = getExtra();
            // The params pairs become a flat object, so a later pair with the same first value
            // overwrites an earlier one. A pair whose first value is null makes put throw, and the
            // method then returns null.
            if (extra2 != null) {
                JSONObject jSONObject4 = new JSONObject();
                jSONObject4.put(decrypt2, extra2.title);
                jSONObject4.put(decrypt, extra2.body);
                JSONObject jSONObject5 = new JSONObject();
                List<Pair<String, String>> params = extra2.getParams();
                if (params != null) {
                    for (Pair next2 : params) {
                        jSONObject5.put((String) next2.first, next2.second);
                    }
                }
                jSONObject4.put(decrypt_string.decrypt(new int[]{52351, 18, 30, 15}), jSONObject5);
                jSONObject.putOpt(decrypt_string.decrypt(new int[]{31918, 220, 203, 221, 193, 219, 220, 205, 203, 221, 241, 207, 220, 205, 198, 199, 216, 203}), jSONObject4);
            }
            return jSONObject;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * An invalid template yields null before any serialisation is attempted, even though toJson
     * itself would succeed.
     */
    public String toJsonString() {
        JSONObject json;
        if (!isValid() || (json = toJson()) == null) {
            return null;
        }
        return json.toString();
    }

    /**
     * Null input, malformed JSON and a template that fails isValid all come back as null.
     */
    public static AdTemplate fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return fromJsonObject(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * optString returns "" for absent fields, so a missing key, type or name fails isValid at the
     * end and the result is null. Resources keep the array's order, and index defaults to 0 when
     * it is absent.
     */
    public static AdTemplate fromJsonObject(JSONObject jSONObject) {
        JSONObject optJSONObject;
        if (jSONObject == null) {
            return null;
        }
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.setKey(jSONObject.optString(decrypt_string.decrypt(new int[]{37706, 36, 43, 39, 47})));
        adTemplate.setType(jSONObject.optString(decrypt_string.decrypt(new int[]{36527, 217, 202, 221, 220, 198, 192, 193})));
        adTemplate.setName(jSONObject.optString(decrypt_string.decrypt(new int[]{52861, 16, 28, 20, 19})));
        JSONArray optJSONArray = jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{10669, 223, 200, 222, 194, 216, 223, 206, 200, 222}));
        ArrayList arrayList = new ArrayList();
        String decrypt = decrypt_string.decrypt(new int[]{42131, 254, 247, 166});
        String decrypt2 = decrypt_string.decrypt(new int[]{43037, 104, 111, 113});
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                TemplateResource templateResource = new TemplateResource();
                templateResource.setUrl(optJSONObject3.optString(decrypt2));
                templateResource.setType(optJSONObject3.optString(decrypt));
                templateResource.setIndex(optJSONObject3.optInt(decrypt_string.decrypt(new int[]{51569, 29, 20, 7, 20, 29})));
                arrayList.add(templateResource);
            }
        }
        adTemplate.setResources(arrayList);
        // The child parse is wrapped so that an error there is only logged and the parent template
        // is still returned. Children that parse to null (for example, ones missing their name)
        // are dropped silently.
        try {
            JSONObject optJSONObject4 = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{7806, 27, 16, 25, 23, 16, 27, 13}));
            if (optJSONObject4 != null) {
                Iterator<String> keys = optJSONObject4.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    AdTemplate fromJsonObject = fromJsonObject(optJSONObject4.optJSONObject(next));
                    if (fromJsonObject != null) {
                        adTemplate.getChildren().put(next, fromJsonObject);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{60432, 117, 126, 119, 121, 126, 117}), decrypt_string.decrypt(new int[]{13777, 161, 176, 163, 162, 180, 241, 180, 169, 178, 180, 161, 165, 184, 190, 191, 235}) + e.getMessage());
        }
        String decrypt3 = decrypt_string.decrypt(new int[]{4436, 38, 49, 39, 59, 33, 38, 55, 49, 39, 11, 53, 38, 55, 60, 61, 34, 49});
        // An extra is created only when the field exists and holds an object. Params become pairs
        // in the key iteration order, with every value turned into a string by optString.
        if (jSONObject.has(decrypt3) && (optJSONObject = jSONObject.optJSONObject(decrypt3)) != null) {
            TemplateExtra templateExtra = new TemplateExtra();
            templateExtra.setTitle(optJSONObject.optString(decrypt2));
            templateExtra.setBody(optJSONObject.optString(decrypt));
            JSONObject optJSONObject5 = optJSONObject.optJSONObject(decrypt_string.decrypt(new int[]{53372, 17, 29, 12}));
            if (optJSONObject5 != null) {
                Iterator<String> keys2 = optJSONObject5.keys();
                ArrayList arrayList2 = new ArrayList();
                while (keys2.hasNext()) {
                    String next2 = keys2.next();
                    arrayList2.add(new Pair(next2, optJSONObject5.optString(next2)));
                }
                templateExtra.setParams(arrayList2);
            }
            adTemplate.setExtra(templateExtra);
        }
        // Validation runs after the whole subtree has been parsed, so an invalid root discards its
        // valid children too.
        if (adTemplate.isValid()) {
            return adTemplate;
        }
        return null;
    }

    /**
     * body has no getter. toJson reads the field directly, which the enclosing class is allowed to
     * do.
     */
    public static class TemplateExtra {
        private String body;
        private List<Pair<String, String>> params;
        private String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setParams(List<Pair<String, String>> list) {
            this.params = list;
        }

        public List<Pair<String, String>> getParams() {
            return this.params;
        }
    }

    public static class TemplateResource {
        private String type;
        private String url;
        private int index;

        /**
         * Equality uses url and type only and ignores index, so two resources with the same url
         * and type and indexes 0 and 3 are equal. The result is false whenever this url or type is
         * null, and non-resource objects fall back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TemplateResource) {
                TemplateResource templateResource = (TemplateResource) obj;
                if (!(this.url == null || !this.url.equals(templateResource.getUrl()) || this.type == null)) {
                    return this.type.equals(templateResource.getType());
                }
                return false;
            }
            return super.equals(obj);
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
