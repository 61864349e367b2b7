/*
 * A singleton that offers two kinds of background execution: a pool for one-off tasks, and named
 * handler threads for ordered, delayed or de-duplicated work. getHandler creates a thread per name
 * on demand and stores its AutoFinishHandler in the map. After ten idle seconds that handler calls
 * quitHandler, which removes the entry and quits the looper. The post methods retry when a send is
 * refused because the looper has quit, and the retry gets a newly created thread for the same
 * name.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    private static final String THREAD_PREFIX = "VThread";
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static ThreadManager instance;
    /**
     * Builds BackgroundThread workers, so pool threads honor the low-priority flag; each is named
     * with a fixed prefix and a counter starting at 1.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new BackgroundThread(r, com.common.decrypt_string.decrypt(new int[]{13205, 241, 250, 226, 251, 249, 250, 244, 241, 202, 225, 244, 230, 254, 181, 182}) + counter.getAndIncrement());
        }
    };
    /**
     * Maps a thread name to its live handler; it is written only under the instance lock, in
     * getHandler and quitHandler.
     */
    private final ConcurrentHashMap<String, AutoFinishHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private ThreadManager() {
        // With a direct hand-off queue and an unbounded maximum, each task goes to an idle worker
        // or a new thread and never waits in a queue. allowCoreThreadTimeOut lets even the four
        // core threads end after ten idle seconds, so the pool can shrink to zero.
        final SynchronousQueue<Runnable> sPoolWorkQueue = new SynchronousQueue<>();
        final ThreadPoolExecutor sNewExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                sPoolWorkQueue,
                THREAD_FACTORY
        );
        sNewExecutor.allowCoreThreadTimeOut(true);
        executor = sNewExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * 获取相应name的handler,具备自动回收
     *
     * @param name handler线程名
     * @return Handler
     */
    private Handler getHandler(String name) {
        synchronized (this) {
            AutoFinishHandler handler = handlers.get(name);
            if (handler == null) {
                VLog.d(com.common.decrypt_string.decrypt(new int[]{17091, 149, 151, 171, 177, 166, 162, 167}), com.common.decrypt_string.decrypt(new int[]{26291, 208, 193, 214, 210, 199, 214, 147, 219, 210, 221, 215, 223, 214, 193, 147, 220, 213, 147}) + name);
                final HandlerThread handlerThread = new BackgroundHandlerThread(name);
                // getLooper waits until the started thread has prepared its looper, so the handler
                // can be bound to it here.
                handlerThread.start();
                handler = new AutoFinishHandler(name, handlerThread.getLooper());
                handlers.put(name, handler);
                return handler;
            } else {
                return handler;
            }
        }
    }

    void quitHandler(String name) {
        synchronized (this) {
            VLog.d(com.common.decrypt_string.decrypt(new int[]{14733, 219, 217, 229, 255, 232, 236, 233}), com.common.decrypt_string.decrypt(new int[]{51516, 93, 73, 72, 83, 28, 78, 89, 81, 83, 74, 89, 28, 84, 93, 82, 88, 80, 89, 78, 28, 72, 69, 76, 89, 28}) + name);
            // The entry is removed before the looper quits, so the next getHandler for this name
            // builds a new thread instead of returning the dead one.
            final Handler handler = handlers.remove(name);
            if (handler != null && handler.getLooper() != null) {
                handler.getLooper().quit();
            }
        }
    }

    public void post(Runnable r, String name) {
        Handler handler = getHandler(name);
        // post returns false once the looper has quit, for instance when the idle finish ran
        // between getHandler and this call; the loop then asks again and gets a fresh handler.
        while (!handler.post(r)) {
            handler = getHandler(name);
        }
    }

    public void postDelayed(Runnable r, String name, long delayMillis) {
        Handler handler = getHandler(name);
        while (!handler.postDelayed(r, delayMillis)) {
            handler = getHandler(name);
        }
    }

    public void postUnique(Runnable r, String name, int what) {
        postUniqueDelayed(r, name, what, 0);
    }

    public void postUniqueDelayed(Runnable r, String name, int what, long delayMillis) {
        Handler handler;
        Message message;
        do {
            // A rejected message is recycled by the queue, so each try takes a new one.
            handler = getHandler(name);
            handler.removeMessages(what);
            message = Message.obtain(handler, r);
            message.what = what;
        } while (!handler.sendMessageDelayed(message, delayMillis));
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
