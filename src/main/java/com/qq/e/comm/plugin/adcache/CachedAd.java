/*
 * Pairs an ad's JSON data with an integer count. putValue writes a long into that data under a
 * fixed key and does nothing while no data is set.
 */
package com.qq.e.comm.plugin.adcache;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedAd {
    private int count;
    private JSONObject data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void putValue(long value) {
        if (data == null) {
            return;
        }
        String key = decrypt_string.decrypt(new int[]{47971, 2, 7, 49, 6, 23, 22, 17, 13, 55, 10, 14, 6});
        // If put throws a JSONException, the exception is swallowed and the value is simply not
        // stored.
        try {
            data.put(key, value);
        } catch (JSONException ex) {
            // ignored
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
