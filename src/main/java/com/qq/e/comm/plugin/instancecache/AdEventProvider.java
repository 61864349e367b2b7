package com.qq.e.comm.plugin.instancecache;

/** Owner of event subscriptions (EventCallback): its queue keeps them alive. */
public interface AdEventProvider {
    AdEventQueue getEventQueue();
}
