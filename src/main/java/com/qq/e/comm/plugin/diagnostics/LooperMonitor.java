package com.qq.e.comm.plugin.diagnostics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Watches the main looper's messages through LooperPrinterHook: when one message runs longer
 * than the block threshold, the main thread's stack is reported once for that message.
 */
class LooperMonitor implements LooperPrinterHook.FrameListener {
    private int blockThresholdMs = 700;
    private int sampleDelayMs = 100;
    private boolean enabled;
    private final StackTraceReporter reporter = new StackTraceReporter();
    private Handler sampler;
    private final Runnable dump = new Runnable() {
        @Override
        public void run() {
            reporter.reportStackTrace(Looper.getMainLooper().getThread());
        }
    };

    /** blockMs: how long a message may run; sampleMs: added delay before the stack is taken. */
    LooperMonitor setThresholds(int blockMs, int sampleMs) {
        this.blockThresholdMs = blockMs;
        this.sampleDelayMs = sampleMs;
        return this;
    }

    LooperMonitor setEnabled(boolean enabled) {
        this.enabled = enabled;
        reporter.setEnabled(enabled);
        return this;
    }

    void start() {
        if (sampler == null) {
            HandlerThread thread = new HandlerThread("looper-monitor");
            thread.start();
            sampler = new Handler(thread.getLooper());
        }
        LooperPrinterHook.getInstance(Looper.getMainLooper()).addListener(this);
    }

    void stop() {
        LooperPrinterHook.getInstance(Looper.getMainLooper()).removeListener(this);
        if (sampler != null) {
            sampler.removeCallbacks(dump);
            sampler.getLooper().quit();
            sampler = null;
        }
    }

    @Override
    public void onFrameBegin() {
        if (enabled && sampler != null) {
            sampler.postDelayed(dump, blockThresholdMs + sampleDelayMs);
        }
    }

    @Override
    public void onFrameEnd() {
        if (sampler != null) {
            sampler.removeCallbacks(dump);
        }
    }
}
