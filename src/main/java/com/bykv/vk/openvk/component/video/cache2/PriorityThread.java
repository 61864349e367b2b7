package com.bykv.vk.openvk.component.video.cache2;

import android.os.Process;

import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.common.decrypt_string;

/**
 * Pool thread that drops itself to Android's background priority before running its task.
 */
class PriorityThread extends PoolThread {
    final CacheThreadFactory factory;

    PriorityThread(CacheThreadFactory factory, Runnable r) {
        super(r, decrypt_string.decrypt(new int[]{41976, 168, 138, 157, 148, 151, 153, 156, 157, 138, 220, 204, 220, 201}));
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            // Done inside run so it applies to this worker thread itself. If setting the priority
            // throws, the error is printed and the task still runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        super.run();
    }
}
