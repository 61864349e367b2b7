package com.ss.android.downloadlib.util;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of steps, each fed the previous step's result: execute(first, input).then(next)...start().
 * The first step runs on a background thread, the following ones on the main thread.
 */
public class AsyncTaskRunner {
    private final List<TaskCallback> steps = new ArrayList<>();
    private final Object input;

    private AsyncTaskRunner(TaskCallback first, Object input) {
        this.input = input;
        steps.add(first);
    }

    public static <I, O> AsyncTaskRunner execute(TaskCallback<I, O> first, I input) {
        return new AsyncTaskRunner(first, input);
    }

    public <I, O> AsyncTaskRunner then(TaskCallback<I, O> next) {
        steps.add(next);
        return this;
    }

    public void start() {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                final Object result = steps.get(0).call(input);
                if (steps.size() > 1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Object value = result;
                            for (int i = 1; i < steps.size(); i++) {
                                value = steps.get(i).call(value);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface TaskCallback<I, O> {
        O call(I input);
    }
}
