/*
 * Runs work on one shared background handler thread, created and started when the class loads.
 * Callers post, delay, replace or cancel runnables through the single handler bound to that
 * thread's looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

public class BackgroundPoster {

    private static HandlerThread thread = new BackgroundHandlerThread(com.common.decrypt_string.decrypt(new int[]{41628, 248, 243, 235, 242, 240, 243, 253, 248, 195, 235, 243, 238, 247, 249, 238, 195, 232, 244, 238, 249, 253, 248}));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postReplacing(int what, Runnable runnable) {
        // Any still-queued message with the same what code is dropped first, so only the newest
        // runnable for that code waits to run.
        handler.removeMessages(what);
        final Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * 以带优先级5的方式运行
     *
     * @param runnable 需要执行的runnable
     */
    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    /**
     * 以一定的优先级运行
     *
     * @param runnable 需要执行的runnable
     * @param priority 优先级
     */
    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    /**
     * 以一定的优先级运行
     *
     * @param runnable 需要执行的runnable
     * @param priority 优先级
     */
    public static void postDelayedWithPriority(Runnable runnable, long delayMillis, int priority) {
        // This sets the Java priority of the shared thread, so it stays in force for every later
        // task until the next call changes it.
        thread.setPriority(priority);
        if (thread.getThreadId() == Process.myTid()) {
            // When called from the poster thread itself, the runnable runs at once and inline, and
            // delayMillis is ignored.
            runnable.run();
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface Callback {
        void onResult(Object result);
    }
}
