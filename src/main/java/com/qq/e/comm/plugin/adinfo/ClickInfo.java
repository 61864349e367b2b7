/*
 * Holds one click action as an int kind plus text fields, built either from explicit values or
 * from a JSON object. The fields are final, so an instance cannot change after construction.
 * hasTarget reports whether the action carries a numeric code or a non-empty target.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ClickInfo {
    public final int kind;
    public final String label;
    public final String description;
    public final String link;
    public final String target;
    public final Integer code;

    /**
     * Leaves label and description null, just like link, target and code.
     */
    public ClickInfo(final int n) {
        this(n, null, null);
    }

    public ClickInfo(final int kind, final String label, final String description) {
        this.kind = kind;
        this.label = label;
        this.description = description;
        this.link = null;
        this.target = null;
        this.code = null;
    }

    /**
     * A null object is replaced by an empty one, so every string field becomes "" from optString
     * and code becomes null. Note that this differs from the other constructors, which leave
     * fields null.
     */
    public ClickInfo(final int kind, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        this.kind = kind;
        this.label = jsonObject.optString(decrypt_string.decrypt(new int[]{45632, 35, 44, 41, 35, 43, 41, 36}));
        this.description = jsonObject.optString(decrypt_string.decrypt(new int[]{46863, 107, 124, 123, 99, 102, 97, 100}));
        this.link = jsonObject.optString(decrypt_string.decrypt(new int[]{42651, 253, 246, 248, 235, 243, 244, 245, 254}));
        this.target = jsonObject.optString(decrypt_string.decrypt(new int[]{25349, 114, 125, 90, 118, 102, 109, 96, 104, 96, 90, 97, 118, 113, 105, 108, 107, 110}));
        final String decrypt = decrypt_string.decrypt(new int[]{21408, 215, 216, 255, 211, 195, 200, 197, 205, 197, 255, 197, 210, 210, 207, 210});
        // The has() check keeps code null when the key is absent, so an explicit 0 stays distinct
        // from no code. A present but non-numeric value reads as 0.
        this.code = (jsonObject.has(decrypt) ? Integer.valueOf(jsonObject.optInt(decrypt)) : null);
    }

    /**
     * Returns true when code is set, even to 0, or when target is non-empty. An instance built
     * from a JSON object lacking both keys returns false.
     */
    public boolean hasTarget() {
        if (this.code == null) {
            if (TextUtils.isEmpty(this.target)) {
                return false;
            }
        }
        return true;
    }
}
