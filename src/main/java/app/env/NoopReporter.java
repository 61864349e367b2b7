/*
 * A Reporter that drops every event: its three event callbacks do nothing and shouldReport returns
 * false. As a result, a 131073 request handled by Reporter.handle gets null. ModuleBootstrap
 * installs it when ZipTrailerParser.classesPresent returns false.
 */
package app.env;

import com.common.decrypt_string;

import org.json.JSONObject;

public final class NoopReporter extends Reporter {
    @Override
    public void onTimedEvent(long cost, long clientStartTimestamp, String eventKey, String format, String reportID, int sampleRate, JSONObject metaInfo) {
        //noop
    }

    @Override
    public void onEvent(long cost, long clientStartTimestamp, String eventKey, String format, String reportID, int sampleRate, JSONObject metaInfo) {
        //noop
    }

    @Override
    public void onBatch(String eventKey, JSONObject meta, JSONObject report, JSONObject extra) {
        //noop
    }

    @Override
    public boolean shouldReport(String eventKey) {
        String message = (String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}),
                new byte[]{}) + eventKey;
        // eventKey is never acted on, and the answer is false for every key.
        return false;
    }


}
