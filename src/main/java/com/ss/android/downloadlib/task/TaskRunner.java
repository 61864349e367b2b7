package com.ss.android.downloadlib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;

/** Runs a task on the main thread and returns its result: at once when called there, else waiting for it. */
public class TaskRunner {

    public static Object run(final Task task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return task.call();
        }
        FutureTask<Object> future = new FutureTask<>(new java.util.concurrent.Callable<Object>() {
            @Override
            public Object call() {
                return task.call();
            }
        });
        new Handler(Looper.getMainLooper()).post(future);
        try {
            return future.get();
        } catch (Exception e) {
            return null;
        }
    }

    public interface Task {
        Object call();
    }
}
