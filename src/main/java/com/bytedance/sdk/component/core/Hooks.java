package com.bytedance.sdk.component.core;

/**
 * What the app plugs into the domain checks: a URL interceptor and the store of the domain rules.
 */
public final class Hooks {

    public interface UrlInterceptor {
        boolean handles(String url);

        boolean isBlocked(String url, String method);
    }

    public interface ConfigStorage {
        void load(String key, LoadCallback callback);

        void save(String key, String value);

        interface LoadCallback {
        }
    }
}
