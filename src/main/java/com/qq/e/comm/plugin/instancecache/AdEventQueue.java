package com.qq.e.comm.plugin.instancecache;

import java.util.ArrayList;
import java.util.List;

/** Holds an owner's event subscriptions strongly (see AdAction). */
public class AdEventQueue {
    private final List<EventCallback<?>> callbacks = new ArrayList<EventCallback<?>>();

    public synchronized void add(EventCallback<?> callback) {
        callbacks.add(callback);
    }
}
