/*
 * Owns a single JSONObject that subclasses read and write directly through the protected field.
 * The constructor logs the subclass name and the input text, then tries to parse that text. The
 * field is volatile, so a newly assigned reference is visible across threads, but changes made
 * inside the object are not synchronized here.
 */
package com.qq.e.comm.plugin.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonBase {
    protected volatile JSONObject json;

    JsonBase() {
        this(null);
    }

    JsonBase(String str) {
        String simpleName = getClass().getSimpleName();
        GDTLogger.d(decrypt_string.decrypt(new int[]{43138, 203, 236, 235, 246, 235, 227, 238, 235, 248, 231, 162}) + simpleName + decrypt_string.decrypt(new int[]{39116, 224, 134, 191, 163, 162, 241}) + str);
        // A null or empty string skips parsing entirely, which is how the no-argument constructor
        // gets a blank object.
        if (!TextUtils.isEmpty(str)) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{41110, 220, 229, 249, 248, 211, 238, 245, 243, 230, 226, 255, 249, 248, 182, 193, 254, 255, 250, 243, 182, 244, 227, 255, 250, 242}) + simpleName + decrypt_string.decrypt(new int[]{25678, 110, 7, 32, 61, 58, 47, 32, 45, 43, 110, 40, 60, 33, 35, 110, 4, 29, 1, 0}));
            }
        }
        // Reached both when parsing was skipped and after a JSONException. As a result, the field
        // is never null once construction ends, and subclasses can call opt and put without null
        // checks.
        if (json == null) {
            json = new JSONObject();
        }
    }

    JSONObject getJson() {
        return json;
    }
}
