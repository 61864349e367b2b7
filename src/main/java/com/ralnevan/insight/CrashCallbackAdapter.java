package com.ralnevan.insight;

import org.json.JSONArray;

/**
 * A callback that also wants the extra data of a crash: the thread list built for it. The plain
 * callbacks get only the stack.
 */
public abstract class CrashCallbackAdapter implements ICrashCallback, IOOMCallback {

    public abstract void onCrash(CrashType type, String stack, Thread thread, JSONArray extraInfo);

    public abstract void onCrash(CrashType type, Throwable throwable, Thread thread, long time, JSONArray extraInfo);

    public void onCrashWithThreads(CrashType type, String stack, Thread thread, JSONArray threads) {
        onCrash(type, stack, thread, threads);
    }

    @Override
    public void onCrash(CrashType type, String stack, Thread thread) {
        onCrash(type, stack, thread, null);
    }

    @Override
    public void onCrash(CrashType type, Throwable throwable, Thread thread, long time) {
        onCrash(type, throwable, thread, time, null);
    }
}
