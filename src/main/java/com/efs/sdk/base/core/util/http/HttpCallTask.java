/*
 * Wraps an HttpRequestTask so the TaskRunner machinery can run it. fetch sets the request method
 * and then returns the inherited getResult.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.concurrent.TaskRunner;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpCallTask extends TaskRunner<HttpResponse> {
    public HttpRequestTask task;

    public HttpCallTask(HttpRequestTask task) {
        super(task);
        this.task = task;
    }

    public final HttpResponse fetch() {
        // The method is set here because HttpRequestTask.execute chooses its branch by this value.
        task.method = decrypt_string.decrypt(new int[]{52011, 91, 68, 88, 95});
        return getResult();
    }
}
