/*
 * Receives report tasks through the EventHandler interface and is reached via
 * AdSdkBootstrap.getEventHandler. submit posts the work through ThreadUtils2.postOrRun, and the
 * task asks SampleGate whether the event goes on. reportEvent then builds the event JSON and adds
 * a request id, the session id, a feature flag and host-check results to its extra field. Finally
 * it hands the event to AdSdkBootstrap.uploadEvent as a type-3 CacheItem.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.text.TextUtils;

import com.bytedance.sdk.component.log.core.model.item.CacheItem;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.stats.handler.EventHandler;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.TimeWindowChecker;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 事件上报
 */
class EventReporter implements EventHandler {

    /**
     * The only instance; the constructor is private.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {

    }

    @Override
    public void submit(final ReportCallable event, final String traceId, final boolean useCache) {
        // The work is handed to ThreadUtils2.postOrRun as a named task rather than being done
        // inline in submit.
        ThreadUtils2.postOrRun(new NamedRunnable(decrypt_string.decrypt(new int[]{39904, 149, 144, 140, 143, 129, 132, 172, 143, 135, 165, 150, 133, 142, 148})) {
            @Override
            public void run() {
                // Sampling drops an event only when useCache is true; with useCache false the
                // event is reported even if the gate says no. The traceId is the key looked up in
                // the sample rates, with a default of 1.0 when it has no entry.
                if (!SampleGate.shouldSample(traceId, 1.0) && useCache) {
                    return;
                }
                reportEvent(event, useCache);
            }
        });
    }

    /**
     * 上报事件追踪数据
     */
    private void reportEvent(ReportCallable event, boolean isClosedEvent) {
        String KEY_EXTRA = decrypt_string.decrypt(new int[]{16221, 56, 43, 56, 51, 41, 2, 56, 37, 41, 47, 60});
        String KEY_REQUEST_ID = decrypt_string.decrypt(new int[]{57890, 81, 86, 67, 86, 81, 125, 75, 76, 70, 71, 90});
        String KEY_SESSION_ID = decrypt_string.decrypt(new int[]{35395, 48, 39, 40, 28, 48, 38, 48, 48, 42, 44, 45, 28, 42, 39});
        String KEY_FEATURE_FLAG = decrypt_string.decrypt(new int[]{45876, 87, 71, 94, 107, 64, 77, 68, 81});
        String KEY_CHANNEL = decrypt_string.decrypt(new int[]{57175, 32, 37, 56, 57, 48, 8, 36, 35, 54, 35, 36, 8, 34, 37, 59});
        String KEY_SUB_CHANNEL = decrypt_string.decrypt(new int[]{31634, 229, 224, 253, 252, 245, 205, 243, 226, 226, 254, 253, 245, 205, 231, 224, 254});
        // Any failure, including a malformed extra string, ends the method silently, and the event
        // is not uploaded.
        try {
            JSONObject extra;
            JSONObject origin = event.build().toJson();
            if (origin == null) {
                return;
            }
            String extraStr = origin.optString(KEY_EXTRA);
            // The extra field holds a JSON string rather than a nested object, so it is parsed
            // here and written back as a string below.
            if (TextUtils.isEmpty(extraStr)) {
                extra = new JSONObject();
            } else {
                extra = new JSONObject(extraStr);
            }
            // The counter is consumed before the upload, so ids advance even for events that
            // uploadEvent later drops because uploads are blocked.
            int curRequestId = AdSdkBootstrap.requestCounter.incrementAndGet();
            extra.put(KEY_REQUEST_ID, curRequestId);
            extra.put(KEY_SESSION_ID, AdSdkBootstrap.SESSION_ID);
            extra.put(KEY_FEATURE_FLAG, TimeWindowChecker.isFeatureEnabled() ? 1 : 0);
            // Host-check values are added only when non-empty, so the extra may lack these keys.
            if (!TextUtils.isEmpty(AdUtils2.hostCheckResult)) {
                extra.put(KEY_CHANNEL, AdUtils2.hostCheckResult);
            }

            if (!TextUtils.isEmpty(AdUtils2.defaultHostCheckResult)) {
                extra.put(KEY_SUB_CHANNEL, AdUtils2.defaultHostCheckResult);
            }

            origin.put(KEY_EXTRA, extra.toString());

            CacheItem item = new CacheItem(UUID.randomUUID().toString(), origin);
            item.setStatus((byte) 0);
            item.setType((byte) 3);
            item.setFlag((byte) 1);

            String url = decrypt_string.decrypt(new int[]{52697, 173, 160, 169, 188});
            // optString yields an empty string when the event has no such field.
            AdSdkBootstrap.uploadEvent(item, origin.optString(url), curRequestId);
        } catch (Throwable e) {
        }
    }
}
