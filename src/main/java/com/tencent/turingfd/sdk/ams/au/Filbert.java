package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

// Fetches on the handler's thread for a caller waiting in requestDeviceId, then wakes it.
public class Filbert implements Runnable {
    public final Ginkgo ginkgo;
    public final Context context;
    public final boolean explicit;
    public final int stage;

    public Filbert(Ginkgo ginkgo, Context context, boolean explicit, int stage) {
        this.ginkgo = ginkgo;
        this.context = context;
        this.explicit = explicit;
        this.stage = stage;
    }

    @Override
    public void run() {
        try {
            ginkgo.cacheResult(ginkgo.fetchFromServer(context, explicit, false, stage), false);
        } finally {
            synchronized (ginkgo.requestPending) {
                ginkgo.requestPending.set(false);
                ginkgo.requestPending.notifyAll();
            }
        }
    }
}
