package com.vivo.unionsdk.utils;

/**
 * A Runnable whose work can't break the thread that runs it: anything doTask throws is logged.
 */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
