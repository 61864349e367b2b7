/*
 * Holds an ad event's label, tag, extra JSON and AdInfo material. Instances are built through
 * chained setters that each return this, and the class converts to and from a JSONObject using one
 * key per field.
 */
package com.bytedance.sdk.openadsdk.core.oe.bridge.link;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdEventPayload {
    public String label;
    public AdInfo material;
    public String tag;
    public JSONObject extras;

    public AdEventPayload setMaterial(AdInfo adInfo) {
        this.material = adInfo;
        return this;
    }
    public static AdEventPayload create() {
        return new AdEventPayload();
    }

    /**
     * Returns null only for a null json; otherwise it always returns a payload. Absent string
     * fields stay null because optString is given a null fallback. If a read throws, the fields
     * read before it are kept and the later ones stay null.
     */
    public static AdEventPayload fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject extras = null;
        String label = null;
        String tag = null;
        AdInfo adInfo = null;
        try {
            label = json.optString(decrypt_string.decrypt(new int[]{65273, 141, 152, 158}), null);
            tag = json.optString(decrypt_string.decrypt(new int[]{36334, 130, 143, 140, 139, 130}), null);
            extras = json.optJSONObject(decrypt_string.decrypt(new int[]{44694, 243, 238, 226, 228, 247}));
            // The nested object goes through AdModelParser.parse. optJSONObject gives null when
            // the key is missing or does not hold an object.
            adInfo = AdModelParser.parse(json.optJSONObject(decrypt_string.decrypt(new int[]{11803, 118, 122, 111, 126, 105, 114, 122, 119, 68, 118, 126, 111, 122})));
        } catch (Exception ignored) {
        }
        return create().setLabel(label).setTag(tag).setExtras(extras).setMaterial(adInfo);
    }

    public AdEventPayload setLabel(String label) {
        this.label = label;
        return this;
    }

    public AdEventPayload setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdEventPayload setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Fills a new object on each call. label and tag are put even when null, and org.json's put
     * with a null value removes the key, so a null field is simply absent. extras and material are
     * skipped when null, and material is stored through its own toJson. An exception leaves a
     * partly filled object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{9775, 91, 78, 72}), this.label);
            json.put(decrypt_string.decrypt(new int[]{31970, 142, 131, 128, 135, 142}), this.tag);
            if (this.extras != null) {
                json.put(decrypt_string.decrypt(new int[]{49685, 112, 109, 97, 103, 116}), this.extras);
            }
            if (this.material != null) {
                json.put(decrypt_string.decrypt(new int[]{63648, 205, 193, 212, 197, 210, 201, 193, 204, 255, 205, 197, 212, 193}), this.material.toJson());
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
