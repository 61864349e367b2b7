/*
 * Copies a position's statistics cache between PluginManager and a JSON object under one fixed
 * key. putInto stores it into the object before it is written, and loadFrom pushes it back into
 * statistics when the stored object is read. A missing key makes optJSONObject return null, which
 * is passed on as is.
 */
package com.qq.e.comm.plugin.preload;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonHelper {
    protected void putInto(String posId, JSONObject jSONObject) {
        try {
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{32875, 8, 31, 25, 7, 52, 8, 4, 5, 13, 2, 12}), PluginManager.getInstance().getStatistics().getCache(posId));
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
        }
    }

    protected void loadFrom(String posId, JSONObject jSONObject) {
        PluginManager.getInstance().getStatistics().putCache(posId, jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{4172, 47, 56, 62, 32, 19, 47, 35, 34, 42, 37, 43})));
    }
}
