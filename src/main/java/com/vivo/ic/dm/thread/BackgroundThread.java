/*
 * A Thread subclass that, when the shared useLowPriority flag is set, lowers its own process
 * priority to background before running its target; the constructors pass straight through to
 * Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

public class BackgroundThread extends java.lang.Thread {
    private static final String TAG = "BackgroundThread";
    /**
     * This flag is read at the start of run here and by BackgroundHandlerThread at construction,
     * so setting it affects only threads that start or are built afterwards.
     */
    public static boolean useLowPriority;

    public BackgroundThread(final Runnable r) {
        super(r);
    }

    public BackgroundThread(final ThreadGroup group, final Runnable r) {
        super(group, r);
    }

    public BackgroundThread(final String name) {
        super(name);
    }

    public BackgroundThread(final ThreadGroup group, final String name) {
        super(group, name);
    }

    public BackgroundThread(final Runnable r, final String name) {
        super(r, name);
    }

    public BackgroundThread(final ThreadGroup group, final Runnable r, final String name) {
        super(group, r, name);
    }

    public BackgroundThread(final ThreadGroup group, final Runnable r, final String name, final long stackSize) {
        super(group, r, name, stackSize);
    }

    public BackgroundThread() {
        super();
    }

    @Override
    public void run() {
        if (useLowPriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (final Exception e) {
                VLog.i(com.common.decrypt_string.decrypt(new int[]{55091, 113, 82, 80, 88, 84, 65, 92, 70, 93, 87, 103, 91, 65, 86, 82, 87}), com.common.decrypt_string.decrypt(new int[]{57914, 73, 95, 78, 110, 82, 72, 95, 91, 94, 106, 72, 83, 85, 72, 83, 78, 67, 26, 124, 91, 83, 86, 26}) + e.getMessage());
            }
        }
        super.run();
    }

}
