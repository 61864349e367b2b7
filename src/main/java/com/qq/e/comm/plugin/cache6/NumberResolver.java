package com.qq.e.comm.plugin.cache6;

import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.request.AdType;

/**
 * Reads an experiment value out of an ad's extra data by its experiment id.
 */
public class NumberResolver {

    private static final NumberResolver INSTANCE = new NumberResolver();

    /** The experiment data of the ad built last, for lookups made without an ad at hand. */
    private volatile JsonWrapper params;

    private NumberResolver() {
    }

    public static NumberResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The int under id, or defaultValue when there is no data, no such key or no int there.
     */
    public int getInt(JsonWrapper data, String id, int defaultValue) {
        if (data == null || data.data == null || !data.data.has(id)) {
            return defaultValue;
        }
        return data.data.optInt(id, defaultValue);
    }

    /**
     * The text under id, or defaultValue when there is no data or no such key.
     */
    public String getString(JsonWrapper data, String id, String defaultValue) {
        if (data == null || data.data == null || !data.data.has(id)) {
            return defaultValue;
        }
        return data.data.optString(id, defaultValue);
    }

    /** Keeps an ad's experiment data as the current one (AdRecord calls it for every ad built). */
    public void resolve(JsonWrapper data, AdType adType) {
        if (data != null && data.data != null) {
            params = data;
        }
    }

    public JsonWrapper getParams() {
        return params;
    }
}
