/*
 * Describes one plugin package: name, version, type, file path, checksum, size and an enabled
 * flag. toJson and fromJson convert it to and from a flat JSON object holding these seven fields,
 * and toString wraps the JSON form in fixed text. Instances order by version through compareTo, so
 * a sorted collection puts the highest version last.
 */
package com.vivo.unionsdk.component.plugin;

import com.common.decrypt_string;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {
    public String checksum;
    public boolean enabled;
    public String name;
    public String path;
    public int size;
    public int type;
    public int version;

    public static String toJson(UpdateInfo info) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(decrypt_string.decrypt(new int[]{14035, 165, 182, 161, 160, 186, 188, 189, 157, 178, 190, 182}), info.name);
            jObj.put(decrypt_string.decrypt(new int[]{13104, 70, 85, 66, 67, 89, 95, 94, 115, 95, 84, 85}), info.version);
            jObj.put(decrypt_string.decrypt(new int[]{34514, 179, 162, 187, 132, 183, 160, 161, 187, 189, 188}), info.type);
            jObj.put(decrypt_string.decrypt(new int[]{9848, 25, 8, 19, 40, 25, 12, 16}), info.path);
            jObj.put(decrypt_string.decrypt(new int[]{45980, 248, 245, 251, 249, 239, 232}), info.checksum);
            jObj.put(decrypt_string.decrypt(new int[]{287, 121, 109, 112, 114}), info.size);
            jObj.put(decrypt_string.decrypt(new int[]{29787, 51, 58, 40, 18, 53, 40, 47, 58, 55, 55, 62, 63}), info.enabled);
            return jObj.toString();
        } catch (Exception e) {
            // Any JSON failure yields this fixed string instead of throwing.
            return decrypt_string.decrypt(new int[]{36536});
        }
    }

    @Override
    public int compareTo(UpdateInfo another) {
        if (another == null) {
            return 1;
        }
        // Plain difference of versions: 5 compared with 3 gives 2, a positive result, so version 5
        // sorts after 3; equal versions give 0. A null argument returns 1, placing this object
        // after null.
        return this.version - another.version;
    }

    public static UpdateInfo fromJson(String json) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject jObj = new JSONObject(json);
            // getString, getInt and getBoolean throw when a key is absent or has the wrong type,
            // so one missing field makes the whole parse return null rather than a partly filled
            // object.
            info.name = jObj.getString(decrypt_string.decrypt(new int[]{22278, 112, 99, 116, 117, 111, 105, 104, 72, 103, 107, 99}));
            info.version = jObj.getInt(decrypt_string.decrypt(new int[]{6209, 55, 36, 51, 50, 40, 46, 47, 2, 46, 37, 36}));
            info.type = jObj.getInt(decrypt_string.decrypt(new int[]{24272, 177, 160, 185, 134, 181, 162, 163, 185, 191, 190}));
            info.path = jObj.getString(decrypt_string.decrypt(new int[]{52817, 48, 33, 58, 1, 48, 37, 57}));
            info.checksum = jObj.getString(decrypt_string.decrypt(new int[]{26033, 213, 216, 214, 212, 194, 197}));
            info.size = jObj.getInt(decrypt_string.decrypt(new int[]{56902, 32, 52, 41, 43}));
            info.enabled = jObj.getBoolean(decrypt_string.decrypt(new int[]{14837, 157, 148, 134, 188, 155, 134, 129, 148, 153, 153, 144, 145}));
            return info;
        } catch (Exception e) {
            // Also reached when the input is null or not valid JSON; callers must handle a null
            // result.
            return null;
        }
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{40689, 167, 148, 131, 130, 152, 158, 159, 184, 159, 151, 158, 138}) + toJson(this) + decrypt_string.decrypt(new int[]{20385, 220});
    }
}
