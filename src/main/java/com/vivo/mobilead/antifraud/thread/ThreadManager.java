/*
 * Keeps one background HandlerThread per fixed key, plus a handler for the main thread, so callers
 * can post Runnables to a thread chosen by an integer key. The constructor starts each thread and
 * fills two lookups: thread id to key, and key to Handler. The post methods resolve the key
 * through the second lookup. A lazily created singleton owns all of this until releaseAll quits
 * the background loopers and drops the instance, after which getInstance builds new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThreadManager {

    private static int THREAD_KEY_1 = 1;

    private static int THREAD_KEY_2 = 2;

    private static int MAIN_THREAD_KEY = 3;

    private static int THREAD_KEY_4 = 4;

    private static int THREAD_KEY_6 = 6;

    private static int THREAD_KEY_7 = 7;


    /**
     * Keys that get their own background thread; MAIN_THREAD_KEY (3) is left out because the
     * constructor maps it to the main looper instead.
     */
    private static int[] THREAD_KEYS = new int[]{THREAD_KEY_1, THREAD_KEY_2, THREAD_KEY_4, THREAD_KEY_6, THREAD_KEY_7};

    private static ThreadManager instance;
    private Map<Long, Integer> threadKeys = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private static String tag = "sm";

    /**
     * Throws NullPointerException for a thread id that was never registered, because the map
     * lookup yields null before intValue is called.
     */
    private int getKeyByThreadId(long threadId) {
        return threadKeys.get(threadId).intValue();
    }

    private ThreadManager() {
         for (int key : THREAD_KEYS) {
            // Each thread name ends with its key, so key 4 gives a name ending in "4".
            HandlerThread thread = new HandlerThread(new StringBuilder(decrypt_string.decrypt(new int[]{23035, 136, 150,
                    214, 143, 147, 137, 158, 154, 159, 214})).append(key).toString());
            thread.start();
            // getLooper blocks until the started thread has prepared its looper, so the Handler
            // and the thread id read below are valid.
            Handler handler = new Handler(thread.getLooper());
            threadKeys.put(thread.getLooper().getThread().getId(), key);
            handlers.put(key, handler);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        threadKeys.put(handler.getLooper().getThread().getId(), MAIN_THREAD_KEY);
        handlers.put(MAIN_THREAD_KEY, handler);
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            Iterator<Map.Entry<Long, Integer>> iterator = instance.threadKeys.entrySet().iterator();

            // 释放非Main的所有Thread
            while (iterator.hasNext()) {
                Map.Entry<Long, Integer> entry = iterator.next();
                // Entries are compared against the main thread id so the main looper, which must
                // not be quit, is skipped.
                if (entry.getKey() != handler.getLooper().getThread().getId()) {
                    Handler p_Handler = instance.getHandler(entry.getValue().intValue());
                    // Pending work is removed first; on API 18 and later quitSafely would
                    // otherwise still run messages that are already due, while quit discards
                    // everything.
                    p_Handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= 18) {
                        p_Handler.getLooper().quitSafely();
                    } else {
                        p_Handler.getLooper().quit();
                    }
                }
            }
            instance.threadKeys.clear();
            instance.handlers.clear();
            // Nulling the instance makes the next getInstance call create fresh threads.
            instance = null;
        }
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public final int getCurrentKey() {
        // Only threads started by the constructor and the main thread have entries; any other
        // calling thread gets a NullPointerException.
        return threadKeys.get(Thread.currentThread().getId()).intValue();
    }

    public final Handler getHandler(int key) {
        return handlers.get(key);
    }

    public final void postTask(Runnable thread, int key) {
        postTaskAdvanced(thread, key, false, 0, false);
    }

    public final void postDelayedTask(Runnable runnable, int key, long delayTimeInMilli, boolean removePreviousJobs) {
        postTaskAdvanced(runnable, key, false, delayTimeInMilli, removePreviousJobs);
    }

    public final void postTaskAdvanced(Runnable runnable, int key, boolean atFront, long delayTimeInMilli, boolean removePreviousJobs) {
        Handler h = getHandler(key);
        // An unknown key is ignored silently, so the runnable is never run.
        if(h == null) {
            return;
        }
        if (removePreviousJobs) {
            // Removes only earlier posts of this same Runnable instance, so rescheduling a delayed
            // job replaces it rather than queueing it twice.
            h.removeCallbacks(runnable);
        }

        // Posting at the front of the queue ignores delayTimeInMilli.
        if (atFront)
            h.postAtFrontOfQueue(runnable);
        else
            h.postDelayed(runnable, delayTimeInMilli);
    }

}
