/*
 * Provides a process-wide singleton that forwards every ThreadService call to a replaceable
 * delegate, which is RealThreadService by default. The real service lazily creates and caches the
 * main-thread handler, the disk pool and the network pool under the AppThreadService.class lock.
 * Scheduled pools, HandlerThreads and core pools are built fresh on each call. unInit force-stops
 * the two cached pools and clears them, so the next request builds new ones; the main-thread
 * handler stays.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description: 线程服务
 */
class AppThreadService implements ThreadService {
    /**
     * Created eagerly when the class loads, so getService needs no locking.
     */
    private final static AppThreadService service = new AppThreadService();
    private ThreadService proxy;

    public static AppThreadService getService() {
        return service;
    }

    private AppThreadService() {
        proxy = new RealThreadService();
    }

    /**
     * Calls made after this go to the new delegate; the old delegate's cached pools are not
     * stopped by this call.
     */
    public void setProxy(ThreadService proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean isMainThread() {
        return proxy.isMainThread();
    }

    @Override
    public void unInit() {
        proxy.unInit();
    }

    @Override
    public Handler mainThread() {
        return proxy.mainThread();
    }

    @Override
    public ExecutorService workThreads() {
        return proxy.workThreads();
    }

    @Override
    public ExecutorService netThreads() {
        return proxy.netThreads();
    }

    @Override
    public ScheduledExecutorService newScheduleThread(int n, String name) {
        return proxy.newScheduleThread(n, name);
    }

    @Override
    public HandlerThread newHandlerThread(String name) {
        return proxy.newHandlerThread(name);
    }

    @Override
    public ExecutorService newCoreThread(int n, String name) {
        return proxy.newCoreThread(n, name);
    }

    private static class RealThreadService implements ThreadService {

        /**
         * Volatile so the unlocked check in mainThread never sees a partly built AppMainThread.
         */
        private volatile AppMainThread mainThread;
        private AppThreadPoolExecutors netWorkThread;
        private AppThreadPoolExecutors diskWorkThread;

        private RealThreadService() {
            mainThread = null;
            netWorkThread = null;
            diskWorkThread = null;
        }

        @Override
        public boolean isMainThread() {
            return AppMainThread.isMainThread();
        }

        @Override
        public Handler mainThread() {
            // Once created, the handler is returned without taking the lock.
            if (mainThread == null) {//少用锁提高效率
                synchronized (AppThreadService.class) {
                    if (mainThread == null) {
                        mainThread = new AppMainThread();
                    }
                }
            }
            return mainThread;
        }

        @Override
        public ExecutorService workThreads() {
            // Shares the lock with unInit, so a pool cannot be created while it is being torn
            // down.
            synchronized (AppThreadService.class) {
                if (diskWorkThread == null) {
                    diskWorkThread = AppThreadPoolExecutors.createAppDiskThread();
                }
                return diskWorkThread;
            }
        }


        @Override
        public ExecutorService netThreads() {
            synchronized (AppThreadService.class) {
                if (netWorkThread == null) {
                    netWorkThread = AppThreadPoolExecutors.createAppNetThread();
                }
                return netWorkThread;
            }
        }

        @Override
        public ScheduledExecutorService newScheduleThread(int n, String name) {
            // Core size n; threads are named through ThreadFactoryImpl from the fixed prefix plus
            // name.
            return Executors.newScheduledThreadPool(
                    n, new AppThreadPoolExecutors.ThreadFactoryImpl(decrypt_string.decrypt(new int[]{26548, 249, 247}) + name));
        }

        @Override
        public HandlerThread newHandlerThread(String name) {
            // Returned unstarted; the caller must call start() before using its looper.
            return new HandlerThread(decrypt_string.decrypt(new int[]{17215, 114, 124}) + name);
        }

        @Override
        public ExecutorService newCoreThread(int n, String name) {
            // Exactly n threads with a queue of 128; without forbidQuit, the caller can shut it
            // down normally.
            ThreadPoolExecutor threadExe = new AppThreadPoolExecutors(n, n, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(AppThreadPoolExecutors.maxTaskSize), name);
            // Once 128 tasks wait and all n threads are busy, extra tasks are silently dropped
            // without an exception.
            threadExe.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            threadExe.allowCoreThreadTimeOut(true);
            return threadExe;
        }

        @Override
        public void unInit() {
            // forceShutdown is needed because both cached pools ignore shutdown. Separate try
            // blocks let a failure on one pool not skip the other. Nulling the fields makes the
            // next workThreads or netThreads call build a new pool, and running tasks still
            // finish.
            synchronized (AppThreadService.class) {
                try {
                    if (netWorkThread != null)
                        netWorkThread.forceShutdown();
                    netWorkThread = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (diskWorkThread != null)
                        diskWorkThread.forceShutdown();
                    diskWorkThread = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
