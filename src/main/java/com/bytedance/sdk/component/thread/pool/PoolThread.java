package com.bytedance.sdk.component.thread.pool;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * The SDK's thread: a Thread that logs what its task throws before the thread ends.
 */
public class PoolThread extends Thread {

    public PoolThread(String name) {
        super(name);
    }

    public PoolThread(Runnable target, String name) {
        super(target, name);
    }

    public PoolThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (RuntimeException | Error e) {
            LogUtils.e("PoolThread", getName(), e);
            throw e;
        }
    }
}
