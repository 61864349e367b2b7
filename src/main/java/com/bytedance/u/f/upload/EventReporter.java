package com.bytedance.u.f.upload;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the monitor's event reports for upload. The upload service of the monitor core is not
 * part of this project, so reports wait here.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final List<JSONObject> pending = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(JSONObject params) {
        pending.add(params);
    }
}
