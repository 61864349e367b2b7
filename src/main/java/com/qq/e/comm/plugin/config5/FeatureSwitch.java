package com.qq.e.comm.plugin.config5;

import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

/**
 * Named on/off switches of the remote config: on when the config gives 1 for the name, off when
 * it gives anything else or nothing.
 */
public class FeatureSwitch {

    /**
     * The daily look at the switches (SdkInitializer's daily tasks). What it checked is not in the
     * project, so it does nothing.
     */
    public static void check() {
    }

    public static boolean isEnabled(String name) {
        return PluginManager.getInstance().getStatistics().getInt(name, 0) == 1;
    }

    /**
     * The background colour the config gives templates of an ad type: no key for it is known here,
     * so there is none and callers take their default colour.
     */
    public static String getColor(AdType adType) {
        return null;
    }
}
