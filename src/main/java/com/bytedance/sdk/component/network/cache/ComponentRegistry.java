package com.bytedance.sdk.component.network.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.network.api.BaseTask;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.api.Listener;
import com.bytedance.sdk.component.network.api.NativeClickHandler;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.report.util.CacheLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static, process-wide registry holding one RequestDispatcher per key. Dispatchers are never
 * removed.
 */
public class ComponentRegistry {
    public static final ConcurrentHashMap<String, RequestDispatcher> managers = new ConcurrentHashMap<>();
    private static volatile List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static ConcurrentHashMap<String, RequestContext> configs = new ConcurrentHashMap<>();

    /**
     * Needs a non-null task with a non-empty key and a context; otherwise it logs an error and
     * returns null. An existing dispatcher for the key is rebound in place, so earlier holders of
     * it see the new task.
     */
    public static NativeClickHandler create(BaseTask task) {
        if (task != null && !TextUtils.isEmpty(task.getName()) && task.getContext() != null) {
            RequestDispatcher managerImpl = managers.get(task.getName());
            if (managerImpl == null) {
                managerImpl = new RequestDispatcher(task);
                RequestDispatcher existing = managers.putIfAbsent(task.getName(), managerImpl);
                if (existing != null) {
                    existing.bindConfig(task);
                    managerImpl = existing;
                }
            } else {
                managerImpl.bindConfig(task);
            }
            CacheLog.d(com.common.decrypt_string.decrypt(new int[]{9573, 12, 11, 12, 17, 69, 69, 0, 11, 1}), task);
            return managerImpl;
        }
        Log.e(com.common.decrypt_string.decrypt(new int[]{6950, 74, 73, 65, 121, 67, 84, 84, 73, 84}), com.common.decrypt_string.decrypt(new int[]{3626, 73, 69, 68, 76, 67, 77, 10, 69, 88, 10, 75, 78, 102, 69, 77, 108, 88, 69, 71, 10, 69, 88, 10, 73, 69, 68, 94, 79, 82, 94, 10, 67, 89, 10, 68, 95, 70, 70}));
        return null;
    }

    public static void setCallback(CacheConfig cacheConfig, String str) {
        getManager(str).setCacheConfig(cacheConfig);
    }

    public static void setEnabled(boolean enabled, String str) {
        getManager(str).setEnabled(enabled);
    }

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
     * settings. A dispatcher that getManager created without a task always counts as unavailable.
     */
    public static boolean isUnavailable(String str) {
        RequestDispatcher managerImpl = managers.get(str);
        return managerImpl == null || managerImpl.getRequestContext() == null || managerImpl.getCacheHandler() == null || managerImpl.getLogSettings() == null;
    }

    /**
     * Logging is disabled before load runs.
     */
    public static void initialize(String str) {
        Log.d(com.common.decrypt_string.decrypt(new int[]{18727, 75, 72, 64, 120, 84, 83, 70, 85, 83}), com.common.decrypt_string.decrypt(new int[]{49424, 81, 116, 92, 127, 119, 93, 113, 126, 113, 119, 117, 98, 51, 99, 100, 113, 98, 100}));
        setEnabled(false, str);
        getManager(str).load();
    }

    /**
     * Never returns null. An unknown key gets an unbound dispatcher registered under it, and most
     * of its calls return early until create binds a task.
     */
    public static NativeClickHandler getManager(String str) {
        RequestDispatcher managerImpl = managers.get(str);
        if (managerImpl == null) {
            RequestDispatcher created = new RequestDispatcher();
            managerImpl = managers.putIfAbsent(str, created);
            if (managerImpl == null) {
                managerImpl = created;
            }
        }
        return managerImpl;
    }

    public static void refresh(String str) {
        getManager(str).resume();
    }

    public static void sendReport(String str, String str2) {
        getManager(str).sendReport(str2);
    }

    public static void sendLogs(String str, String str2, List<String> list, boolean flag, Map<String, String> map) {
        getManager(str).sendLogs(str2, list, flag, map);
    }

    public static void flushManager(String str) {
        getManager(str).flush();
    }

    public static void load(CacheItem item, String str) {
        getManager(str).load(item);
    }

    /**
     * Only non-null results are cached, so the lookup repeats until a config exists. Once cached,
     * the entry is kept even after create rebinds the key.
     */
    public static RequestContext getConfig(String str) {
        RequestContext requestContext = configs.get(str);
        if (requestContext == null) {
            requestContext = getManager(str).getRequestContext();
            if (requestContext != null) {
                configs.put(str, requestContext);
            }
        }
        return requestContext;
    }
}
