/*
 * A base for event reporters. It keeps one shared instance, routes the two reporting service ids
 * in handle and offers a Timer that measures elapsed wall-clock time and hands it to the current
 * instance. Subclasses supply the event callbacks and the shouldReport filter. Timer calls do
 * nothing while no instance is set, so they have no effect until ModuleBootstrap.registerHandlers
 * has run.
 */
package app.env;

import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class Reporter extends ServiceRegistry.ServiceHandler {

    /**
     * Read and written only through the synchronized static accessors, so a thread sees the latest
     * value set.
     */
    private static Reporter instance;

    public static synchronized Reporter getInstance() {
        return instance;
    }

    public static synchronized void setInstance(Reporter i) {
        instance = i;
    }

    public abstract void onTimedEvent(long clientCostTime, long clientStartTime, String s, String s1, String s2, int i, JSONObject jsonObject);

    public abstract void onEvent(long clientCostTime, long clientStartTime, String s, String s1, String s2, int i, JSONObject jsonObject);


    /**
     * Reads the service id from flags instead of passing modeId on to handleRequest. For 131073, s
     * is the event key, and a decoded string is returned when shouldReport accepts it. For 131074,
     * o is a String array whose first three elements are parsed as the meta, report and extra JSON
     * objects. Every other id, and every 131074 call, returns null.
     */
    @Override
    public Object handle(int flags, int modeId, long cookie, String s, Object o) throws Throwable {


        if (flags == 131073) {
            String eventKey = s;
            if (eventKey != null && shouldReport(eventKey)) {
                return (String) StringDecoder.decode(16777217, 0, 0L,
                        decrypt_string.decrypt(new int[]{}), new byte[]{});
            } else
                return null;
        } else if (flags == 131074) {
            String[] par = ((String[]) o);

            if (s != null && par != null && par.length != 0)
                onBatch(s, new JSONObject(par[0]), new JSONObject(par[1]), new JSONObject(par[2]));
        }

        return null;
    }

    public abstract void onBatch(String eventKey, JSONObject meta, JSONObject report, JSONObject extra);

    public abstract boolean shouldReport(String eventKey);

    /**
     * startTimer must come before stopTimer or reportTimer; otherwise startTime is zero and cost
     * equals the whole current epoch time. Neither call resets the start, so a start at 1000
     * followed by calls at 1500 and 1800 gives costs of 500 and 800.
     */
    public static class Timer {
        private long startTime;
        private long cost;
        private String eventKey;
        private String format;

        public void stopTimer(String reportID, int sampleRate) {
            Reporter reporter = Reporter.getInstance();
            if (reporter == null) return;

            long now = System.currentTimeMillis();
            cost = now - startTime;
            // Timed events are always sent with a null metaInfo.
            reporter.onTimedEvent(cost, startTime, eventKey, format, reportID, sampleRate, null);
        }

        public void startTimer(String eventKey) {
            this.eventKey = eventKey;
            this.format = null;
            this.startTime = System.currentTimeMillis();
        }

        public void reportTimer(String reportID, int sampleRate) {
            Reporter reporter = Reporter.getInstance();
            if (reporter == null) return;

            long now = System.currentTimeMillis();
            cost = now - startTime;
            reporter.onEvent(cost, startTime, eventKey, format, reportID, sampleRate, null);
        }
    }

}
