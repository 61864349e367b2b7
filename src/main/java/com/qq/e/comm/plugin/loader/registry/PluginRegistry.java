/*
 * Caches one component instance per key and type in a static concurrent map. getInstance builds
 * the map key from a prefix chosen by type plus the caller's key. It returns the cached instance
 * if one exists, and otherwise creates one reflectively through the class's no-argument
 * constructor. remove uses the same key scheme, so the next getInstance for that key and type
 * builds a fresh instance.
 */
package com.qq.e.comm.plugin.loader.registry;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry {
    private static final String TAG = "com.qq.e.comm.plugin.d0.b.e";
    private static final ConcurrentHashMap<String, PluginComponent> instances;

    static {
        instances = new ConcurrentHashMap<String, PluginComponent>();
    }

    public static <T extends PluginComponent> T getInstance(String key, Class<T> type) {
        return PluginRegistry.obtain(key, type, true);
    }

    /**
     * When create is false, a miss returns null. If reflective creation throws anything, such as a
     * missing class, no accessible no-argument constructor, or an exception in the constructor,
     * the error is logged and null is returned, so callers must handle null.
     */
    private static <T extends PluginComponent> T obtain(String mapKey, Class<T> type, boolean create) {
        String key = PluginRegistry.buildKey(type, mapKey);
        PluginComponent component = PluginRegistry.instances.get(key);
        if(component == null && create) {
            try {
                Logger2.logMessage(PluginRegistry.TAG,
                        decrypt_string.decrypt(new int[] {22928, 217, 210, 226, 249, 244, 247, 245, 176, 66153, 120305, 68491, 67434, 188, 176, 251, 245, 233, 176, 173, 176})
                        + key);
                component = (PluginComponent)Class.forName(type.getName()).newInstance();
                // Racing threads all receive the first stored instance, and later-built duplicates
                // are dropped.
                PluginComponent stored = PluginRegistry.instances.putIfAbsent(key, component);
                return (T)(stored != null ? stored : component);
            }
            catch(Throwable throwable) {
                Logger2.logError(PluginRegistry.TAG, decrypt_string.decrypt(new int[] {62715, 156, 158, 143, 185, 137, 146, 159, 156, 158, 219, 158, 137, 137, 148, 137}), throwable);
            }
        }

        return (T)component;
    }

    private static <T extends PluginComponent> String buildKey(Class<T> type, String mapKey) {
        // Each of the three listed types gets its own prefix, and every other type shares one
        // fallback prefix. The key is the prefix followed directly by mapKey, with no separator.
        String prefix = ServiceAdapter.class.equals(type) ? decrypt_string.decrypt(new int[] {2209, 192, 200}) : (ServiceExtension.class.equals(type) ? decrypt_string.decrypt(new int[] {28099, 165, 176}) : (ServiceDelegate.class.equals(type) ? decrypt_string.decrypt(new int[] {29708, 100, 117}) : decrypt_string.decrypt(new int[] {27008})));
        String key = prefix + mapKey;
        return key;
    }

    public static <T extends PluginComponent> void reportUsage(Class<T> type) {
        // Numbers the types in the same order as buildKey: 1, 2, 3, or 0 for any other type. This
        // number is reported together with 1 or 0 from the auto-rotation check.
        int typeIndex = ServiceAdapter.class.equals(type) ? 1 : (ServiceExtension.class.equals(type) ? 2 : (ServiceDelegate.class.equals(type) ? 3 : 0));
        StatReporter.report(1130037, null, typeIndex, ActivityUtil.isAutoRotationEnabled() ? 1 : 0, null);
    }

    public static <T extends PluginComponent> void remove(String key, Class<T> type) {
        PluginRegistry.instances.remove(PluginRegistry.buildKey(type, key));
    }
}
