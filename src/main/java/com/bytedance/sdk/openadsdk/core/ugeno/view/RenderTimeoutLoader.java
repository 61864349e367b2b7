/*
 * Runs a template render under a deadline and reports at most one outcome to a loader chain.
 * startLoad schedules a TimeoutTask on the shared scheduler and then starts the template render.
 * Render success, render failure and the timeout race to flip the shared finished flag, and
 * whichever loses returns early. A failure, including a timeout or a negative timeout setting, is
 * recorded through the render tracker and then either handed to the next loader in the chain or
 * reported to the chain's callback as an error code.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.view;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.item.ViewEvent;
import com.bytedance.sdk.component.adexpress.timeout.RenderLoader;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderConfig;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TimeoutCallback;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderTimeoutLoader implements RenderLoader {
    private Context context;
    private ScheduledFuture<?> timeoutFuture;
    private UgenoTemplateView template;
    private RenderConfig config;
    /**
     * Set once by the first outcome; compareAndSet lets only one of success, failure or timeout
     * proceed, even though the timeout runs on the scheduler's thread.
     */
    private AtomicBoolean finished;

    /**
     * The config is later cast to TemplateHost for its render tracker, so it must also implement
     * that type or any reported outcome throws ClassCastException.
     */
    public RenderTimeoutLoader(Context context, UgenoTemplateView params, TouchListener listener, RenderConfig timeoutMs) {
        this.context = context;
        this.template = params;
        this.config = timeoutMs;
        this.finished = new AtomicBoolean(false);
        this.template.setEventListener(listener);
    }

    /**
     * Starts rendering the template and schedules the render timeout.
     */
    @Override
    public boolean startLoad(final RenderLoader.Chain isFinished) {
        int timeoutMs = config.getTimeoutMs();
        // A negative timeout fails at once with 137, the same code the timeout task uses, and no
        // render is started; zero schedules the timeout to run immediately.
        if (timeoutMs < 0) {
            fail(isFinished, 137);
        } else {
            // Success does not cancel this task. A late timeout is a no-op because fail checks
            // isDone and the finished flag first.
            timeoutFuture = TaskExecutor.getScheduler().schedule(new TimeoutTask(1, isFinished), timeoutMs, TimeUnit.MILLISECONDS);
            // Scheduling before rendering bounds even a render that never calls back.
            template.render(new RenderCallback() {
                @Override
                public void onRenderSuccess(View view, RenderInfo contentLayoutParams) {
                    // When the chain is already done elsewhere, the success is dropped without
                    // claiming the flag.
                    if (isFinished.isDone()) return;
                    if (!finished.compareAndSet(false, true)) return;

                    ViewEvent event = new ViewEvent();
                    // Type 0 marks success in the tracker event; failures use their error code as
                    // the type.
                    event.setType(0);
                    ((TemplateHost) config).getRenderTracker().onRenderResult(event);

                    // Only the success path notifies the render monitor.
                    config.getRenderMonitor().onSuccess();

                    TimeoutCallback ui = isFinished.getCallback();
                    // Without a callback the chain is not marked done, though a later timeout
                    // still sees this loader as finished.
                    if (ui == null) return;
                    // The callback gets the template itself rather than the view the renderer
                    // passed in.
                    ui.onSuccess(template, contentLayoutParams);
                    isFinished.setDone(true);
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    // The flag is claimed before isDone is checked, so the tracker still records
                    // this failure when the chain is already done.
                    if (!finished.compareAndSet(false, true)) return;
                    cancelTimeout();
                    ViewEvent event = new ViewEvent();
                    event.setType(code);
                    ((TemplateHost) config).getRenderTracker().onRenderResult(event);

                    // A following loader gets the chance to render instead of this failure being
                    // reported.
                    if (isFinished.hasNext(RenderTimeoutLoader.this)) {
                        isFinished.proceed(RenderTimeoutLoader.this);
                    } else {
                        if (isFinished.isDone()) return;

                        TimeoutCallback ui = isFinished.getCallback();
                        if (ui == null) return;
                        // The chain is marked done before onFail runs, so anything the callback
                        // triggers already sees it done.
                        isFinished.setDone(true);
                        ui.onFail(code);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onCleared() {
        return;
    }

    /**
     * cancel(false) does not interrupt a timeout already running, and clearing the field makes a
     * second call a no-op; an exception here is printed and skips the log line.
     */
    private void cancelTimeout() {
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtils.log(decrypt_string.decrypt(new int[]{33817,75,124,119,125,124,107,80,119,109,124,107,122,124,105,109,118,107}), decrypt_string.decrypt(new int[]{26028,217,203,201,194,140,254,201,194,200,201,222,140,207,205,194,207,201,192,140,216,197,193,201,195,217,216,140,216,197,193,201,222}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void fail(RenderLoader.Chain isFinished, int errCode) {
        // Shared by the negative-timeout path and the timeout task; both guards must pass before
        // anything is recorded.
        if (isFinished.isDone()) return;
        if (!finished.compareAndSet(false, true)) return;
        cancelTimeout();

        ViewEvent event = new ViewEvent();
        event.setType(errCode);
        ((TemplateHost) config).getRenderTracker().onRenderResult(event);

        if (isFinished.hasNext(this)) {
            isFinished.proceed(this);
        } else {
            if (isFinished.isDone()) return;

            TimeoutCallback ui = isFinished.getCallback();
            if (ui == null) return;
            isFinished.setDone(true);

            ui.onFail(errCode);
        }
    }

    /**
     * Only type 1 does anything, and startLoad schedules only that type.
     */
    private class TimeoutTask implements Runnable {
        RenderLoader.Chain callback;

        private int type;

        TimeoutTask(int type, RenderLoader.Chain callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (type == 1) {
                LogUtils.log(decrypt_string.decrypt(new int[]{25137,99,84,95,85,84,67,120,95,69,84,67,82,84,65,69,94,67}), decrypt_string.decrypt(new int[]{62878,235,249,251,240,190,204,251,240,250,251,236,190,234,247,243,251,241,235,234}));
                // The template is marked cancelled even when fail then returns early because
                // another outcome already won.
                template.setRenderCancelled(true);
                fail(callback, 137);
            }
        }
    }
}
