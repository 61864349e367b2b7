package com.bytedance.sdk.openadsdk.helper;

import android.os.Looper;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ThreadUtils;

/** Where the ad SDK runs its work: UI steps on the main thread, store and cache work on the pool. */
public final class ThreadUtils2 {
    private ThreadUtils2() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Posts the task to the main thread; it runs later even when called from there. */
    public static void runOnMainThread(Runnable task) {
        ThreadUtils.getMainHandler().post(task);
    }

    /** Runs the task at once on the main thread, else posts it there. */
    public static void postOrRun(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            runOnMainThread(task);
        }
    }

    /** Runs a store or cache task on the SDK's pool. */
    public static void registerCallback(NamedRunnable task) {
        TaskExecutor.execute(task);
    }
}
