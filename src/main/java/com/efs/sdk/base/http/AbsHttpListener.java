package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.Task;

/** Listener of one HTTP task run (see TaskRunner). */
public abstract class AbsHttpListener {
    public abstract void onSuccess(HttpResponse response);

    /** response is null when the task gave none. */
    public abstract void onError(HttpResponse response);

    public abstract void onTaskComplete(Task task, Object result);
}
