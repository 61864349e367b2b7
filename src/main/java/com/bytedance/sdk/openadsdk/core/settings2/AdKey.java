/*
 * Holds four string identifiers for an ad key and renders them as a compact JSON object in
 * toString. update overwrites all four fields exactly as the constructor does, and both take the
 * arguments in the order platform, label, id, region.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AdKey {
    private String id;
    private String label;
    private String platform;
    private String region;

    public AdKey(String platform, String label, String id, String region) {
        this.id = id;
        this.label = label;
        this.platform = platform;
        this.region = region;
    }

    public void update(String platform, String label, String id, String region) {
        this.id = id;
        this.label = label;
        this.platform = platform;
        this.region = region;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }


    @Override
    public String toString() {
        JSONObject param = new JSONObject();
        // A failing put is swallowed, so the result holds only the keys written before it. Null
        // fields are left out, because org.json's put with a null value removes the key.
        try {
            param.put(decrypt_string.decrypt(new int[]{61702, 114, 109}), id);
            param.put(decrypt_string.decrypt(new int[]{36311, 161, 179}), platform);
            param.put(decrypt_string.decrypt(new int[]{30382, 205, 220}), region);
            param.put(decrypt_string.decrypt(new int[]{5515, 238, 249, 249}), label);
        } catch (Exception e) {
        }

        return param.toString();
    }


}
