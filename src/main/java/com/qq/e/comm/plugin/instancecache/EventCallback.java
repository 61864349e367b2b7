package com.qq.e.comm.plugin.instancecache;

/**
 * A subscriber of an AdAction. It registers itself in its owner's AdEventQueue, so it lives exactly as long as the
 * owner (AdAction only holds it weakly).
 */
public abstract class EventCallback<T> {

    public EventCallback(AdEventProvider owner) {
        if (owner != null && owner.getEventQueue() != null) {
            owner.getEventQueue().add(this);
        }
    }

    public abstract void onEvent(T data);
}
