package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the SDK's event reports to the report server. Reports wait in a queue until sending has
 * started (the first time the connection receiver finds a network); a report that cannot be sent
 * stays queued and goes out with the next flush.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    /**
     * The report server's address is not part of this build: every send fails fast and the report
     * stays queued.
     */
    private static final String REPORT_URL = "";
    private static final ReportManager instance = new ReportManager();

    private final List<Map<String, String>> pending = new ArrayList<>();
    private volatile boolean started;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(Map<String, String> params) {
        synchronized (pending) {
            pending.add(params);
            VADLog.d(TAG, "report queued: " + params + ", " + pending.size() + " waiting");
        }
        if (started) {
            flush();
        }
    }

    /**
     * An exception met while talking to a server, with three values of the failed request.
     */
    public void reportException(Throwable t, boolean network, String first, String second, String third) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", "exception");
        params.put("exception", String.valueOf(t));
        params.put("network", String.valueOf(network));
        params.put("p1", first);
        params.put("p2", second);
        params.put("p3", third);
        report(params);
    }

    public void start() {
        started = true;
    }

    /**
     * Sends every queued report on a worker thread.
     */
    public void flush() {
        final List<Map<String, String>> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (Map<String, String> params : batch) {
                    if (!send(params)) {
                        synchronized (pending) {
                            pending.add(params);
                            VADLog.w(TAG, "report not sent, kept: " + pending.size() + " waiting");
                        }
                    }
                }
            }
        });
    }

    private boolean send(Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder builder = Uri.parse(REPORT_URL).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            VADLog.w(TAG, "report failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
