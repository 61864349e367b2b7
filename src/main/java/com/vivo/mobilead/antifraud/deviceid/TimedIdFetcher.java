/*
 * Base class for the readers: each subclass implements fetchId, and fetchIdWithTimeout runs it on
 * a new thread while the caller waits on a latch for a bounded time. The worker writes the outcome
 * into a shared field and the caller reads it.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class TimedIdFetcher {

    /**
     * Holds the decoded default until fetchId finishes. A caller that times out gets whatever the
     * field holds at that moment.
     */
    private String result = decrypt_string.decrypt(new int[]{22874});

    abstract String fetchId();

    // Runs fetchId() on a background thread and waits at most millis ms for its result.
    final String fetchIdWithTimeout(long millis) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    result = fetchId();
                } catch (Throwable ignored) {
                    //ignore
                }
                // The countDown sits after the catch, so the latch is released even when fetchId
                // throws.
                latch.countDown();
            }
        }).start();
        try {
            // The boolean telling whether the wait timed out is ignored. For example, with millis
            // 500 and a fetch taking 2 s, the caller gets the default after 500 ms, and the thread
            // overwrites the field later.
            latch.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        return result;
    }
}
