package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.database.ReportDatabase;
import com.vivo.mobilead.database.ReportEvent;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the SDK's event reports to the report server. Each report is kept in the report database
 * first (opened by the SDK's init; before that nothing is kept); it is sent at once only after sending has started (the first time the connection receiver
 * finds a network), and removed when the server took it. flush sends what the database still
 * holds.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    /**
     * The report server's address is not part of this build: every send fails fast and the report
     * stays in the database.
     */
    private static final String REPORT_URL = "";
    private static final ReportManager instance = new ReportManager();

    private volatile boolean started;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(Map<String, String> params) {
        Uri.Builder builder = Uri.parse(REPORT_URL).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        long now = System.currentTimeMillis();
        final ReportEvent event = new ReportEvent(params.get("event"), TAG, now, 0, 0, now);
        event.setUrl(builder.build().toString());
        ReportDatabase.getInstance().insert(event);
        VADLog.d(TAG, "report queued: " + event.getUrl());
        if (started) {
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendAndRemove(event);
                }
            });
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
     * Sends every report the database holds, on a worker thread.
     */
    public void flush() {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ReportEvent event : ReportDatabase.getInstance().queryAll()) {
                    sendAndRemove(event);
                }
            }
        });
    }

    private void sendAndRemove(ReportEvent event) {
        if (send(event.getUrl())) {
            ReportDatabase.getInstance().delete(event);
        } else {
            ReportDatabase.getInstance().update(event);
        }
    }

    private boolean send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            VADLog.w(TAG, "report not sent: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
