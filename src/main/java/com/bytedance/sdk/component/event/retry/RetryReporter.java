/*
 * Sends report URLs through the executor from LogSettings and keeps failed ones in Storage for
 * later retries. reportEvents wraps each incoming string in a StorageRecord with a retry budget of
 * 5 and runs one ReportTask per record. reportStored reloads every stored record and runs them
 * again. Each ReportTask inserts a fresh record into the store, rewrites the URL and sends it with
 * the request builder from LogSettings. On success it deletes the record; on failure it lowers the
 * count and then updates or deletes the record.
 */
package com.bytedance.sdk.component.event.retry;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class RetryReporter implements  Reporter {

    /**
     * Taken once from the RequestContext at construction; getContext falls back to the
     * RequestContext when this is null.
     */
    private final Context context;

    private final Storage store;

    private RequestContext config;

    public RetryReporter(Storage store, RequestContext loggerContext) {
        this.context = loggerContext.getContext();
        this.store = store;
        this.config = loggerContext;
    }

    public Context getContext() {
        return context == null ? config.getContext() : context;
    }

    /**
     * Does nothing unless settings, the Android Context and the executor all exist, reporting is
     * enabled and the list has entries. Each string gets its own id, built from a random UUID, a
     * fixed separator and the current time in ms, so two strings sent in the same millisecond
     * still get different ids.
     */
    @Override
    public void reportEvents(String appKey, List<String> events, boolean flush, Map<String, String> attr) {
        LogSettings settings = config.getLogSettings();
        if (settings == null || config.getContext() == null || settings.getExecutor() == null) {
            return;
        }
        if(!settings.isEnabled()) {
            return;
        } else {
            if (events == null || events.size() == 0) {
                return;
            }
            ReportTask task = null;
            String id = null;
            for (String event : events) {
                id = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{2743, 232}) + System.currentTimeMillis();
                StorageRecord entry = new StorageRecord(id, event, flush, 5);
                task = new ReportTask(entry, appKey, attr);
                settings.getExecutor().execute(task);
            }
        }
    }

    /**
     * Loads all stored records on an executor thread at priority 1 and hands them to sendEntries,
     * which queues one task per record with no extra headers; if the executor is null, nothing
     * runs.
     */
    @Override
    public void reportStored(final String appKey) {
        LogSettings settings = config.getLogSettings();
        if (settings == null || config.getContext() == null ) {
            return;
        }
        if(!settings.isEnabled()) {
            return;
        }
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{2111, 75, 77, 94, 92, 84, 121, 94, 86, 83, 90, 91, 106, 77, 83, 76})) {

            @Override
            public void run() {
                List<StorageRecord> entries = store.queryAll();
                sendEntries(entries, appKey);
            }
        };
        task.setPriority(1);
        if(settings.getExecutor() != null) {
            settings.getExecutor().execute(task);
        }
    }

    @Override
    public void flush() {
    }

    /**
     * Null or empty lists are ignored; when settings or its executor is missing, every record is
     * skipped.
     */
    private void sendEntries(List<StorageRecord> events, String appKey) {
        if (events == null || events.size() == 0) {
            return;
        }
        LogSettings settings = config.getLogSettings();
        for (StorageRecord event : events) {
            if (settings == null || settings.getExecutor() == null) {
                continue;
            }
            ReportTask task = new ReportTask(event, appKey, null);
            settings.getExecutor().execute(task);
        }

    }

    private class ReportTask extends NamedRunnable {

        private ReportTask(StorageRecord entry, String appKey, Map<String, String> attr) {
            super(decrypt_string.decrypt(new int[]{12698, 219, 254, 233, 201, 238, 251, 238, 233}));
            this.event = entry;
            this.appKey = appKey;
            this.extras = attr;
        }

        private final StorageRecord event;
        private final String appKey;
        private final Map<String, String> extras;

        /**
         * Works only on a non-empty URL. Two fixed tokens are both replaced by one captured time
         * in ms, so they carry the same value. Two other tokens are replaced by appKey only when
         * appKey is non-empty; otherwise those tokens stay in the URL.
         */
        private String fillPlaceholders(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(decrypt_string.decrypt(new int[]{4751, 244, 219, 220, 242})) || url.contains(decrypt_string.decrypt(new int[]{28076, 243, 243, 248, 255, 243, 243}))) {
                    long start = System.currentTimeMillis();
                    url = url.replace(decrypt_string.decrypt(new int[]{4751, 244, 219, 220, 242}), String.valueOf(start))
                            .replace(decrypt_string.decrypt(new int[]{28076, 243, 243, 248, 255, 243, 243}), String.valueOf(start));
                }
                if (url.contains(decrypt_string.decrypt(new int[]{38116, 159, 177, 173, 160, 153})) || url.contains(decrypt_string.decrypt(new int[]{45032, 183, 183, 189, 161, 172, 183, 183}))) {
                    if (!TextUtils.isEmpty(appKey)) {
                        url = url.replace(decrypt_string.decrypt(new int[]{38116, 159, 177, 173, 160, 153}), appKey)
                                .replace(decrypt_string.decrypt(new int[]{45032, 183, 183, 189, 161, 172, 183, 183}), appKey);
                    }
                }
                return url;
            }
            return url;
        }

        /**
         * True only for a non-empty URL that starts with one of two fixed prefixes.
         */
        boolean isHttpUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return url.startsWith(decrypt_string.decrypt(new int[]{31920, 216, 196, 196, 192, 138, 159, 159})) || url.startsWith(decrypt_string.decrypt(new int[]{36266, 194, 222, 222, 218, 217, 144, 133, 133}));
        }

        /**
         * Replaces one fixed token with a random long from createRandom and another with the
         * current time in ms; an exception stops the rewriting, and the URL is returned as far as
         * it got.
         */
        String replaceNonce(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Random random = createRandom();
                    url = url.replace(decrypt_string.decrypt(new int[]{10110, 37, 13, 13, 33, 12, 31, 16, 26, 17, 19, 35})
                            , String.valueOf(random.nextLong()));
                    url = url.replace(decrypt_string.decrypt(new int[]{17922, 89, 113, 113, 93, 118, 107, 111, 103, 113, 118, 99, 111, 114, 95})
                            , String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }

        @Override
        public void run() {
            LogSettings settings = config.getLogSettings();
            if (settings == null || config.getContext() == null) {
                return;
            }
            if(!settings.isEnabled()) {
                return;
            }
            // A URL that fails the prefix check returns here without touching the store.
            if (!isHttpUrl(event.getUrl())) {
                return;
            }
            // A count of 0 means the budget is used up, so the record is removed without sending.
            if (event.getRetryCount() == 0) {
                store.delete(event);
                return;
            }
            try {
                settings.prepare();
                // Only a record still at the starting count of 5 is inserted, so a first attempt
                // is stored before sending, while reloaded records with a lower count are not
                // inserted again.
                if (event.getRetryCount() == 5) {
                    store.insert(event);
                }
                // With no network the attempt ends before the count is lowered, so it is not spent
                // and the record stays stored.
                if (!settings.isNetworkAvailable(RetryReporter.this.getContext())) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                String url = event.getUrl();
                // URL rewriting happens only in URL mode 0; flush records also get replaceNonce on
                // top of fillPlaceholders.
                if (settings.getUrlMode() == 0) {
                    url = fillPlaceholders(event.getUrl());
                    if (event.isFlush()) {
                        url = replaceNonce(url);
                    }
                }
                RequestBuilder request = settings.createRequest();
                if (request == null) {
                    return;
                }
                request.addHeader(decrypt_string.decrypt(new int[]{41385, 252, 218, 204, 219, 132, 232, 206, 204, 199, 221}), settings.getHeaderValue());
                request.addHeader(decrypt_string.decrypt(new int[]{14459, 24, 8, 17, 36, 24, 23, 18, 30, 21, 15, 36, 8, 20, 14, 9, 24, 30, 36, 29, 9, 20, 22}),
                        decrypt_string.decrypt(new int[]{31348, 69}));
                // Extras become one JSON object header; reloaded records never have extras, since
                // sendEntries passes null.
                if (extras != null) {
                    JSONObject obj = new JSONObject();
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        obj.put(entry.getKey(), entry.getValue());
                    }
                    request.addHeader(decrypt_string.decrypt(new int[]{7353, 218, 202, 211, 230, 220, 193, 205, 203, 216, 230, 208, 215, 223, 214}), obj.toString());
                }
                request.setUrl(url);
                ResponseInfo response = null;
                try {
                    response = request.execute();
                    settings.setLastRequestSuccess(response.isSuccessful());
                } catch (Throwable e) {
                    // a failed request is handled below as a retry
                }
                String logTag = decrypt_string.decrypt(new int[]{21184, 180, 178, 161, 163, 171, 181, 178, 172});
                // Success deletes the record and reports code 200 to settings, whatever code the
                // response carried.
                if (response != null && response.isSuccessful()) {
                    store.delete(event);
                    CacheLog.d(logTag, decrypt_string.decrypt(new int[]{29340, 232, 238, 253, 255, 247, 188, 239, 233, 255, 255, 249, 239, 239, 188, 166, 188}) + event.getUrl(), config);
                    settings.onRequestFinished(true, 200, null, url, System.currentTimeMillis() - startTime);
                } else {
                    // A response code of 8848 deletes the record here; the count is still lowered
                    // and the update-or-delete step below still runs.
                    if (response != null && response.getCode() == 8848) {
                        LogUtils.log(logTag, new StringBuilder().append(decrypt_string.decrypt(new int[]{39836, 254, 240, 243, 255, 247, 188, 233, 238, 240, 188, 166, 188})).append(response.getMessage()).toString());
                        store.delete(event);
                    }
                    CacheLog.d(logTag, decrypt_string.decrypt(new int[]{3310, 154, 156, 143, 141, 133, 206, 136, 143, 135, 130, 206, 212, 206}) + event.getUrl(), config);
                    // Traced from a start of 5: failures take the count to 4, 3, 2 and 1 and
                    // update the record each time, and the fifth failure reaches 0 and deletes it,
                    // so a record that always fails is sent five times before it is dropped.
                    event.setRetryCount(event.getRetryCount() - 1);
                    if (event.getRetryCount() != 0) {
                        store.update(event);
                    } else {
                        store.delete(event);
                        CacheLog.d(logTag, decrypt_string.decrypt(new int[]{7043, 247, 241, 226, 224, 232, 163, 229, 226, 234, 239, 163, 226, 237, 231, 163, 231, 230, 239, 230, 247, 230, 163, 185, 163}) + event.getUrl(), config);
                    }
                    // A missing response is reported with code 0 and no message.
                    if (response != null) {
                        settings.onRequestFinished(false, response.getCode(), response.getMessage(), url, System.currentTimeMillis() - startTime);
                    } else {
                        settings.onRequestFinished(false, 0, null, url, System.currentTimeMillis() - startTime);
                    }
                }
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Uses SecureRandom.getInstanceStrong on API 26 and above, falling back to a default
     * SecureRandom if that throws; older releases always get the default SecureRandom.
     */
    private static Random createRandom() {
        Random random;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                random = SecureRandom.getInstanceStrong();
            } catch (Throwable ignored) {
                random = new SecureRandom();
            }
        } else {
            random = new SecureRandom();
        }
        return random;
    }
}
