package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.Map;
import java.util.Set;

/**
 * The SDK's named preference stores, over the app's SharedPreferences; a null or empty name
 * gives the SDK's default store.
 */
public final class CacheFactory {
    private static final String DEFAULT_NAME = "tt_sdk_settings";

    private CacheFactory() {
    }

    public static PrefsApi getPrefs(String name) {
        Context context = AppContext.getContext();
        final SharedPreferences sp = context.getSharedPreferences(name == null || name.isEmpty() ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
        return new PrefsApi() {
            @Override
            public String getString(String key, String defaultValue) {
                return sp.getString(key, defaultValue);
            }

            @Override
            public void putString(String key, String value) {
                sp.edit().putString(key, value).apply();
            }

            @Override
            public int getInt(String key, int defaultValue) {
                return sp.getInt(key, defaultValue);
            }

            @Override
            public void putInt(String key, int value) {
                sp.edit().putInt(key, value).apply();
            }

            @Override
            public long getLong(String key, long defaultValue) {
                return sp.getLong(key, defaultValue);
            }

            @Override
            public void putLong(String key, long value) {
                sp.edit().putLong(key, value).apply();
            }

            @Override
            public void putFloat(String key, float value) {
                sp.edit().putFloat(key, value).apply();
            }

            @Override
            public boolean getBoolean(String key, boolean defaultValue) {
                return sp.getBoolean(key, defaultValue);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                sp.edit().putBoolean(key, value).apply();
            }

            @Override
            public Set<String> getStringSet(String key, Set<String> defaultValue) {
                return sp.getStringSet(key, defaultValue);
            }

            @Override
            public void putStringSet(String key, Set<String> value) {
                sp.edit().putStringSet(key, value).apply();
            }

            @Override
            public Map<String, ?> getAll() {
                return sp.getAll();
            }

            @Override
            public void remove(String key) {
                sp.edit().remove(key).apply();
            }

            @Override
            public void clear() {
                sp.edit().clear().apply();
            }
        };
    }
}
