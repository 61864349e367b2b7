package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task on the calling thread and reports its result: every listener first sees the task and
 * its raw result, then success or error.
 */
public class TaskRunner<T> {
    private final Task task;
    private final List<AbsHttpListener> listeners = new ArrayList<>();

    public TaskRunner(Task task) {
        this.task = task;
    }

    public void addListener(AbsHttpListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    protected T getResult() {
        Object result = task.execute();
        for (AbsHttpListener listener : listeners) {
            listener.onTaskComplete(task, result);
        }
        HttpResponse response = result instanceof HttpResponse ? (HttpResponse) result : null;
        for (AbsHttpListener listener : listeners) {
            if (response != null && response.succ) {
                listener.onSuccess(response);
            } else {
                listener.onError(response);
            }
        }
        return (T) result;
    }
}
