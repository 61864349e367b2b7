package com.bytedance.filecache;

import com.bytedance.monitor.core.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash monitor's hub: the id of a report still waiting to be sent and the sender that sends
 * it, the host's ANR switch and the listeners told of sent reports. The monitor core that records
 * reports and lends these is not part of this project, so nothing is pending and no switch is set.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private static volatile Sender sender;
    private volatile String pendingInfo;
    private volatile EventListener2 eventListener2;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static Sender getSender() {
        return sender;
    }

    public String getPendingInfo() {
        return pendingInfo;
    }

    public EventListener2 getEventListener2() {
        return eventListener2;
    }

    public List<EventListener> getListeners() {
        return listeners;
    }

    public interface Sender {
        void send(String issueId);
    }
}
