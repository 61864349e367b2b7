package com.zk.adengine.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records the life of an ad view (show, load, pause, click, release...) in the log.
 */
public class AdLogger {
    private static final String TAG = "AdLogger";
    private static AdLogger instance;

    public static synchronized AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    /** duration is -1 when the event has none. */
    public void log(Context context, String event, String path, String source, String adId, String userId,
                    int slotType, long duration, String extra, String target, String vendor, Map extras) {
        Log.i(TAG, event + " path=" + path + " ad=" + adId + " slot=" + slotType + " duration=" + duration
                + " target=" + target + " extra=" + extra + " vendor=" + vendor);
    }
}
