package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

/**
 * A template's timer: type 1 counts down the ad's countdown, type 2 the time until the skip
 * button may be used. Once its duration (seconds) has run while started, the listener hears its
 * type. Stopping keeps the time already run; starting again goes on from there.
 */
public class CountdownTimer {

    public interface Listener {
        void onTrigger(int type);
    }

    private final int type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> config;
    private float duration;
    private int attachView;
    private JSONObject listeners;
    private JSONObject renderListeners;
    private Listener listener;
    private long elapsedMs;
    private long startedAt;
    private boolean running;
    private boolean fired;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            running = false;
            fired = true;
            if (listener != null) {
                listener.onTrigger(type);
            }
        }
    };

    /** config: the SDK's settings the template may read (the countdown defaults). */
    public CountdownTimer(Context context, int type, Map<String, Object> config) {
        this.type = type;
        this.config = config;
    }

    public void setCountdownDuration(float seconds) {
        duration = seconds;
    }

    public void setSkipDuration(float seconds) {
        duration = seconds;
    }

    /** The id of the view the countdown is shown in. */
    public void setCountdownAttachView(int viewId) {
        attachView = viewId;
    }

    public void setSkipAttachView(int viewId) {
        attachView = viewId;
    }

    /** Which template events hear the countdown (from the template's params). */
    public void setCountdownListeners(JSONObject listeners) {
        this.listeners = listeners;
    }

    public void setSkipListeners(JSONObject listeners) {
        this.listeners = listeners;
    }

    public void setSkipRenderListeners(JSONObject listeners) {
        this.renderListeners = listeners;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running || fired) {
            return;
        }
        running = true;
        startedAt = System.currentTimeMillis();
        handler.postDelayed(fire, Math.max(0, (long) (duration * 1000) - elapsedMs));
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        elapsedMs += System.currentTimeMillis() - startedAt;
        handler.removeCallbacks(fire);
    }
}
