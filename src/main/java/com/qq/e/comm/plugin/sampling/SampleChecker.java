package com.qq.e.comm.plugin.sampling;

import com.qq.e.comm.plugin.loader.PluginManager;

/** Whether this install is in the sample that sends extra request diagnostics. */
public class SampleChecker {

    private static final SampleChecker INSTANCE = new SampleChecker();

    private SampleChecker() {
    }

    public static SampleChecker getInstance() {
        return INSTANCE;
    }

    /** The sample is picked by the server settings; none is set, so not sampled. */
    public boolean isSampled(PluginManager manager) {
        return false;
    }
}
