/*
 * Holds one ad entry read from a JSONObject: a prefix, a name, a status and an optional extras
 * object. The key it reports is the prefix joined with the extras value found under the shared
 * static globalTag, so setGlobalTag should run before getKey, fillJson or merge if that suffix is
 * wanted. fillJson writes the composed key with the other fields as a nested object, and merge
 * overlays another entry's non-empty values onto this one.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdExtraInfo {
    private JSONObject extras;
    private String name;
    private String prefix;
    private int status;
    /**
     * Shared by every instance and read on each getKey call; volatile so a tag set on one thread
     * is seen by others.
     */
    private static volatile String globalTag;

    public static void setGlobalTag(String globalTag2) {
        globalTag = globalTag2;
    }

    public AdExtraInfo() {
    }

    public AdExtraInfo(JSONObject json) {
        // A null json leaves every field at its default: null strings, status 0 and no extras.
        if (json != null) {
            setPrefix(json.optString(decrypt_string.decrypt(new int[]{7978, 78, 79, 79, 90, 70, 67, 68, 65, 117, 95, 88, 70})));
            setName(json.optString(decrypt_string.decrypt(new int[]{42004, 114, 117, 120, 120, 118, 117, 119, 127, 75, 97, 102, 120})));
            setStatus(json.optInt(decrypt_string.decrypt(new int[]{14773, 211, 212, 217, 217, 215, 212, 214, 222, 234, 193, 204, 197, 208})));
            this.extras = json.optJSONObject(decrypt_string.decrypt(new int[]{36234, 235, 238, 238, 229, 228, 213, 250, 235, 248, 235, 231, 249}));
        }
    }

    public void fillJson(JSONObject json) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{16591, 171, 170, 170, 191, 163, 166, 161, 164, 144, 186, 189, 163}), getKey());
            jsonObject.put(decrypt_string.decrypt(new int[]{14695, 1, 6, 11, 11, 5, 6, 4, 12, 56, 18, 21, 11}), getName());
            jsonObject.put(decrypt_string.decrypt(new int[]{21197, 171, 172, 161, 161, 175, 172, 174, 166, 146, 185, 180, 189, 168}), getStatus());
            jsonObject.put(decrypt_string.decrypt(new int[]{63998, 159, 154, 154, 145, 144, 161, 142, 159, 140, 159, 147, 141}), this.extras);
            // The caller must pass a non-null json; only JSONException is caught, and on it
            // nothing is added.
            json.put(decrypt_string.decrypt(new int[]{25702, 2, 3, 3, 22, 57, 10, 15, 8, 13}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getKey() {
        return lookup(globalTag);
    }

    // Appends the extras value stored under the given type to the prefix, if there is one.
    private String lookup(String type) {
        // With no extras, no tag or no prefix there is nothing to append, so the bare prefix,
        // possibly null, is returned.
        if (this.extras == null || TextUtils.isEmpty(type) || this.prefix == null) {
            return this.prefix;
        }
        String value = this.extras.optString(type);
        if (TextUtils.isEmpty(value)) {
            return this.prefix;
        }
        String spiter = decrypt_string.decrypt(new int[]{42434, 253});
        // For prefix "a" and value "b" the result is "a", separator, "b"; if "a" already contains
        // the first separator, the second one is used.
        if (this.prefix.contains(spiter)) {
            spiter = decrypt_string.decrypt(new int[]{11703, 145});
        }
        return this.prefix + spiter + value;
    }

    public void setPrefix(String prefix2) {
        this.prefix = prefix2;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status2) {
        this.status = status2;
    }

    public void merge(AdExtraInfo other) {
        if (other != null) {
            // Takes the other entry's composed key, so its tag suffix becomes part of this prefix;
            // extras are never copied, and an empty key or name or a zero status keeps the current
            // value.
            if (!TextUtils.isEmpty(other.getKey())) {
                setPrefix(other.getKey());
            }
            if (!TextUtils.isEmpty(other.getName())) {
                setName(other.getName());
            }
            if (other.getStatus() != 0) {
                setStatus(other.getStatus());
            }
        }
    }
}
