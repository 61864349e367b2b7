package com.ralnevan.insight.anr;

import android.os.Looper;
import android.util.Printer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the main thread is doing at a crash or ANR: the messages waiting in its queue and the one
 * running now.
 */
public class EventRecorder {
    private static final EventRecorder instance = new EventRecorder();

    public static EventRecorder getInstance() {
        return instance;
    }

    /**
     * The main looper's own dump, one line each: its state and the pending messages.
     */
    public JSONArray getEvents() {
        final JSONArray events = new JSONArray();
        try {
            Looper.getMainLooper().dump(new Printer() {
                @Override
                public void println(String x) {
                    events.put(x);
                }
            }, "");
        } catch (Throwable ignored) {
        }
        return events;
    }

    public Snapshot getSnapshot(long now) {
        return new Snapshot(EventQuery.running(now));
    }

    public static class Snapshot {
        private final JSONObject json;

        Snapshot(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJson() {
            return json;
        }
    }
}
