package com.qq.e.comm.plugin.cache3;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores stat rows in the stat database and sends them in batches: the primary worker sends
 * events, the secondary one payloads, each on its own interval from the settings. Connectivity
 * changes pause the workers while offline and resume them when back online.
 */
class ReportScheduler {

    private static final String TAG = "ReportScheduler";

    private final Context context;
    private final DatabaseHelper database;
    private final Handler handler;
    private final Worker primaryWorker;
    private final Worker secondaryWorker;

    ReportScheduler(Context context) {
        this.context = context;
        this.database = DatabaseHelper.getInstance(context);
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.primaryWorker = new Worker(false, SdkSettings.getTimeoutA(), SdkSettings.getLimitJ());
        this.secondaryWorker = new Worker(true, SdkSettings.getTimeoutB(), SdkSettings.getLimitK());
        handler.post(new Runnable() {
            @Override
            public void run() {
                database.updateAllTables();
                primaryWorker.resume();
                secondaryWorker.resume();
            }
        });
        context.registerReceiver(new ConnectivityReceiver(this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static Worker getPrimaryWorker(ReportScheduler scheduler) {
        return scheduler.primaryWorker;
    }

    static Worker getSecondaryWorker(ReportScheduler scheduler) {
        return scheduler.secondaryWorker;
    }

    /**
     * Online resumes both workers, offline pauses them; the change is handled on the worker thread.
     */
    static void onConnectivityChanged(ReportScheduler scheduler) {
        scheduler.handler.post(scheduler.isOnline() ? new ResumeTask(scheduler) : new PauseTask(scheduler));
    }

    void stop() {
        handler.post(new StopTask(this));
    }

    /**
     * A null row (the event could not be turned into one) is dropped.
     */
    void addEvent(PageRecord record) {
        add(primaryWorker, record);
    }

    void addPayload(ReportItem item) {
        add(secondaryWorker, item);
    }

    private void add(final Worker worker, final CacheEntry entry) {
        if (entry == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                worker.table().replaceAll(Collections.singletonList(entry));
                if (worker.table().getRowCount() >= worker.batchSize) {
                    worker.flush();
                }
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends one batch as a JSON POST; true on HTTP 200. The stat server's address is a hidden
     * string.
     */
    private static boolean upload(JSONObject payload) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(decrypt_string.decrypt(new int[]{47211, 3, 31, 31, 27, 24})).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(payload.toString().getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends its table's rows every interval seconds, batchSize at a time, and deletes the rows sent.
     */
    class Worker implements Runnable {
        private final boolean payloads;
        private final long intervalMillis;
        private final int batchSize;
        private boolean running;
        private boolean stopped;

        Worker(boolean payloads, int intervalSeconds, int batchSize) {
            this.payloads = payloads;
            this.intervalMillis = Math.max(intervalSeconds, 1) * 1000L;
            this.batchSize = Math.max(batchSize, 1);
        }

        CacheTable table() {
            return payloads ? database.getResourceTable() : database.getPageTable();
        }

        void pause() {
            running = false;
            handler.removeCallbacks(this);
        }

        void resume() {
            if (stopped || running) {
                return;
            }
            running = true;
            handler.postDelayed(this, intervalMillis);
        }

        void stop() {
            stopped = true;
            pause();
        }

        @Override
        public void run() {
            flush();
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }

        /**
         * A failure (such as no common report fields to wrap the batch in) keeps the rows.
         */
        void flush() {
            try {
                send();
            } catch (Throwable e) {
                Logger2.logException(TAG, e);
            }
        }

        @SuppressWarnings("unchecked")
        private void send() {
            List<CacheEntry> rows = table().queryAll();
            if (rows.isEmpty()) {
                return;
            }
            List<CacheEntry> batch = new ArrayList<>(rows.subList(0, Math.min(batchSize, rows.size())));
            JSONObject json = payloads ? PayloadBatcher.toJson((List<ReportItem>) (List<?>) batch)
                    : ItemBatcher.toJson((List<PageRecord>) (List<?>) batch);
            if (json != null && upload(json)) {
                Set<Integer> ids = new HashSet<>();
                for (CacheEntry row : batch) {
                    ids.add(row.getId());
                }
                table().deleteByIds(ids);
            }
        }
    }
}
