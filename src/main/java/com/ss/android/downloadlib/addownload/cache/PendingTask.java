/*
 * Holds a task's state code, start time, extra JSON, retry count and two strings, with chainable
 * setters for state and retry count and a readiness check that compares the state with
 * STATE_READY.
 */
package com.ss.android.downloadlib.addownload.cache;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PendingTask {

    public static int STATE_NONE = 0;
    public static int STATE_READY = 1;
    public static int STATE_RUNNING = 2;
    public static int STATE_PAUSE = 3;

    private int state = STATE_NONE;
    private long startTime = 0L;
    private JSONObject extraJson = null;
    private int retryCount = 0;
    private String tag = decrypt_string.decrypt(new int[]{28742});
    /**
     * Field initializers run in declaration order, so label starts as the same string already
     * decoded into tag.
     */
    private String label = tag;

    public PendingTask() {
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public PendingTask setState(int state) {
        this.state = state;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public PendingTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
