/*
 * Runs HTTP requests on one shared thread pool and sends each through a chain of handlers built
 * for that request. Queued work is ordered by priority. submit returns a Future of the response,
 * and execute hands the response or error to an HttpCallback. RequestCallable picks its handlers
 * from debug state, QUIC availability and two request headers, always ending with
 * HttpUrlConnectionClient, then starts a RequestChain at index 0.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HostCacheRequestHandler;
import com.qq.e.comm.plugin.http.HttpUrlConnectionClient;
import com.qq.e.comm.plugin.network.handler.LoggingRequestHandler;
import com.qq.e.comm.plugin.http.QuicAdRequest;
import com.qq.e.comm.plugin.http.RequestHandler;
import com.qq.e.comm.plugin.http.RetryingRequestHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.ActionTracker;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor implements RequestService {

    /**
     * Created eagerly, so every caller shares one pool and one queue.
     */
    private static final RequestService INSTANCE = new RequestExecutor();

    private PriorityBlockingQueue<Runnable> taskQueue;

    private final ExecutorService executor;

    private RequestExecutor() {
        // 15 is only the initial capacity, because PriorityBlockingQueue is unbounded. Since this
        // queue accepts every offer, the pool runs its 5 core threads and queues the rest instead
        // of growing toward 10. Threads above core would idle out after 180 seconds.
        taskQueue = new PriorityBlockingQueue<>(15);
        executor = new ThreadPoolExecutor(5, 10, 180, TimeUnit.SECONDS, taskQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{46219, 204, 207, 223, 212, 197,
                        206, 223, 212, 223, 195, 217, 206, 202, 207}));
            }
        });
    }

    public static RequestService getInstance() {
        return INSTANCE;
    }

    @Override
    public Future<HttpResponse2> submit(HttpRequest2 request) {
        return submit(request, HttpConstants.DEFAULT);
    }

    @Override
    public Future<HttpResponse2> submit(HttpRequest2 request, HttpConstants constants) {
        // No listener is attached, so a failed request is rethrown from call() and reaches the
        // caller as an ExecutionException from Future.get.
        PriorityFutureTask<HttpResponse2> task = new PriorityFutureTask<>(new RequestCallable(request), constants);
        executor.execute(task);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{29496, 105, 77, 93, 77, 93, 107, 81, 66, 93, 2})
                + taskQueue.size());
        return task;
    }

    @Override
    public void execute(HttpRequest2 request, HttpConstants priority, HttpCallback listener) {
        execute(request, priority, listener, executor);
    }

    /**
     * Runs on the given executor. A null executor logs and drops the request, so the listener
     * never hears back. The logged size is always this instance's queue, even when another
     * executor was used.
     */
    public void execute(HttpRequest2 request, HttpConstants priority, HttpCallback listener, Executor executor) {
        if (executor == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{56928, 51, 21, 2, 13, 9, 20, 64, 6, 1,
                    9, 12, 5, 4, 64, 6, 15, 18, 64, 14, 15, 64, 5, 24, 5, 3, 21, 20, 15, 18}));
            return;
        }
        RequestCallable requestCallable = new RequestCallable(request, listener);
        Runnable runnable = new PriorityFutureTask<>(requestCallable, priority);
        executor.execute(runnable);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{24247, 230, 194, 210, 194, 210, 228, 222, 205, 210,
                141}) + taskQueue.size());
    }

    /**
     * Gives each task a priority so the PriorityBlockingQueue can order waiting work. Lower
     * getValue sorts first: for values 1 and 5, compareTo gives -4, so the value-1 task is taken
     * first.
     */
    private static class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {

        private final HttpConstants priority;

        public PriorityFutureTask(Callable<T> callable, HttpConstants priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityFutureTask<T> that) {
            if (that == null) {
                return 1;
            }
            return this.priority.getValue() - that.priority.getValue();
        }
    }

    private static class RequestCallable implements Callable<HttpResponse2> {
        final HttpRequest2 request;
        final HttpCallback listener;

        public RequestCallable(HttpRequest2 request) {
            this(request, null);
        }

        public RequestCallable(HttpRequest2 request, HttpCallback listener) {
            this.request = request;
            this.listener = listener;
        }

        /**
         * Handlers are listed in the order they are added: logging only on debuggable builds, then
         * QUIC, retry, host cache, and the connection client always last. The chain is started at
         * index 0 of this list.
         */
        private HttpResponse2 doRequest() throws Exception {
            List<RequestHandler> handlers = new ArrayList<>();
            if (AppInfoUtil.isDebuggable()) {
                handlers.add(new LoggingRequestHandler());
            }
            if (this.request.isQuicEnabled()) {
                if (ActionTracker.getInstance().isAvailable()) {
                    handlers.add(new QuicAdRequest());
                    // Statistics event 9130015 is reported each time the QUIC handler is added.
                    StatReporter.report(9130015, null);
                } else {
                    // When ActionTracker is unavailable, QUIC is switched off on the request
                    // itself, so later handlers see a plain request.
                    this.request.setQuicEnabled(false);
                }
            }
            // The retry and host-cache handlers are added only when their header key is present
            // with a non-null value.
            Map<String, String> headers = this.request.getHeaders();
            if (headers != null && headers.get(decrypt_string.decrypt(new int[]{65200, 249, 241, 227,
                    239, 226, 245, 225, 239, 228, 233, 224, 245})) != null) {
                handlers.add(new RetryingRequestHandler());
            }
            headers = this.request.getHeaders();
            if (headers != null && headers.get(decrypt_string.decrypt(new int[]{49452, 98, 105, 120, 115,
                    127, 120, 126, 109, 120, 105, 107, 117})) != null) {
                handlers.add(new HostCacheRequestHandler());
            }
            handlers.add(new HttpUrlConnectionClient());
            RequestChain handlerChain = new RequestChain(0, handlers, this.request);
            return handlerChain.proceed(this.request);
        }

        @Override
        public HttpResponse2 call() throws Exception {
            HttpResponse2 response = null;
            Exception exception = null;
            try {
                response = doRequest();
            } catch (Exception e) {
                exception = e;
            }
            if (exception == null) {
                if (listener != null) {
                    listener.onResponse(this.request, response);
                }
                if (this.request.isAutoClose()) {
                    response.close();
                }
            } else {
                if (response != null) {
                    response.close();
                }
                if (listener != null) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{53411, 237, 198, 215,
                            212, 204, 209, 200, 224, 207, 202, 198, 205, 215, 230, 219, 192, 198, 211, 215,
                            202, 204, 205}), exception);
                    listener.handleError(this.request, exception);
                } else {
                    throw exception;
                }
            }
            return response;
        }
    }
}
