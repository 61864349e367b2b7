package com.qq.e.comm.plugin.instancecache;

/** Owner of event subscriptions (EventCallback): its queue keeps them alive; once destroyed it hears no more events. */
public interface AdEventProvider {
    AdEventQueue getEventQueue();

    boolean isDestroyed();
}
