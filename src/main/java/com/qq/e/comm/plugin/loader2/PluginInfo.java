package com.qq.e.comm.plugin.loader2;

/**
 * The plugins a PluginLoader can load, each with the tag its load reports carry.
 */
public enum PluginInfo {
    CHECKER("checker");

    public final String tag;

    PluginInfo(String tag) {
        this.tag = tag;
    }
}
