/*
 * Hands out Handlers for three lazily started HandlerThreads and the main thread, selected by a
 * type from 0 to 3. postDelayed wraps each caller Runnable in a DispatchTask with code 10 and
 * records the wrapper and type in pendingTasks, keyed by the caller's Runnable. When the wrapper
 * runs, DispatchTask.run routes it to dispatchCallback, which drops the record and then runs the
 * caller's Runnable. cancel looks up the record to remove the exact wrapper object from its
 * Handler, and isPending reports whether a record remains.
 */
package com.uc.crashsdk.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.common.decrypt_string;

import java.util.HashMap;

/**
 * 线程调度器，统一管理 SDK 内部的 Handler，分配任务到指定线程执行。
 * 维护三个后台线程和主线程共四个 Handler，并可取消待处理的任务。
 */
public class ThreadScheduler {

    private static volatile HandlerThread ioThread;
    private static volatile HandlerThread workerThread;
    private static Handler ioHandler;
    private static Handler workerHandler;
    private static Handler mainHandler;
    private static volatile HandlerThread netThread;
    private static Handler netHandler;

    /**
     * Each value is {wrapper DispatchTask, Integer type}. Posting the same Runnable again replaces
     * the record, so only the newest wrapper can be cancelled.
     */
    private static final HashMap<Object, Object[]> pendingTasks = new HashMap<>();

    /**
     * 获取指定类型的 Handler，不存在时自动初始化。
     *
     * @param type 线程类型 (0-3，2 为主线程)
     * @return 对应的 Handler
     */
    public static Handler getHandler(int type) {
        // A Handler is created on first use for its type. The thread-start helpers run under the
        // class lock so that concurrent first calls start only one thread.
        switch (type) {
            case 0:
                if (ioHandler == null) {
                    initIoThread();
                }
                return ioHandler;
            case 1:
                if (workerHandler == null) {
                    initWorkerThread();
                }
                return workerHandler;
            case 2:
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                return mainHandler;
            case 3:
                if (netHandler == null) {
                    initNetThread();
                }
                return netHandler;
        }

        // Any type outside 0–3 throws, so postDelayed with such a type throws instead of returning
        // false.
        throw new RuntimeException(decrypt_string.decrypt(new int[]{59061, 192, 219, 222, 219, 218, 194, 219, 149, 193, 221, 199, 208, 212, 209, 149, 193, 204, 197, 208, 143, 149}) + type);
    }

    /**
     * 延迟提交一个 Runnable 到指定类型的线程执行。
     *
     * @param type     线程类型
     * @param runnable 待执行的任务
     * @param delay    延迟毫秒数
     * @return 提交是否成功
     */
    public static boolean postDelayed(int type, Runnable runnable, long delay) {
        if (runnable == null) {
            return false;
        }
        Handler handler = getHandler(type);
        if (handler == null) {
            return false;
        }
        // The wrapper is what is posted, because removeCallbacks needs the exact posted object and
        // dispatchCallback must clear the record before the work runs.
        DispatchTask task = new DispatchTask(DispatchTask.CODE_THREAD_DISPATCH, new Object[]{runnable});
        synchronized (pendingTasks) {
            // The record is stored before posting, so a zero-delay task that starts at once on
            // another thread still finds its record to remove.
            pendingTasks.put(runnable, new Object[]{task, type});
        }
        return handler.postDelayed(task, delay);
    }

    /**
     * 分发线程回调，将任务执行并清理待处理队列。
     *
     * @param code 分发码
     * @param args 参数数组，args[0] 为 Runnable
     */
    public static void dispatchCallback(int code, Object[] args) {
        switch (code) {
            case DispatchTask.CODE_THREAD_DISPATCH:
                assert args != null;
                Runnable runnable = (Runnable) args[0];
                // The record is removed before the Runnable runs, so isPending is already false
                // during execution and a cancel from inside the Runnable finds nothing.
                synchronized (pendingTasks) {
                    if (pendingTasks.get(runnable) != null) {
                        pendingTasks.remove(runnable);
                    }
                }
                runnable.run();
                break;
            default:
                assert false;
                break;
        }
    }

    /**
     * 提交一个 Runnable 到指定类型的线程执行。
     *
     * @param type     线程类型
     * @param runnable 待执行的任务
     * @return 提交是否成功
     */
    public static boolean post(int type, Runnable runnable) {
        return postDelayed(type, runnable, 0);
    }

    /**
     * 取消已提交但尚未执行的 Runnable。
     *
     * @param runnable 待取消的任务
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Object[] entry;
        synchronized (pendingTasks) {
            entry = pendingTasks.get(runnable);
        }
        if (entry == null) {
            return;
        }
        Handler handler = null;
        // The stored type picks the Handler field directly rather than calling getHandler, so
        // cancelling never starts a thread.
        switch ((int) entry[1]) {
            case 0:
                handler = ioHandler;
                break;
            case 1:
                handler = workerHandler;
                break;
            case 2:
                handler = mainHandler;
                break;
            case 3:
                handler = netHandler;
                break;
        }
        if (handler != null) {
            handler.removeCallbacks((Runnable) entry[0]);
        }
        // The lock is released between lookup and removal, so the record is checked again before
        // removal.
        synchronized (pendingTasks) {
            if (pendingTasks.get(runnable) != null) {
                pendingTasks.remove(runnable);
            }
        }
    }

    /**
     * 判断给定的 Runnable 是否仍在待处理队列中。
     *
     * @param runnable 待检查的 Runnable
     */
    public static boolean isPending(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        synchronized (pendingTasks) {
            return pendingTasks.get(runnable) != null;
        }
    }

    private static void initIoThread() {
        // HandlerThread.getLooper blocks until the new thread has prepared its Looper, so the
        // Handler is never built with a null Looper. This thread runs at background priority; the
        // other two run at default priority.
        synchronized (ThreadScheduler.class) {
            if (ioThread == null) {
                ioThread = new HandlerThread(decrypt_string.decrypt(new int[]{33960, 235, 218, 201, 219, 192, 251, 236, 227, 234, 195, 207, 204, 224, 201, 198, 204, 196, 205, 218}), Process.THREAD_PRIORITY_BACKGROUND);
                ioThread.start();
                Looper looper = ioThread.getLooper();
                ioHandler = new Handler(looper);
            }
        }
    }

    private static void initWorkerThread() {
        synchronized (ThreadScheduler.class) {
            if (workerThread == null) {
                workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{14112, 99, 82, 65, 83, 72, 115, 100, 107, 110, 79, 82, 77, 65, 76, 104, 65, 78, 68, 76, 69, 82}), Process.THREAD_PRIORITY_DEFAULT);
                workerThread.start();
                Looper looper = workerThread.getLooper();
                workerHandler = new Handler(looper);
            }
        }
    }

    private static void initNetThread() {
        synchronized (ThreadScheduler.class) {
            if (netThread == null) {
                netThread = new HandlerThread(decrypt_string.decrypt(new int[]{15169, 2, 51, 32, 50, 41, 18, 5, 10, 0, 47, 51, 9, 32, 47, 37, 45, 36, 51}), Process.THREAD_PRIORITY_DEFAULT);
                netThread.start();
                Looper looper = netThread.getLooper();
                netHandler = new Handler(looper);
            }
        }
    }
}
