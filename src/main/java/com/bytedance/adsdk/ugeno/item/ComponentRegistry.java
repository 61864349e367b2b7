package com.bytedance.adsdk.ugeno.item;

import java.util.HashMap;
import java.util.Map;

/**
 * Template type name -> the factory of its component. The host registers its types; a type
 * without a factory is not built.
 */
public class ComponentRegistry {
    private static final Map<String, ViewFactory> FACTORIES = new HashMap<>();

    public static synchronized void register(String type, ViewFactory factory) {
        FACTORIES.put(type, factory);
    }

    public static synchronized ViewFactory getFactory(String type) {
        return type == null ? null : FACTORIES.get(type);
    }
}
