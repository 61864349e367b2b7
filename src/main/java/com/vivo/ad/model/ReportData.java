/*
 * Mutable record of one ad slot's reporting values. Callers fill it by writing fields directly,
 * and toJson serialises it into a JSONObject.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {
    public int code;

    /**
     * The ad slot this entry describes, and its place in the slot choice: lowest priority first,
     * then by weight.
     */
    public int id;

    public int priority;

    public int weight;

    public String label;

    public int count = 0;

    /**
     * Starts at -1, so a new entry is not active until status is set to 1.
     */
    public int status = -1;

    public double ratio = 0.0D;

    public float scale = 0.0F;

    public boolean isActive() {
        return (this.status == 1);
    }

    public JSONObject toJson() throws JSONException {
        // Only code, label, status, count, ratio and scale are written, and id, priority and
        // weight stay out of the JSON. The float scale is widened to double for put.
        JSONObject json = new JSONObject();
        json.put(decrypt_string.decrypt(new int[]{46002, 193, 221, 199, 192, 209, 215, 230, 203, 194, 215}), this.code);
        json.put(decrypt_string.decrypt(new int[]{41184, 144, 143, 147, 169, 132}), this.label);
        json.put(decrypt_string.decrypt(new int[]{49134, 135, 157, 172, 135, 138, 138, 135, 128, 137}), this.status);
        json.put(decrypt_string.decrypt(new int[]{34659, 19, 17, 10, 12, 17, 10, 23, 26}), this.count);
        json.put(decrypt_string.decrypt(new int[]{56943, 29, 10, 30, 26, 10, 28, 27, 63, 29}), this.ratio);
        json.put(decrypt_string.decrypt(new int[]{27030, 229, 254, 249, 225, 208, 247, 245, 226, 249, 228}), (double) this.scale);
        return json;
    }
}
