package com.ralnevan.insight.anr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Keeps the last 100 main-looper messages (name, start and cost in ms of uptime) once registered
 * with LooperHook; query gives the most recent ones for a report.
 */
public class EventQuery extends MessageListener {
    private static final int CAPACITY = 100;
    private static final EventQuery current = new EventQuery();

    private final ArrayDeque<JSONObject> messages = new ArrayDeque<>();
    private String currentMessage;
    private long currentStart;

    public static EventQuery current() {
        return current;
    }

    public static void register(EventQuery query) {
        LooperHook.install();
        LooperHook.addListener(query);
    }

    @Override
    public void onDispatchStart(String message) {
        super.onDispatchStart(message);
        synchronized (messages) {
            currentMessage = message;
            currentStart = timeMs;
        }
    }

    @Override
    public void onDispatchEnd(String message) {
        super.onDispatchEnd(message);
        synchronized (messages) {
            if (currentMessage != null) {
                messages.addLast(toJson(currentMessage, currentStart, timeMs - currentStart));
                if (messages.size() > CAPACITY) {
                    messages.removeFirst();
                }
            }
            currentMessage = null;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * The last count messages ended by uptime now, oldest first, then the one still running.
     */
    public static JSONArray query(int count, long now) {
        JSONArray result = new JSONArray();
        EventQuery query = current;
        synchronized (query.messages) {
            int skip = Math.max(0, query.messages.size() - count);
            Iterator<JSONObject> it = query.messages.iterator();
            while (it.hasNext()) {
                JSONObject message = it.next();
                if (skip-- > 0) {
                    continue;
                }
                result.put(message);
            }
            if (query.currentMessage != null) {
                result.put(toJson(query.currentMessage, query.currentStart, now - query.currentStart));
            }
        }
        return result;
    }

    /**
     * The message still running at uptime now, or an empty object.
     */
    static JSONObject running(long now) {
        EventQuery query = current;
        synchronized (query.messages) {
            return query.currentMessage == null ? new JSONObject()
                    : toJson(query.currentMessage, query.currentStart, now - query.currentStart);
        }
    }

    private static JSONObject toJson(String message, long start, long cost) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", message);
            json.put("start", start);
            json.put("cost", cost);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
