package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeEventDatabase;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands edge-analytics events to the analytics script and keeps its answers for the event's cache
 * time. init opens the event store and the scripts' bridge on it (EdgeAnalyticsImpl); from then on
 * each event is kept in the store, where the script reads it. The script is delivered with the
 * remote settings; until one is loaded no event is run: queryCache answers null and a reported
 * event's listener is told it did not run.
 */
public class EdgeAnalyticsManager {

    /** Status a listener gets for an event that no script ran. */
    public static final int STATUS_NO_SCRIPT = -1;

    private static final EdgeAnalyticsManager INSTANCE = new EdgeAnalyticsManager();

    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    volatile IEAB bridge;

    private static final class Answer {
        final JSONObject result;
        final long expiresAt;

        Answer(JSONObject result, long expiresAt) {
            this.result = result;
            this.expiresAt = expiresAt;
        }
    }

    private EdgeAnalyticsManager() {
    }

    public static EdgeAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (bridge == null) {
            synchronized (this) {
                if (bridge == null) {
                    bridge = new EdgeAnalyticsImpl(EdgeEventDatabase.getInstance(PluginManager.getInstance().getAppContext()));
                }
            }
        }
    }

    /** The script's last answer for this event while it is fresh, else null. */
    public JSONObject queryCache(EdgeEvent event) {
        if (event == null || !event.isValid()) {
            return null;
        }
        Answer answer = answers.get(event.getSignature());
        if (answer == null) {
            return null;
        }
        if (System.currentTimeMillis() > answer.expiresAt) {
            answers.remove(event.getSignature());
            return null;
        }
        return answer.result;
    }

    public void tryReport(EdgeEvent event) {
        submit(event, false);
    }

    /** Runs the event through the script; realtime asks for it to run ahead of queued events. */
    public void submit(EdgeEvent event, boolean realtime) {
        if (event == null || !event.isValid()) {
            return;
        }
        final IEAB store = bridge;
        if (store != null) {
            final EdgeEvent stored = event;
            ThreadPools.serialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject payload = stored.getPayload();
                    store.oc(stored.getUserId(), stored.getPageId(), payload == null ? null : payload.toString());
                }
            });
        }
        Logger2.logArgs("edge event not run, no analytics script: " + event.getPageId());
        EdgeAnalyticsListener listener = event.getListener();
        if (listener != null) {
            listener.onStatus(STATUS_NO_SCRIPT);
            listener.onResult(false, null);
        }
    }
}
