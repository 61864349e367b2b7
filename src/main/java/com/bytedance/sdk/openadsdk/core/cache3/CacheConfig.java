/*
 * Holds four cache settings (a size limit, a max age, a count and an enabled flag) and converts
 * them to and from JSON. parse turns a string into a JSONObject and hands it to fromJson. fromJson
 * reads each field with optInt or optBoolean, so absent or mistyped keys fall back to 0 or false
 * instead of failing. toString writes the four values into a fresh JSONObject. CacheInitializer
 * reads the values through the getters to build its logger setup.
 */
package com.bytedance.sdk.openadsdk.core.cache3;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfig {

    private int sizeLimit;
    private int maxAge;
    private int count;
    private boolean enabled;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * Returns null for a null or empty string and for text that is not valid JSON. In the invalid
     * case the exception is logged as a warning rather than thrown, so callers must handle a null
     * result.
     */
    public static CacheConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return fromJson(new JSONObject(json));
        }
        catch (JSONException e) {
            String msg = decrypt_string.decrypt(new int[]{48167, 87, 70, 85, 84, 66, 7, 65, 70, 78, 75, 66, 67, 29});
            msg += e;
            LogUtils.warn(decrypt_string.decrypt(new int[]{65364, 23, 24, 59, 51, 23, 59, 58, 50, 61, 51}), msg);
        }
        return null;
    }

    /**
     * A null object yields null. Otherwise a config is returned even if no key is present, in
     * which case all three ints are 0 and enabled is false.
     */
    public static CacheConfig fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        CacheConfig config = new CacheConfig();
        config.setSizeLimit(object.optInt(decrypt_string.decrypt(new int[]{63600, 21, 8, 0, 25, 2, 21, 47, 20, 17, 9, 3})));
        config.setCount(object.optInt(decrypt_string.decrypt(new int[]{46058, 134, 133, 141, 181, 134, 143, 156, 143, 134})));
        config.setMaxAge(object.optInt(decrypt_string.decrypt(new int[]{6647, 154, 150, 143, 168, 132, 158, 141, 146})));
        config.setEnabled(object.optBoolean(decrypt_string.decrypt(new int[]{48074, 163, 185, 149, 165, 186, 175, 164})));
        return config;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();

        // A JSONException is only printed, so toString still returns whatever keys were added
        // before the failure.
        try {
            object.put(decrypt_string.decrypt(new int[]{14150, 35, 62, 54, 47, 52, 35, 25, 34, 39, 63, 53}), getSizeLimit());
            object.put(decrypt_string.decrypt(new int[]{48630, 154, 153, 145, 169, 154, 147, 128, 147, 154}), getCount());
            object.put(decrypt_string.decrypt(new int[]{20213, 152, 148, 141, 170, 134, 156, 143, 144}), getMaxAge());
            object.put(decrypt_string.decrypt(new int[]{37137, 120, 98, 78, 126, 97, 116, 127}), isEnabled());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
