/*
 * Builds thread pools on ThreadPoolExecutor with a flag that turns the ordinary shutdown calls
 * into no-ops, so a shared pool keeps running when a caller tries to close it; forceShutdown is
 * the only way around that flag. The factory methods create a disk pool and a network pool. The
 * disk pool hands tasks straight to threads through a SynchronousQueue and sends rejected tasks to
 * a four-thread overflow pool that is created on first need. computeThreadSize sizes the disk pool
 * from the CPU count, and ThreadFactoryImpl names each thread from a prefix, a tag and a running
 * counter.
 */
package com.valtevio.ydtxcore.thread;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 线程池
 */
public class AppThreadPoolExecutors extends ThreadPoolExecutor {
    public static final String TAG = "AppThreadPoolExecutors";
    /**
     * Capacity of the bounded queues used by the network pool and by newCoreThread; once that many
     * tasks wait and every thread is busy, further submissions are rejected.
     */
    public final static int maxTaskSize = 128;
    /**
     * When true, shutdown and shutdownNow do nothing; it is set only at construction.
     */
    private boolean forbidQuit;

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, String tag, boolean forbidQuit) {
        // The tag becomes a ThreadFactoryImpl, so an empty or null tag falls back to that
        // factory's default name.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactoryImpl(tag), forbidQuit);
    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, boolean forbidQuit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.forbidQuit = forbidQuit;
    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String tag) {
        // Pools built through this constructor can be shut down normally.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, tag, false);
    }

    @Override
    public void shutdown() {
        // A pool created with forbidQuit ignores this call, so one caller cannot stop a pool
        // others still use.
        if (!forbidQuit) {
            super.shutdown();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        // With forbidQuit, no task is cancelled and the caller gets null instead of the list of
        // pending tasks.
        if (!forbidQuit)
            return super.shutdownNow();
        return null;
    }

    /**
     * Calls the superclass directly, skipping the override, so even a forbidQuit pool stops;
     * queued tasks still run.
     */
    public void forceShutdown() {
        super.shutdown();
    }

    /**
     * 创建一个磁盘操作线程池
     */
    public static AppThreadPoolExecutors createAppDiskThread() {
        //线程池，参数1是核心线程数，参数2是最大线程数
        AppThreadPoolExecutors diskWorkThread = new AppThreadPoolExecutors(4,
                computeThreadSize() * 2, 5, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
                decrypt_string.decrypt(new int[]{6626, 134, 139, 145, 137, 182, 138, 144, 135, 131, 134}), true);
        // A SynchronousQueue holds no tasks, so once all computeThreadSize() * 2 threads are busy
        // (16 on an 8-CPU device), each further task is rejected and rerouted here.
        diskWorkThread.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            private AppThreadPoolExecutors multiWorkThread;

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                // After shutdown a rejection is final, so it throws as the default abort policy
                // would.
                if (e.isShutdown()) {
                    throw new RejectedExecutionException("Task " + r + " rejected from " + e);
                }
                // The class lock makes concurrent rejections create only one overflow pool per
                // handler.
                synchronized (AppThreadPoolExecutors.class) {
                    if (multiWorkThread == null) {
                        // Four fixed threads with an unbounded queue, so overflow tasks wait
                        // instead of being rejected.
                        multiWorkThread = new AppThreadPoolExecutors(4, 4, 1,
                                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                                decrypt_string.decrypt(new int[]{46438, 17, 9, 20, 13, 50, 14, 20, 3, 7, 2}), false);
                        // 如果线程在KeepAliveTime时间内没有新任务出现，则超时并退出。
                        multiWorkThread.allowCoreThreadTimeOut(true);
                    }
                }
                multiWorkThread.execute(r);
            }
        });
        // Core threads also exit after 5 ms idle, so an idle pool holds no threads.
        diskWorkThread.allowCoreThreadTimeOut(true);
        return diskWorkThread;
    }

    /**
     * 通过cpu核数计算线程池最大容量
     *
     * @return 返回最大线程池
     */
    public static int computeThreadSize() {
        int CPU_COUNT = getCPUSupportThreadSize();
        // Clamps the result to the range 4 to 8: 2 CPUs give 4, 6 give 6, 12 give 8.
        int cncurrent = CPU_COUNT <= 8 ? Math.max(CPU_COUNT, 4) : 8;
        // Logs the chosen size at error level on every call.
        Log.e(decrypt_string.decrypt(new int[]{37858, 163, 146, 146, 182, 138, 144, 135, 131, 134, 178, 141, 141, 142,
                        167, 154, 135, 129, 151, 150, 141, 144, 145}),
                decrypt_string.decrypt(new int[]{44244, 163, 187, 166, 191, 128, 188, 166, 177, 181, 176, 244,
                        135, 189, 174, 177, 238}) + cncurrent);
        return cncurrent;
    }

    /**
     * 创建一个网络操作线程池
     */
    public static AppThreadPoolExecutors createAppNetThread() {
        // Four fixed threads with a queue of 128; under the default abort policy, a task submitted
        // while 128 wait and all four are busy throws RejectedExecutionException.
        AppThreadPoolExecutors netWorkThread = new AppThreadPoolExecutors(4,
                4, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(maxTaskSize),
                decrypt_string.decrypt(new int[]{36302, 160, 171, 186, 154, 166, 188, 171, 175, 170}), true);
        // Idle threads, core ones included, exit after one second.
        netWorkThread.allowCoreThreadTimeOut(true);
        return netWorkThread;
    }

    /**
     * 获取支持线层最大值
     *
     * @return 最大线程数
     */
    public static int getCPUSupportThreadSize() {
        // Read on each call, so the result follows the count the runtime reports at that moment.
        return Runtime.getRuntime().availableProcessors();
    }

    public static class ThreadFactoryImpl implements ThreadFactory {
        /**
         * Counter per factory instance, starting at 0; getAndIncrement keeps names unique within
         * one factory across threads.
         */
        private final AtomicInteger total = new AtomicInteger();
        /**
         * Default name, used when the constructor receives an empty or null name.
         */
        private String threadName = decrypt_string.decrypt(new int[]{45790, 186, 187, 184, 191, 171, 178, 170});
        public final static String prex = "MC";

        public ThreadFactoryImpl(String threadName) {
            if (!TextUtils.isEmpty(threadName)) {
                this.threadName = threadName;
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, createThreadName());
            // New threads inherit daemon status from the creating thread; forcing it off keeps
            // them from being dropped when only daemon threads remain.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }

        private String createThreadName() {
            String separator = decrypt_string.decrypt(new int[]{233, 182});
            // Joins prefix, separator, threadName, separator and the counter, so the second thread
            // of a factory ends in 1.
            return new StringBuffer().append(decrypt_string.decrypt(new int[]{62257, 124, 114})).append(separator).append(threadName).append(separator).append(total.getAndIncrement()).toString();
        }

    }
}
