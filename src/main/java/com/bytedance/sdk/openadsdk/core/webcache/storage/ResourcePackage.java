package com.bytedance.sdk.openadsdk.core.webcache.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The preloaded resources of one page, by the hash of each resource's URL. */
public class ResourcePackage {
    public final Map<String, CachedResource> resources = new ConcurrentHashMap<>();

    public void put(String urlHash, byte[] data, Map<String, String> headers) {
        if (urlHash != null && data != null) {
            resources.put(urlHash, new CachedResource(data, headers));
        }
    }

    /** One resource: its bytes and its response headers. */
    public static class CachedResource {
        public final byte[] data;
        private final Map<String, String> headers;

        public CachedResource(byte[] data, Map<String, String> headers) {
            this.data = data;
            this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        }

        public Map<String, String> getHeaders() {
            return Collections.unmodifiableMap(headers);
        }
    }
}
