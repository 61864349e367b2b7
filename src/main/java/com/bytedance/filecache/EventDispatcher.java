package com.bytedance.filecache;

import com.bytedance.monitor.core.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash monitor's hub: the id of a report still waiting to be sent and the sender that sends
 * it, the host's ANR switch and the listeners told of sent reports. The crash set-up
 * (SdkContext.init) lends the sender and the switch; EventReporter marks a report as waiting.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private static volatile Sender sender;
    private volatile String pendingInfo;
    private volatile AnrReportSwitch anrSwitch;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static Sender getSender() {
        return sender;
    }

    public static void setSender(Sender value) {
        sender = value;
    }

    public synchronized void setPendingInfo(String issueId) {
        pendingInfo = issueId;
    }

    /** Clears the waiting id if it is still the one given (a newer report keeps its own). */
    public synchronized void clearPendingInfo(String issueId) {
        if (issueId != null && issueId.equals(pendingInfo)) {
            pendingInfo = null;
        }
    }

    public String getPendingInfo() {
        return pendingInfo;
    }

    public AnrReportSwitch getAnrSwitch() {
        return anrSwitch;
    }

    public void setAnrSwitch(AnrReportSwitch anrSwitch) {
        this.anrSwitch = anrSwitch;
    }

    public List<EventListener> getListeners() {
        return listeners;
    }

    public interface Sender {
        void send(String issueId);
    }
}
