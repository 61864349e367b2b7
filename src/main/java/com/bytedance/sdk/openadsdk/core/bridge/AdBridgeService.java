package com.bytedance.sdk.openadsdk.core.bridge;

import com.bytedance.sdk.component.log.core.model.item.CacheItem;

import org.json.JSONObject;

/**
 * Optional service another module may provide (looked up through AutoService): it takes named
 * requests answered through a ServiceCallback, and sees each submitted ad event.
 */
public interface AdBridgeService {
    boolean isAvailable();

    String getVersion();

    void invoke(String name, JSONObject param, ServiceCallback callback);

    void onAdEvent(String tag, CacheItem item);
}
