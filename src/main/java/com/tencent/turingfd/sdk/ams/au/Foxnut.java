package com.tencent.turingfd.sdk.ams.au;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// Asks the host's device-info provider; its values join the request only while the caller waits.
public class Foxnut extends Thread {
    public final Ginkgo ginkgo;
    public final AtomicBoolean done;
    public final HashMap<String, String> params;
    public final ITuringDeviceInfoProvider provider;
    public final long start;
    public final Object lock;

    public Foxnut(Ginkgo ginkgo, AtomicBoolean done, HashMap<String, String> params,
            ITuringDeviceInfoProvider provider, long start, Object lock) {
        this.ginkgo = ginkgo;
        this.done = done;
        this.params = params;
        this.provider = provider;
        this.start = start;
        this.lock = lock;
    }

    @Override
    public void run() {
        Map<String, String> info = null;
        try {
            info = provider.getDeviceInfo();
        } catch (Throwable ignored) {
        }
        synchronized (lock) {
            if (info != null && !done.get()) {
                params.putAll(info);
            }
            lock.notifyAll();
        }
    }
}
