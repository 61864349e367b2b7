package com.qq.e.comm.plugin.instancecache;

/**
 * A subscriber of an AdAction. It registers itself in its owner's AdEventQueue, so it lives exactly as long as the
 * owner (AdAction only holds it weakly).
 */
public abstract class EventCallback<T> {
    private final AdEventProvider owner;

    public EventCallback(AdEventProvider owner) {
        this.owner = owner;
        if (owner != null && owner.getEventQueue() != null) {
            owner.getEventQueue().add(this);
        }
    }

    /** False once the owner is destroyed: then the callback hears no more events. */
    boolean isActive() {
        return owner == null || !owner.isDestroyed();
    }

    public abstract void onEvent(T data);
}
