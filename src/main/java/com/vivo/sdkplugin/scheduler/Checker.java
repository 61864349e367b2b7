package com.vivo.sdkplugin.scheduler;

/**
 * Called on each tick of a TickHandler with the schedule's name.
 */
public interface Checker {
    void onTick(String name);
}
