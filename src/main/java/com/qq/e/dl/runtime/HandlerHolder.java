/*
 * Supplies two shared Handlers, one on the main looper and one on a dedicated background
 * HandlerThread. Each sits in its own nested holder class, so the JVM builds it lazily and once,
 * on the first call to its getter.
 */
package com.qq.e.dl.runtime;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.decrypt_string;

public class HandlerHolder {

    public static Handler getMainHandler() {
        return MainHandlerHolder.handler;
    }

    public static Handler getWorkerHandler() {
        return WorkerHandlerHolder.handler;
    }

    private static class WorkerHandlerHolder {
        static final Handler handler;
        static {
            HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{0xE550, 0x14, 0x1C, 4, 0x38, 0x22, 0x35, 0x31, 0x34}));
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    private static class MainHandlerHolder {
        static final Handler handler = new Handler(Looper.getMainLooper());
    }

}
