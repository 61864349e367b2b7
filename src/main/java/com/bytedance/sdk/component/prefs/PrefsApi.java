package com.bytedance.sdk.component.prefs;

import java.util.Map;
import java.util.Set;

/**
 * A named key-value store of the SDK (SharedPreferences-like); each getter returns its default
 * when the key is missing.
 */
public interface PrefsApi {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    void putStringSet(String key, Set<String> value);

    Map<String, ?> getAll();

    void remove(String key);

    void clear();
}
