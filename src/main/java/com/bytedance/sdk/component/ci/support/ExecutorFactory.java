/*
 * Creates the executor for image work: a pool with one core thread, at most two threads, a
 * 30-second keep-alive and an unbounded queue, with threads from a NamedThreadFactory.
 */
package com.bytedance.sdk.component.ci.support;

import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;
import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static ExecutorService createExecutor() {
        ThreadPoolExecutor executor = new SdkThreadPoolExecutor(1, 2, 30L, keepAliveUnit,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{29613, 201, 200, 203, 204, 216, 193, 217})));
        // Lets the core thread also end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
