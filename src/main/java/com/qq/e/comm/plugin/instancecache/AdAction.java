package com.qq.e.comm.plugin.instancecache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One event stream of a per-ad component (FSCallback, LifecycleCallback, ...): subscribers get each posted value.
 * Subscribers are held weakly; their owner's AdEventQueue keeps them alive as long as the owner lives, and they are
 * dropped once their owner is destroyed.
 */
public class AdAction<T> {
    private final List<WeakReference<EventCallback<T>>> subscribers = new ArrayList<WeakReference<EventCallback<T>>>();

    public void subscribe(EventCallback<T> callback) {
        if (callback == null) {
            return;
        }
        synchronized (subscribers) {
            subscribers.add(new WeakReference<EventCallback<T>>(callback));
        }
    }

    public void post(T data) {
        List<EventCallback<T>> live = new ArrayList<EventCallback<T>>();
        synchronized (subscribers) {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                EventCallback<T> callback = subscribers.get(i).get();
                if (callback == null || !callback.isActive()) {
                    subscribers.remove(i);
                } else {
                    live.add(0, callback);
                }
            }
        }
        for (EventCallback<T> callback : live) {
            callback.onEvent(data);
        }
    }

    /** Posts an event without data. */
    public void trigger() {
        post(null);
    }
}
