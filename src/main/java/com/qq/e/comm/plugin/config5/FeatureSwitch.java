package com.qq.e.comm.plugin.config5;

import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Named on/off switches of the remote config: on when the config gives 1 for the name, off when
 * it gives anything else or nothing.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String name) {
        return PluginManager.getInstance().getStatistics().getInt(name, 0) == 1;
    }
}
