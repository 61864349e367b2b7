package com.ralnevan.insight.anr;

/**
 * Told of each main-looper message start and end by LooperHook. timeMs and cpuMs are set by
 * LooperHook.dispatch before any listener runs, so all listeners see one time per event.
 */
public abstract class MessageListener {
    public static volatile long timeMs;
    public static volatile long cpuMs;
    public boolean inMessage;

    public void onDispatchStart(String message) {
        inMessage = true;
    }

    public void onDispatchEnd(String message) {
        inMessage = false;
    }

    public abstract boolean isActive();
}
