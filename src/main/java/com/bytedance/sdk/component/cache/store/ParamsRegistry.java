package com.bytedance.sdk.component.cache.store;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extra parameters kept per request tag for the download call made later under that tag; a tag
 * with none gives an empty map.
 */
public class ParamsRegistry {
    private static final ParamsRegistry INSTANCE = new ParamsRegistry();

    private final Map<String, Map<String, Object>> params = new ConcurrentHashMap<>();

    public static ParamsRegistry getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> get(String tag) {
        Map<String, Object> found = params.get(tag);
        return found != null ? found : Collections.<String, Object>emptyMap();
    }
}
