package com.qq.e.comm.plugin.sdkinfo;

import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * The SDK information block of the request info ReportEncoder builds. Only ReportEncoder names
 * this class and what the block held is not in the project: there is none, so the body leaves the
 * field out.
 */
public class SdkInfoCollector {

    private static final SdkInfoCollector INSTANCE = new SdkInfoCollector();

    private SdkInfoCollector() {
    }

    public static SdkInfoCollector getInstance() {
        return INSTANCE;
    }

    public Object collect(PluginManager pluginManager) {
        return null;
    }
}
