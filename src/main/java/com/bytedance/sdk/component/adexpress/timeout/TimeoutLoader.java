/*
 * Renders a BaseAdWebView under a deadline taken from AdInfo and hands the outcome to a
 * RenderLoader chain. startLoad schedules a TimeoutRunnable on AnimationScheduler and then starts
 * rendering. The shared finished flag and chain.isDone decide which result is delivered. Errors
 * are always reported through AdInfo's reporter before being passed to the next loader or
 * delivered as onFail. onCleared releases the renderer and cancels the timer.
 */
package com.bytedance.sdk.component.adexpress.timeout;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.webview.BaseAdWebView;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders the ad web view under a timeout. Whichever of success, render failure or timeout reaches
 * the chain first decides the result, and later outcomes are dropped.
 */
public class TimeoutLoader implements RenderLoader {

    private Context context;

    /**
     * Supplies the timeout in milliseconds and the reporter that every first error is sent to.
     */
    private AdInfo errorReporter;

    /**
     * The pending timer: null before startLoad and after cancelTimeout has cancelled it.
     */
    private ScheduledFuture<?> timeoutFuture;

    /**
     * 加载超时并且失败时，只允许一次onError调用
     */
    private AtomicBoolean finished;

    private TouchListener renderConfig;

    private BaseAdWebView renderer;

    /**
     * The renderer must be non-null, because the touch listener is attached to it here.
     */
    public TimeoutLoader(Context context, AdInfo errorReporter, BaseAdWebView renderer, TouchListener renderConfig) {
        this.context = context;
        this.errorReporter = errorReporter;
        this.renderConfig = renderConfig;
        this.finished = new AtomicBoolean(false);
        this.renderer = renderer;
        renderer.setTouchListener(renderConfig);
    }

    @Override
    public boolean startLoad(RenderLoader.Chain chain) {
        final int timeoutMilliSeconds = errorReporter.getTimeout();
        // A negative timeout fails at once with code 107 and a message ending in the value,
        // without scheduling a timer or rendering; zero is accepted.
        if (timeoutMilliSeconds < 0) {
            onLoadError(chain, 107,
                    decrypt_string.decrypt(new int[]{40184, 140, 145, 149, 157, 216, 145, 139, 216}) + timeoutMilliSeconds);
            return true;
        }
        // The timer is scheduled before render, so a success delivered synchronously inside
        // render() still finds the future and cancels it.
        timeoutFuture = AnimationScheduler.schedule(new TimeoutRunnable(1, chain), timeoutMilliSeconds, TimeUnit.MILLISECONDS);
        renderer.render(new RenderCallback() {
            @Override
            public void onRenderSuccess(View view, final RenderInfo renderInfo1) {
                // Cancels first, so the timer cannot fire after a success even when that success
                // is dropped below.
                cancelTimeout();
                if (chain.isDone()) return;// 已返回结果时不再重复回调
                TimeoutCallback load = chain.getCallback();
                // Returning here happens before finished is claimed, so a later error can still
                // take the flag.
                if (load == null) return;
                if (!finished.compareAndSet(false, true)) return;
                load.onSuccess(renderer, renderInfo1);
                // The chain is marked finished only when a callback was actually notified.
                chain.setDone(true);
            }

            @Override
            public void onRenderFail(int code, String msg) {
                onLoadError(chain, code, msg);
            }
        });
        return true;
    }

    @Override
    public void onCleared() {
        // Releases the renderer and stops the pending timer; this is safe to call more than once,
        // since cancelTimeout skips a null future.
        renderer.release();
        cancelTimeout();
    }

    public BaseAdWebView getRenderer() {
        return renderer;
    }

    /**
     * 取消定时判断
     */
    private void cancelTimeout() {
        try {
            // cancel(false) does not interrupt a timer task that is already running. Nulling the
            // field makes repeated calls skip the cancel, but the log below still runs on every
            // call.
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtils.e(decrypt_string.decrypt(new int[]{19814, 52, 3, 8, 2, 3, 20, 47, 8, 18, 3, 20, 5, 3, 22, 18, 9, 20}),
                    decrypt_string.decrypt(new int[]{20035, 20, 38, 33, 21, 42, 38, 52, 99, 17, 38, 45, 39, 38, 49, 99, 32, 34, 45, 32, 38, 47, 99, 55, 42, 46, 38,
                            44, 54, 55, 99, 55, 42, 46, 38, 49}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启定时监听
     */
    private class TimeoutRunnable implements Runnable {
        /**
         * 任务类型，1 为超时任务
         */
        private int type;
        /**
         * The chain that onLoadError receives when the timer fires.
         */
        Chain callback;

        public TimeoutRunnable(int type, Chain callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Only type 1 does anything; other types run as a no-op.
            if (type == 1) {
                LogUtils.e(decrypt_string.decrypt(new int[]{51668, 134, 177, 186, 176, 177, 166, 157, 186, 160, 177, 166, 183, 177, 164, 160, 187, 166}),
                        decrypt_string.decrypt(new int[]{7952, 71, 117, 114, 70, 121, 117, 103, 48, 66, 117, 126, 116, 117, 98, 48, 100, 121, 125, 117, 127, 101, 100})
                );
                // The renderer is paused before the error is raised, so it stops work that is no
                // longer awaited.
                renderer.setPaused(true);
                onLoadError(callback, 107, null);
            }

        }
    }

    /**
     * 防止onError多次返回
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private void onLoadError(Chain chain, int errorCode, String errorMessage) {
        if (chain.isDone()) {
            return;
        }
        // This flag is claimed atomically here, so later errors from the timer or the renderer
        // return here.
        if (!finished.compareAndSet(false, true)) {// 针对只允许onError调用一次的特殊处理
            return;
        }
        cancelTimeout();

        // Reported before routing, so the first error is recorded whether the next loader takes
        // over or the callback receives onFail.
        errorReporter.getReporter().notifyError(errorCode, errorMessage);

        // When the chain defers, this loader is handed to it and no callback is invoked here.
        if (chain.hasNext(this)) {
            chain.proceed(this);
        } else {
            if (chain.isDone()) {
                return;
            }
            TimeoutCallback load = chain.getCallback();
            if (load == null) return;
            // The chain is marked finished before onError, so a re-entrant call returns early.
            chain.setDone(true);
            load.onFail(errorCode);
        }
    }

}
