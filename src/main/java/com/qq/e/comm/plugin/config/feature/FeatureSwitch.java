package com.qq.e.comm.plugin.config.feature;

/**
 * Whether templates may hold list containers: they may (no remote switch for them is known here).
 */
public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
