/*
 * Carries one image load from builder to callback. RequestBuilder collects the options, and each
 * load call constructs an ImageRequest and calls execute. execute drains a queue of ImageTask
 * stages, starting with CacheKeyHandler, either on the calling thread or on an executor; stages
 * read the request's parameters and can queue further stages through addTask. Results reach the
 * caller through ImageListenerProxy, which puts a matching bitmap into the target ImageView on the
 * main thread, applies the optional BitmapProcessor and picks the thread for the caller's
 * listener. cancel sets a volatile flag that is checked between stages and cancels the submitted
 * future.
 */
package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.BitmapProcessor;
import com.bytedance.sdk.component.image.DecoderPolicy;
import com.bytedance.sdk.component.image.ImageCachePolicy;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.component.image.ImageRequestParams;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.ImageResultListener;
import com.bytedance.sdk.component.cache.store.DiskCacheConfig;
import com.bytedance.sdk.component.ci.pipeline.CacheKeyHandler;
import com.bytedance.sdk.component.ci.pipeline.ErrorHandler;
import com.bytedance.sdk.component.ci.pipeline.ImageTask;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageRequest implements ImageRequestParams {

    /**
     * Holds the builder's url and is what getUrl returns; the url field below instead holds the
     * builder's key and is what getCacheKey returns.
     */
    private String key;
    private ImageListener listener;
    /**
     * Weak so that a pending request does not keep the view alive. It is set even when no view was
     * given, in which case get() returns null.
     */
    private WeakReference<ImageView> imageViewRef;

    private ImageView.ScaleType scaleType;
    private Bitmap.Config config;
    private int width, height;
    private int resizeMode;

    private ImageResultListener resultListener;

    private int priority;

    /**
     * Stages still to run, consumed in FIFO order by the runner in execute. It starts with a
     * CacheKeyHandler and is emptied by dispatchError.
     */
    private Queue<ImageTask> pendingTasks = new LinkedBlockingQueue<>();
    private ImageRequestConfig requestConfig;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean skipMemory;
    private boolean skipDisk;

    private boolean enabled = true;

    private BitmapCache engine;
    private ImageCachePolicy cachePolicy;

    private ImageError error;
    /**
     * Volatile because cancel may be called from a thread other than the one draining
     * pendingTasks.
     */
    private volatile boolean cancelled;
    /**
     * Set only when the runner is submitted to an executor; it stays null for synchronous runs.
     */
    Future<?> future;

    private String url;
    private String imageTag;

    private int retryCount;
    private BitmapProcessor bitmapProcessor;

    private int timeout;
    private int retryTimes;
    private ExecutorService executor;
    private boolean asyncEnabled;

    private boolean synchronous;

    private DecoderPolicy decoderPolicy;

    private ImageRequest(RequestBuilder builder) {
        key = builder.url;
        // The listener is always wrapped, even when the builder has none, so listener is never
        // null; the proxy checks its own delegate instead.
        listener = new ImageListenerProxy(builder.listener);
        imageViewRef = new WeakReference<>(builder.target);
        scaleType = builder.scaleType;
        config = builder.config;
        width = builder.width;
        height = builder.height;
        resizeMode = builder.resizeMode;
        resultListener = builder.resultListener;
        priority = builder.priority;
        engine = resolveEngine(builder);
        // Only a non-empty builder key sets the image tag and cache key; without one both stay
        // null, isTagMatch never matches and the view is not filled automatically. This step must
        // run after imageViewRef is assigned so that setImageTag can tag the view.
        if (!TextUtils.isEmpty(builder.key)) {
            setImageTag(builder.key);
            setUrl(builder.key);
        }
        skipMemory = builder.skipMemory;
        skipDisk = builder.skipDisk;
        requestConfig = builder.requestConfig;
        bitmapProcessor = builder.processor;
        timeout = builder.timeout;
        retryTimes = builder.retryTimes;
        executor = builder.executor;
        asyncEnabled = builder.asyncEnabled;
        synchronous = builder.synchronous;
        decoderPolicy = builder.decoderPolicy;

        // Every request begins with the cache-key stage; later stages are added by the stages
        // themselves via addTask.
        pendingTasks.add(new CacheKeyHandler());
    }

    /**
     * A null or empty cachePath counts as absent, so the choice falls through to the shared
     * instance.
     */
    private BitmapCache resolveEngine(RequestBuilder builder) {
        // If an engine was explicitly specified, use it.
        if (builder.engine != null) {
            return builder.engine;
        }

        // If a cache path was provided, create a cache at that path.
        if (!TextUtils.isEmpty(builder.cachePath)) {
            return DiskCacheConfig.createCache(new File(builder.cachePath));
        }

        // Otherwise fall back to the default cache.
        return DiskCacheConfig.getInstance();
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    @ATSMethod(2)
    public String getUrl() {
        return key;
    }

    public ImageListener getListener() {
        return listener;
    }

    @Override
    @ATSMethod(6)
    public String getCacheKey() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    @ATSMethod(7)
    public String getImageTag() {
        return imageTag;
    }

    @Override
    @ATSMethod(8)
    public Bitmap.Config getBitmapConfig() {
        return config;
    }

    /**
     * Tags the target view with the same value kept in imageTag. A view reused for a later request
     * then carries the later tag, and isTagMatch rejects results that arrive for the earlier
     * request.
     */
    public void setImageTag(String imageTag) {
        WeakReference<ImageView> viewRef = this.imageViewRef;
        if (viewRef != null && viewRef.get() != null) {
            this.imageViewRef.get().setTag(R.id.img_view_tag_id, imageTag);
        }
        this.imageTag = imageTag;
    }

    @Override
    @ATSMethod(5)
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    @Override
    @ATSMethod(3)
    public int getWidth() {
        return width;
    }

    @Override
    @ATSMethod(4)
    public int getHeight() {
        return height;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public boolean isSkipDisk() {
        return skipDisk;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ImageCachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(ImageCachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public ImageError getError() {
        return error;
    }

    public void setError(ImageError error) {
        this.error = error;
    }

    public ImageRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public BitmapCache getEngine() {
        return engine;
    }

    /**
     * Stages call this to queue the next stage. After cancel it refuses and returns false, so no
     * new work is queued.
     */
    public boolean addTask(ImageTask imageTask) {
        if (cancelled) {
            return false;
        }
        return pendingTasks.add(imageTask);
    }

    public boolean isAsyncEnabled() {
        return asyncEnabled;
    }

    public DecoderPolicy getDecoderPolicy() {
        return decoderPolicy;
    }

    /**
     * Builds one runner for the stage queue and starts it. A synchronous request runs it on the
     * calling thread; otherwise it goes to the builder's executor, or else to the executor from
     * requestConfig. Without a requestConfig no stage runs and the listener gets code 1005. The
     * method always returns this, so callers can cancel or read parameters whether or not loading
     * started.
     */
    private ImageRequestParams execute() {
        try {
            if (requestConfig != null) {
                ExecutorService exec = null;
                // The config's executor is looked up only when the builder gave none. If both are
                // null and the request is not synchronous, the runner never starts and no callback
                // fires.
                if (executor == null) {
                    exec = requestConfig.getExecutor();
                }
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The flag is checked before each poll, so cancel takes effect between
                            // stages rather than inside one. An empty queue ends the loop
                            // normally.
                            while (!cancelled) {
                                ImageTask task = pendingTasks.poll();
                                if (task == null) {
                                    break;
                                }
                                if (resultListener != null) {

                                    // Every task start, callback.
                                    resultListener.onEventStart(task.getStageName(), ImageRequest.this);
                                }

                                task.process(ImageRequest.this);
                                if (resultListener != null) {
                                    resultListener.onEventEnd(task.getStageName(), ImageRequest.this);
                                }
                            }

                            // Dropped requests.
                            if (cancelled) {
                                // Reports code 1003 through dispatchError when the loop stopped
                                // because of cancel rather than because the queue was empty.
                                dispatchError(1003, decrypt_string.decrypt(new int[]{44910, 13, 15, 0, 13, 11, 2, 11, 10}), null);
                            }
                        } catch (Throwable throwable) {
                            // Any throwable from a stage or a listener ends the run with code
                            // 2000. The matching onEventEnd is then reported under a fixed stage
                            // name instead of the failing task's own name.
                            dispatchError(2000, throwable.getMessage(), throwable);

                            if (resultListener != null) {
                                resultListener.onEventEnd(decrypt_string.decrypt(new int[]{10714, 191, 162, 185, 191, 170, 174, 179, 181, 180}), ImageRequest.this);
                            }
                        }
                    }
                };

                if (synchronous) {
                    task.run();
                } else if (executor != null) {
                    // future is assigned only after submit returns, so a cancel that races with
                    // submission sees null and only sets the flag.
                    future = executor.submit(task);
                } else if (exec != null) {
                    future = exec.submit(task);
                }
            } else if (listener != null) {
                listener.onFailed(1005, decrypt_string.decrypt(new int[]{35132, 82, 83, 72, 28, 85, 82, 85, 72, 28, 29}), null);
            }
        } catch (Exception e) {
            // Failures while setting up or submitting the runner, such as an executor rejecting
            // it, are only logged here; no listener is told.
            Log.e(decrypt_string.decrypt(new int[]{21836, 5, 33, 45, 43, 41, 30, 41, 61, 57, 41, 63, 56}), e.getMessage());
        }
        return this;
    }

    /**
     * Lets ErrorHandler deliver the failure, then empties the queue so that the loop's next poll
     * returns null and no later stage runs.
     */
    private void dispatchError(int errorCode, String errorMsg, Throwable throwable) {
        new ErrorHandler(errorCode, errorMsg, throwable).process(this);

        // Should clear pending tasks if error dispatched.
        pendingTasks.clear();
    }

    @Override
    @ATSMethod(1)
    public boolean cancel() {
        // The flag is set before the future is touched, so the runner stops at its next check even
        // if it ignores the interrupt.
        cancelled = true;
        Future<?> future = this.future;
        // With no future (a synchronous run, or one not yet submitted) this reports true;
        // otherwise it returns the result of Future.cancel with interruption.
        return future != null ? future.cancel(true) : true;
    }

    public String getDisplayUrl() {
        return getCacheKey();
    }

    private class ImageListenerProxy implements ImageListener {

        private ImageListener delegate;

        public ImageListenerProxy(ImageListener delegate) {
            this.delegate = delegate;
        }

        @ATSMethod(1)
        @Override
        public void onSuccess(final ImageResponse response) {

            final ImageView view = imageViewRef.get();
            // The view is filled only when it is still alive, resizeMode is not 3, its tag still
            // equals this request's imageTag and the result is a Bitmap. The post moves
            // setImageBitmap onto the main thread.
            if (view != null && resizeMode != 3 && isTagMatch(view) && response.getResult() instanceof Bitmap) {
                final Bitmap bm = (Bitmap) response.getResult();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bm);
                    }
                });
            }

            // Runs after the view update was posted, so the view gets the bitmap captured before
            // processing while the delegate sees the processed result. A processor that throws or
            // returns null leaves the result unchanged.
            try {
                if (bitmapProcessor != null && response.getResult() instanceof Bitmap) {
                    Bitmap bm = bitmapProcessor.process((Bitmap) response.getResult());
                    if (bm != null) {
                        response.setResult(bm);
                    }
                }
            } catch (Throwable throwable) {
            }

            // Priority 5, the builder default, delivers success on the main thread ahead of
            // already queued messages. Any other priority calls the delegate directly on the
            // current thread.
            if (priority == 5) {
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onSuccess(response);
                        }
                    }
                });
            } else {
                if (delegate != null) {
                    delegate.onSuccess(response);
                }
            }
        }

        private boolean isTagMatch(ImageView imageView) {
            boolean match = false;
            if (imageView != null) {
                Object obj = imageView.getTag(R.id.img_view_tag_id);
                // A view with no tag never matches, and neither does a request whose imageTag is
                // null.
                match = obj != null && obj.equals(imageTag);
            }
            return match;
        }

        @ATSMethod(2)
        @Override
        public void onFailed(final int code, final String message, final Throwable throwable) {
            // Follows the same priority rule as onSuccess, but failures are posted to the back of
            // the main queue rather than the front.
            if (priority == 5) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onFailed(code, message, throwable);
                        }
                    }
                });
            } else {
                if (delegate != null) {
                    delegate.onFailed(code, message, throwable);
                }
            }
        }
    }

    /**
     * Each load call creates and starts a new ImageRequest from the builder's current fields, so a
     * builder reused for several loads carries its settings into all of them.
     */
    public static class RequestBuilder implements ImageRequestBuilder {

        private String url;
        private String key;
        private ImageListener listener;
        private ImageView target;

        private ImageView.ScaleType scaleType;
        private Bitmap.Config config;
        private int width, height;
        /**
         * With the default resizeMode of 1 the proxy fills the view, since only 3 disables that.
         * The default priority of 5 puts callbacks on the main thread.
         */
        private int resizeMode = 1;
        private int retryTimes;
        private boolean skipMemory;
        private boolean skipDisk;

        private ImageResultListener resultListener;
        private int priority = 5;
        private BitmapProcessor processor;
        private int timeout;
        private boolean asyncEnabled;
        private String cachePath;
        private boolean synchronous;

        private BitmapCache engine;
        private ExecutorService executor;

        private DecoderPolicy decoderPolicy;

        /**
         * Supplied by ImageService; when it is null, execute reports code 1005 and runs no stage.
         */
        private ImageRequestConfig requestConfig;

        public RequestBuilder(ImageRequestConfig requestConfig) {
            this.requestConfig = requestConfig;
        }

        @ATSMethod(4)
        @Override
        public ImageRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        @ATSMethod(5)
        @Override
        public ImageRequestBuilder key(String key) {
            this.key = key;
            return this;
        }

        @ATSMethod(6)
        @Override
        public ImageRequestBuilder cache(BitmapCache engine) {
            this.engine = engine;
            return this;
        }

        @ATSMethod(8)
        @Override
        public ImageRequestBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        @ATSMethod(9)
        @Override
        public ImageRequestBuilder config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        @ATSMethod(10)
        @Override
        public ImageRequestBuilder width(int width) {
            this.width = width;
            return this;
        }

        @ATSMethod(11)
        @Override
        public ImageRequestBuilder height(int height) {
            this.height = height;
            return this;
        }

        @ATSMethod(12)
        @Override
        public ImageRequestBuilder resizeMode(int resizeMode) {
            this.resizeMode = resizeMode;
            return this;
        }

        @ATSMethod(13)
        @Override
        public ImageRequestBuilder resultListener(ImageResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        @ATSMethod(14)
        @Override
        public ImageRequestBuilder skipMemory(boolean skipMemory) {
            this.skipMemory = skipMemory;
            return this;
        }

        @ATSMethod(15)
        @Override
        public ImageRequestBuilder skipDisk(boolean skipDisk) {
            this.skipDisk = skipDisk;
            return this;
        }

        @ATSMethod(16)
        @Override
        public ImageRequestBuilder executor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        @ATSMethod(7)
        @Override
        public ImageRequestBuilder cachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        @ATSMethod(1)
        @Override
        public ImageRequestParams load(ImageListener listener, int priority) {
            // Priority is stored on the builder before delegating, so it stays set for any later
            // load from the same builder.
            this.priority = priority;
            return load(listener);
        }

        @ATSMethod(2)
        @Override
        public ImageRequestParams load(ImageListener listener) {
            this.listener = listener;
            return new ImageRequest(this).execute();
        }

        @ATSMethod(3)
        @Override
        public ImageRequestParams load(ImageView imageView) {
            // listener is left as it is (null unless an earlier load set it), so usually only the
            // view update happens, and that needs a tag set through key().
            this.target = imageView;
            return new ImageRequest(this).execute();
        }

        @ATSMethod(17)
        @Override
        public ImageRequestBuilder processor(BitmapProcessor processor) {
            this.processor = processor;
            return this;
        }

        @ATSMethod(18)
        @Override
        public ImageRequestBuilder retryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        @ATSMethod(19)
        @Override
        public ImageRequestBuilder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        @ATSMethod(20)
        @Override
        public ImageRequestBuilder synchronous(boolean synchronous) {
            this.synchronous = synchronous;
            return this;
        }

        @ATSMethod(21)
        @Override
        public ImageRequestBuilder decoderPolicy(DecoderPolicy policy) {
            this.decoderPolicy = policy;
            return this;
        }

    }
}
