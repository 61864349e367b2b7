/*
 * Reads a single integer count from JSON once at construction, giving 0 when the key is missing or
 * not numeric.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONObject;

public class IntConfig {
    private int count;

    IntConfig(JSONObject json) {
        count = json.optInt(decrypt_string.decrypt(new int[] { 45051, 139, 137, 146, 148, 137, 146, 143, 130 }));

    }

    public int getCount() {
        return count;
    }

}
