package com.qq.e.comm.plugin.g0.prefetch;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A loaded or cached list of ad items (their JSON), handed between the loader and the per-position
 * caches.
 */
public class AdCacheList {

    private final CopyOnWriteArrayList<JSONObject> ads;

    public AdCacheList(CopyOnWriteArrayList<JSONObject> ads) {
        this.ads = ads;
    }

    public CopyOnWriteArrayList<JSONObject> getAds() {
        return ads;
    }
}
