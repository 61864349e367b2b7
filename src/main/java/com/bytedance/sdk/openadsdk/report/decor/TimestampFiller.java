/*
 * Chained JsonCallback that first lets the next callback, if any, fill the object and then adds
 * the current wall-clock time in milliseconds.
 */
package com.bytedance.sdk.openadsdk.report.decor;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampFiller implements JsonCallback {

    JsonCallback next;

    @Override
    public void fill(JSONObject json) throws JSONException {
        if (next != null) {
            next.fill(json);
        }
        // Written after next.fill, so it replaces any value the chain put under the same key.
        long time = System.currentTimeMillis();
        json.put(decrypt_string.decrypt(new int[]{19484, 121, 106, 121, 114, 104, 67, 104, 111}), time);
    }

}
