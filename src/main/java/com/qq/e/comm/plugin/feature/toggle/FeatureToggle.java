package com.qq.e.comm.plugin.feature.toggle;

/**
 * Whether the plugin offers the capability behind PlayFlags' bit 22. Only PlayFlags names this
 * class and the switch it read is not in the project, so it is on; PlayFlags still asks the
 * per-app setting.
 */
public class FeatureToggle {

    private FeatureToggle() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
