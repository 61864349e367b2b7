/*
 * Keeps one RequestDispatcher per string key in a shared static map and forwards each static call
 * to the dispatcher for its key. create binds an EventLoggerConfig to the key's dispatcher, and
 * getManager hands out the dispatcher for any key, registering an empty one for an unknown key.
 * Every other forwarding method goes through getManager, so calling any of them with a new key
 * leaves an unbound dispatcher in the map until create binds it. Listeners and cached request
 * contexts are held in separate static collections that this class only ever adds to.
 */
package com.bytedance.sdk.component.network.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.network.api.EventLoggerConfig;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.api.Listener;
import com.bytedance.sdk.component.network.api.EventLogger;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.report.util.CacheLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentRegistry {
    /**
     * Both create and getManager insert with putIfAbsent, so threads racing on the same key always
     * end up sharing the single instance that won the insert.
     */
    public static final ConcurrentHashMap<String, RequestDispatcher> managers = new ConcurrentHashMap<>();
    private static volatile List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Filled only by getConfig, and only with non-null values; nothing here removes or replaces an
     * entry.
     */
    private static ConcurrentHashMap<String, RequestContext> configs = new ConcurrentHashMap<>();

    /**
     * Needs a non-null config with a non-empty key and a context; otherwise it logs an error and
     * returns null. An existing dispatcher for the key is rebound in place, so earlier holders of
     * it see the new config.
     */
    public static EventLogger create(EventLoggerConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getName()) && config.getContext() != null) {
            RequestDispatcher managerImpl = managers.get(config.getName());
            if (managerImpl == null) {
                managerImpl = new RequestDispatcher(config);
                // Another thread may register the key between the get and this put; the dispatcher
                // built here is then dropped, and the one already in the map receives the config.
                RequestDispatcher existing = managers.putIfAbsent(config.getName(), managerImpl);
                if (existing != null) {
                    existing.bindConfig(config);
                    managerImpl = existing;
                }
            } else {
                managerImpl.bindConfig(config);
            }
            CacheLog.d(com.common.decrypt_string.decrypt(new int[]{9573, 12, 11, 12, 17, 69, 69, 0, 11, 1}), config);
            return managerImpl;
        }
        Log.e(com.common.decrypt_string.decrypt(new int[]{6950, 74, 73, 65, 121, 67, 84, 84, 73, 84}), com.common.decrypt_string.decrypt(new int[]{3626, 73, 69, 68, 76, 67, 77, 10, 69, 88, 10, 75, 78, 102, 69, 77, 108, 88, 69, 71, 10, 69, 88, 10, 73, 69, 68, 94, 79, 82, 94, 10, 67, 89, 10, 68, 95, 70, 70}));
        return null;
    }

    /**
     * An unbound dispatcher ignores this call; a bound one substitutes the database default when
     * cacheConfig is null.
     */
    public static void setCallback(CacheConfig cacheConfig, String key) {
        getManager(key).setCacheConfig(cacheConfig);
    }

    public static void setEnabled(boolean enabled, String key) {
        getManager(key).setEnabled(enabled);
    }

    /**
     * Returns the live list rather than a copy; being copy-on-write, it can be iterated while
     * other threads add to it.
     */
    public static List<Listener> getListeners() {
        return listeners;
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * True when the key is unknown or the dispatcher lacks a context, cache handler or log
     * settings. A dispatcher that getManager created without a config always counts as unavailable.
     */
    public static boolean isUnavailable(String key) {
        RequestDispatcher managerImpl = managers.get(key);
        return managerImpl == null || managerImpl.getRequestContext() == null || managerImpl.getCacheHandler() == null || managerImpl.getLogSettings() == null;
    }

    /**
     * Disables the dispatcher before loading; for a key that create never bound, both calls return
     * without effect.
     */
    public static void initialize(String key) {
        Log.d(com.common.decrypt_string.decrypt(new int[]{18727, 75, 72, 64, 120, 84, 83, 70, 85, 83}), com.common.decrypt_string.decrypt(new int[]{49424, 81, 116, 92, 127, 119, 93, 113, 126, 113, 119, 117, 98, 51, 99, 100, 113, 98, 100}));
        setEnabled(false, key);
        getManager(key).load();
    }

    /**
     * Never returns null. An unknown key gets an unbound dispatcher registered under it, and most
     * of its calls return early until create binds a config.
     */
    public static EventLogger getManager(String key) {
        RequestDispatcher managerImpl = managers.get(key);
        if (managerImpl == null) {
            RequestDispatcher created = new RequestDispatcher();
            // putIfAbsent returns the existing value when it loses a race, so the fallback to
            // created happens only when this thread's insert succeeded.
            managerImpl = managers.putIfAbsent(key, created);
            if (managerImpl == null) {
                managerImpl = created;
            }
        }
        return managerImpl;
    }

    /**
     * resume, sendReport, sendLogs, flush and load below all delegate the same way; the bound
     * dispatcher applies its own checks and process routing.
     */
    public static void refresh(String key) {
        getManager(key).resume();
    }

    public static void sendReport(String key, String str2) {
        getManager(key).sendReport(str2);
    }

    public static void sendLogs(String key, String str2, List<String> list, boolean flag, Map<String, String> map) {
        getManager(key).sendLogs(str2, list, flag, map);
    }

    public static void flushManager(String key) {
        getManager(key).flush();
    }

    public static void load(CacheItem item, String key) {
        getManager(key).load(item);
    }

    /**
     * The cache is read first, so once a context is stored, a later create that rebinds the key to
     * a different config is not reflected here. If no dispatcher is bound yet, the result is null
     * and nothing is cached, so a later call looks again.
     */
    public static RequestContext getConfig(String key) {
        RequestContext requestContext = configs.get(key);
        if (requestContext == null) {
            requestContext = getManager(key).getRequestContext();
            if (requestContext != null) {
                configs.put(key, requestContext);
            }
        }
        return requestContext;
    }
}
