package com.tencent.turingfd.sdk.ams.au;

// Gives the host's current policy from the module's settings.
public class Herbaceous {
    public static final Herbaceous instance = new Herbaceous();

    public Damson.Policy getConfig() {
        return Ginkgo.INSTANCE.config.getPolicy();
    }
}
