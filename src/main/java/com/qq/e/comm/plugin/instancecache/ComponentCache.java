/*
 * Keeps one component per app id and component type, creating it on first request and keeping it
 * until remove is called. Creation first tries to load an implementation class by name through
 * reflection; on any failure it builds a dynamic proxy instead. Lookups, creation and removal all
 * hold the map's lock, so concurrent callers for one key get the same object.
 */
package com.qq.e.comm.plugin.instancecache;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentCache {
    private static final String TAG = "com.qq.e.comm.plugin.h.a";
    private static final HashMap<String, Component> instances = new HashMap<String, Component>();

    private static <T extends Component> String buildKey(String appId, Class<T> type) {
        // Keys join the app id and the canonical type name with a fixed separator, so the same
        // type under two app ids yields two separate instances.
        return appId + decrypt_string.decrypt(new int[]{42273, 126}) + type.getCanonicalName();
    }

    public static <T extends Component> T getInstance(String appId, Class<T> type) {
        final String key = buildKey(appId, type);
        T cached;
        synchronized (instances) {
            cached = (T) instances.get(key);
            if (null == cached) {
                try {
                    cached = (T) Class.forName(type.getName() + decrypt_string.decrypt(new int[]{33805, 68, 96, 125, 97})).newInstance();
                    instances.put(key, cached);
                } catch (Throwable e) {
                    // The implementation's name ends in a hidden suffix, so it may not be found. Every
                    // component is an interface of event streams (AdAction getters); it is then built
                    // with one stream per getter and cached like an implementation.
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{1937, 210, 240, 253, 253, 243, 240, 242, 250, 210, 244, 255, 229, 244, 227, 177, 246, 244, 229, 210, 240, 253, 253, 243, 240, 242, 250, 177, 244, 227, 227, 254, 227}), e);
                    cached = streamsOf(type);
                    instances.put(key, cached);
                }
            }
        }
        return cached;
    }

    private static <T extends Component> T streamsOf(Class<T> type) {
        final Map<String, AdAction<?>> streams = new ConcurrentHashMap<String, AdAction<?>>();
        // Each method that returns AdAction hands out one stream per method name, created on its
        // first call. putIfAbsent followed by get makes concurrent first calls share one stream,
        // and methods with the same name share a stream.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (method.getReturnType() == AdAction.class) {
                    AdAction<?> stream = streams.get(name);
                    if (stream == null) {
                        streams.putIfAbsent(name, new AdAction<Object>());
                        stream = streams.get(name);
                    }
                    return stream;
                }
                // equals and hashCode use the proxy's identity, toString gives the interface name,
                // and any other method returns null.
                if ("equals".equals(name)) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                }
                return "toString".equals(name) ? type.getName() : null;
            }
        }));
    }

    public static <T extends Component> void remove(String appId, Class<T> type) {
        synchronized (instances) {
            // Callers still holding the old instance keep it; the next getInstance builds a new
            // one.
            instances.remove(buildKey(appId, type));
        }
    }
}
