package com.ss.android.downloadlib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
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
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public interface Task {
        Object call();
    }
}
