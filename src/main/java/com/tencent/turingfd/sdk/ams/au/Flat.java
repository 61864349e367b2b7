package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.Callable;

/**
 * Asks the permission-guarded id provider. The provider is named by hidden values the project
 * doesn't hold, so there is no answer (null), which the request reports as such.
 */
public class Flat implements Callable<IdProvider.Result> {
    public final Ginkgo ginkgo;

    public Flat(Ginkgo ginkgo) {
        this.ginkgo = ginkgo;
    }

    @Override
    public IdProvider.Result call() {
        return null;
    }
}
