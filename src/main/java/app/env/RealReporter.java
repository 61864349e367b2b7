package app.env;

import android.util.Log;

import org.json.JSONObject;

/**
 * Reporter used when the app's event classes are present: every event key is reported, and the
 * events go to the log.
 */
final class RealReporter extends Reporter {
    private static final String TAG = "RealReporter";

    @Override
    public void onTimedEvent(long cost, long clientStartTime, String eventKey, String format, String reportID,
            int sampleRate, JSONObject metaInfo) {
        Log.d(TAG, eventKey + " " + reportID + " " + cost + "ms");
    }

    @Override
    public void onEvent(long cost, long clientStartTime, String eventKey, String format, String reportID,
            int sampleRate, JSONObject metaInfo) {
        Log.d(TAG, eventKey + " " + reportID);
    }

    @Override
    public void onBatch(String eventKey, JSONObject meta, JSONObject report, JSONObject extra) {
        Log.d(TAG, eventKey + " " + report);
    }

    @Override
    public boolean shouldReport(String eventKey) {
        return eventKey.length() > 0;
    }
}
