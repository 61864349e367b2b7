package com.bytedance.u.f.upload;

import com.bytedance.filecache.EventDispatcher;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Collects the monitor's event reports until they are sent: each report marks the event hub as
 * having a report waiting (its id), and the hub's sender takes them and removes those the server
 * took.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final List<JSONObject> pending = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(JSONObject params) {
        pending.add(params);
        EventDispatcher.getInstance().setPendingInfo(UUID.randomUUID().toString());
    }

    public synchronized List<JSONObject> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void remove(Collection<JSONObject> sent) {
        pending.removeAll(sent);
    }
}
