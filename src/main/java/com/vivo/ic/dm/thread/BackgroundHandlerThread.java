/*
 * A HandlerThread whose single-argument constructor picks background or default process priority
 * from BackgroundThread.useLowPriority, read at construction time; readPriorityFlag logs the flag
 * with the thread name before returning it.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

/**
 * 线程优先级可配置的HandlerThread
 */
public class BackgroundHandlerThread extends HandlerThread {
    private static final String TAG = "BackgroundHandlerThread";

    public BackgroundHandlerThread(final String name) {
        this(name, readPriorityFlag(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean readPriorityFlag(String name) {
        final boolean isLowPriority = BackgroundThread.useLowPriority;
        final String message = com.common.decrypt_string.decrypt(new int[]{35247, 218, 220, 202, 237, 206, 204, 196, 200, 221, 192, 218, 193, 203, 255, 221, 198, 192, 221, 198, 219, 214, 149}) + isLowPriority + com.common.decrypt_string.decrypt(new int[]{33205, 153, 219, 212, 216, 208, 136}) + name;
        VLog.d(com.common.decrypt_string.decrypt(new int[]{45988, 230, 197, 199, 207, 195, 214, 203, 209, 202, 192, 236, 197, 202, 192, 200, 193, 214, 240, 204, 214, 193, 197, 192}), message);
        return isLowPriority;
    }

    /**
     * The priority is an android.os.Process value, which HandlerThread applies to itself when its
     * run method starts.
     */
    public BackgroundHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
