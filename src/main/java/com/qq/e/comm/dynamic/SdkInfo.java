package com.qq.e.comm.dynamic;

/**
 * Host-side SDK information, told at SDK init whether the plugin is in use. Only SdkInitializer
 * names this class; what else it held is not in the project.
 */
public class SdkInfo {

    private static final SdkInfo INSTANCE = new SdkInfo();

    private volatile boolean pluginInUse;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public void init(boolean pluginInUse) {
        this.pluginInUse = pluginInUse;
    }
}
