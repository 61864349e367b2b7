package com.vivo.unionsdk.component.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.unionsdk.cache.ConfigCache;

import java.util.Arrays;

/**
 * The installed plugin (one at a time): PluginManager registers it after a successful install and
 * ClientLoader / UpdateFetcher read it back. A plugin name listed in the remote config's block
 * list is never fetched.
 */
public class PluginRegistry {
    private static final String PREFS = "unionsdk_plugin";
    private static final String KEY_INFO = "installed";
    private static final String KEY_BLOCK_LIST = "plugin_block_list";
    private static volatile PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PluginRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry(context);
                }
            }
        }
        return instance;
    }

    public void register(UpdateInfo info) {
        prefs.edit().putString(KEY_INFO, UpdateInfo.toJson(info)).apply();
    }

    /** The installed plugin, or null when none is. */
    public UpdateInfo getLocalInfo() {
        String json = prefs.getString(KEY_INFO, null);
        return json == null ? null : UpdateInfo.fromJson(json);
    }

    public boolean isBlocked(String name) {
        String list = ConfigCache.getInstance().getConfig(KEY_BLOCK_LIST, "");
        return !TextUtils.isEmpty(name) && Arrays.asList(list.split(",")).contains(name);
    }
}
