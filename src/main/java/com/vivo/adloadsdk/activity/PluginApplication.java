package com.vivo.adloadsdk.activity;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The host application as a loaded plugin sees it: the same context, but classes come from the
 * plugin's file.
 */
public class PluginApplication extends ContextWrapper {
    private final ClassLoader pluginClassLoader;
    private final int versionCode;

    public PluginApplication(Context base, ClassLoader pluginClassLoader, int versionCode) {
        super(base);
        this.pluginClassLoader = pluginClassLoader;
        this.versionCode = versionCode;
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginClassLoader;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
