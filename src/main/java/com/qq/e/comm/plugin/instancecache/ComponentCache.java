package com.qq.e.comm.plugin.instancecache;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;

/**
 * Process-wide cache holding one component instance per app id and type.
 */
public class ComponentCache {
    private static final String TAG = "com.qq.e.comm.plugin.h.a";
    private static final HashMap<String, Component> instances = new HashMap<String, Component>();

    private static <T extends Component> String buildKey(String appId, Class<T> type) {
        // The key joins the app id and canonical type name, so different app ids get separate
        // instances.
        return appId + decrypt_string.decrypt(new int[]{42273, 126}) + type.getCanonicalName();
    }

    public static <T extends Component> T getInstance(String appId, Class<T> type) {
        final String key = buildKey(appId, type);
        T cached = (T) instances.get(key);
        if (null == cached) {
            synchronized (type) {
                try {
                    // Instantiates a class named after the type plus a fixed suffix, which needs
                    // an accessible no-arg constructor.
                    cached = (T) Class.forName(type.getName() + decrypt_string.decrypt(new int[]{33805, 68, 96, 125, 97})).newInstance();
                    instances.put(key, cached);
                } catch (Throwable e) {
                    // On any failure nothing is cached and null is returned, so the next call
                    // tries again.
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{1937, 210, 240, 253, 253, 243, 240, 242, 250, 210, 244, 255, 229, 244, 227, 177, 246, 244, 229, 210, 240, 253, 253, 243, 240, 242, 250, 177, 244, 227, 227, 254, 227}), e);
                }
            }
        }
        return cached;
    }

    public static <T extends Component> void remove(String appId, Class<T> type) {
        instances.remove(buildKey(appId, type));
    }
}
