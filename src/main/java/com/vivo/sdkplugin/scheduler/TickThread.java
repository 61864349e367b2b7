/*
 * A HandlerThread that owns a single TickHandler. start launches the looper thread, builds the
 * handler on that looper and begins ticking, so the listener's onTick runs on this background
 * thread. quitSafely stops the ticks, releases the handler and quits the looper.
 */
package com.vivo.sdkplugin.scheduler;

import android.os.HandlerThread;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

public class TickThread extends HandlerThread {

    /**
     * Set in start and cleared in quitSafely.
     */
    private TickHandler handler = null;
    private final String name;
    private final long intervalMillis;
    private final int maxTicks;
    private final Checker listener;

    public TickThread(String tag, long intervalMillis, int maxTicks, Checker listener) {
        super(tag);

        name = tag;
        this.intervalMillis = intervalMillis;
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    @Override
    public boolean quitSafely() {
        LOG.d(decrypt_string.decrypt(new int[]{23163, 54, 20, 21, 18, 15, 20, 9, 47, 19, 9, 30, 26, 31}),
                decrypt_string.decrypt(new int[]{59978, 27, 31, 3, 30}));

        // Pending ticks are removed before the looper quits, so no further onTick calls are
        // queued.
        handler.stopTicking();

        handler = null;
        return super.quitSafely();
    }

    @Override
    public void start() {
        synchronized (this) {
            LOG.d(decrypt_string.decrypt(new int[]{22039, 90, 120, 121, 126, 99, 120, 101, 67, 127, 101, 114,
                    118, 115}), decrypt_string.decrypt(new int[]{12317, 70, 80, 82, 83, 84, 73, 82, 79, 66, 91, 81, 82,
                    92, 73, 64, 78, 73, 92, 79, 73, 39, 105, 124, 110, 118, 83, 124, 112, 120, 61, 32, 61}) + name);

            super.start();

            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // always bound to this thread.
            handler = new TickHandler(getLooper(), name, intervalMillis, maxTicks, listener);
            handler.startTicking();
        }
    }
}
