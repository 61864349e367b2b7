/*
 * Runs a single-thread scheduled task that measures the time elapsed since startTime on each tick.
 * Once that time exceeds timeoutMs, the task shuts the executor down, reports a failure to the
 * BridgeHost and calls the TimeoutCallback. Call setStartTime before startPolling: startTime is
 * otherwise 0, so the elapsed time is measured from the epoch and the first tick is already past
 * the limit. cancel and isStopped act on whichever executor startPolling created last.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.bytedance.sdk.component.thread.ThreadPoolFactory;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 轮询定时器，按固定间隔检查自开始时间起是否已超时。 */
public class PollingTimer {
    /** 计时器开始的时间 */
    private long startTime;

    /** 超时时间，达到时间后不再轮询，单位毫秒(ms) */
    private int timeoutMs;

    /** 线程池 */
    private ScheduledExecutorService executor;

    /** 超时时被通知的对象 */
    private BridgeHost reporter;

    /** 超时回调 */
    private TimeoutCallback callback;

    /** 超时回调接口，计时器达到超时值后触发。 */
    public interface TimeoutCallback {
        void onTimeout();
    }

    /** 创建轮询定时器。 */
    public PollingTimer(BridgeHost reporter, int timeout) {
        this.executor = null;
        this.startTime = 0;
        this.timeoutMs = 700;

        this.reporter = reporter;
        this.timeoutMs = timeout;
    }

    /** 手动设置开始计时的时间戳。 */
    public void setStartTime(long start) {
        this.startTime = start;
    }

    /** 开始轮询，以指定间隔执行轮询任务，直到超时或手动停止。 */
    public void startPolling(int period) {
        // Each call creates a new executor and replaces the field, so cancel and isStopped only
        // reach the latest one.
        executor = ThreadPoolFactory.newScheduledThreadPool(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{9914, 149, 249, 200, 219, 201, 210, 247, 213, 212, 211, 206, 213, 200})));
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                String temp = decrypt_string.decrypt(new int[]{40029, 112, 112, 125, 62, 53, 56, 62, 54, 125, 45, 60, 58, 56, 125, 46, 41, 40, 62, 54, 125, 125}) + (System.currentTimeMillis() - startTime);
                LogUtils.logError(decrypt_string.decrypt(new int[]{61408, 176, 140, 129, 153, 129, 130, 140, 133, 191, 163, 146, 129, 147, 136, 173, 143, 142, 137, 148, 143, 146}), temp);
                // The test is strictly greater-than. With timeoutMs 3000 and period 500, and
                // startTime equal to when polling began, the tick at 3000 ms does not fire and the
                // tick at 3500 ms does.
                if ((System.currentTimeMillis() - startTime) > timeoutMs) {
                    // The executor is shut down from inside its own task before the failure and
                    // the callback are raised.
                    executor.shutdown();
                    if (reporter != null) {
                        reporter.notifyFailure(0, decrypt_string.decrypt(new int[]{15457, 114059, 93897, 87201, 86314, 93952, 87834}));
                    }
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    /** 手动取消轮询，关闭线程池。 */
    public void cancel() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /** 判断线程池是否已停止。 */
    public boolean isStopped() {
        if (executor != null) {
            return executor.isShutdown();
        }
        // A timer that was never started counts as stopped.
        return true;
    }

}
