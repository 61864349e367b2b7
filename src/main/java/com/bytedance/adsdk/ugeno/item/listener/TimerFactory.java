package com.bytedance.adsdk.ugeno.item.listener;

import android.content.Context;

/**
 * Makes the timer behind a component's timer action (action 3); the host supplies it through
 * ImageLoaderFactory.
 */
public interface TimerFactory {
    Timer createTimer(Context context);

    interface Timer {
        void setIntervalMs(float intervalMs);

        void setListener(TickListener listener);

        void start();

        void stop();
    }

    interface TickListener {
        /** 1 when the timer has run its interval. */
        void onTick(int state);
    }
}
