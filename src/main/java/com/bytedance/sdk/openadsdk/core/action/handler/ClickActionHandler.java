/*
 * Handles a click on an ad creative. execute shows the creative's label as a centered toast and
 * sends the creative's brief JSON through AdLoader. It then fires the caller's callback 500 ms
 * later, whatever the request does. The request result flows through handleResponse and
 * handleResult, which report a status code through AdEventReporter and tell the optional
 * StatusListener. A failed request is reported and retried at most once per handler, guarded by
 * the shared notStarted flag, so setEventTag and setStatusListener belong before execute.
 */
package com.bytedance.sdk.openadsdk.core.action.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdCreative;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ClickActionHandler {
    private final AdInfo adModel;
    private final Context context;
    /**
     * True until the single retry has been spent; getAndSet in fetchOnce flips it, so later
     * failures (of the retry itself or of later execute calls) are only reported.
     */
    private final AtomicBoolean notStarted = new AtomicBoolean(true);
    private String eventTag;
    private Toast toast;
    private StatusListener statusListener;

    public ClickActionHandler(AdInfo adModel, Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    public ClickActionHandler setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * True only when adInfo has a creative and that creative's isAvailable returns true; a null
     * adInfo or creative gives false.
     */
    public static boolean isActionEnabled(AdInfo adInfo, Context context) {
        AdCreative item = adInfo != null ? adInfo.getCreative() : null;
        return item != null && item.isAvailable();
    }

    public static boolean isDownloadAd(AdInfo model) {
        if (model == null) return false;
        AdCreative item = model.getCreative();
        if (item == null) return false;
        // Only status codes 0 and 5 count; any other value, like a null model or creative, gives
        // false.
        return item.getStatus() == 0 || item.getStatus() == 5;
    }

    /**
     * Always returns true; the request result arrives later through the listener, not through this
     * return value or the callback.
     */
    public boolean execute(DelayedCallback callback) {
        AdCreative item = adModel != null ? adModel.getCreative() : null;
        showToast(item);
        fetchInfo(item);

        // The callback runs on the main thread 500 ms after the request is sent, without waiting
        // for its result, so it may fire before or after the listener hears back.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

        }, 500);

        return true;
    }


    private void showToast(AdCreative item) {
        // Nothing is shown for a missing creative or an empty label.
        if (item == null || TextUtils.isEmpty(item.getLabel())) return;
        final String label = item.getLabel();
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the application context and keeps the toast in a field; any failure
                    // building or showing it is only printed.
                    toast = Toast.makeText(context.getApplicationContext(), label, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable ex) {

                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * A successful response with a non-empty body is parsed and handed to handleResponse, and a
     * body that fails to parse ends there with no report and no listener call. An unsuccessful or
     * empty response, or onError, reports failure and triggers the single retry.
     */
    private void fetchInfo(final AdCreative item) {
        if (item == null) return;
        try {
            JSONObject briefJson = item.toBriefJson();
            AdLoader.getInstance().loadJson(briefJson, new AdLoader.JsonCallback<DownloadResponse>() {
                @Override
                public void onSuccess(DownloadResponse response) {
                    if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
                        try {
                            JSONObject json = new JSONObject(response.getBody());
                            handleResponse(json);
                        } catch (Throwable e) {
                        }
                    } else {
                        reportFailure();
                        fetchOnce(item);
                    }
                }

                @Override
                public void onError(int code, String body) {
                    reportFailure();
                    fetchOnce(item);
                }

            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports status 4 with the event tag and gives the listener a fixed failure message with
     * isSuccess false.
     */
    private void reportFailure() {
        AdEventReporter.reportStatus(adModel, eventTag, 4);
        if (statusListener != null) {
            statusListener.onFailure(decrypt_string.decrypt(new int[]{26339,141,134,151,188,133,130,138,143}), false);
        }
    }

    private void handleResponse(JSONObject json) {
        String key = decrypt_string.decrypt(new int[]{35135,86,76,96,94,79,79,83,70,96,92,80,74,79,80,81});
        try {
            // A response without this key is dropped: no status is reported and the listener is
            // not called.
            if (json.has(key)) {
                handleResult(json);
            }
        } catch (Throwable e) {
            reportFailure();
        }
    }

    private void handleResult(JSONObject response) {
        boolean isSuccess = response.optBoolean(decrypt_string.decrypt(new int[]{8587,226,248,212,234,251,251,231,242,212,232,228,254,251,228,229}));
        String msg = response.optString(decrypt_string.decrypt(new int[]{34050,103,112,112,109,112,93,118,123,114,103}));
        String status = decrypt_string.decrypt(new int[]{20451,144,150,128,128,134,144,144});
        // Status 1 when the success flag is set and the message equals the status string, 2 when
        // it is set and the message equals the second string, and 3 when it is not set. A set flag
        // with any other message reports nothing but still reaches the listener as a failure.
        if (isSuccess && status.equals(msg)) {
            AdEventReporter.reportStatus(adModel, eventTag, 1);
        } else if (isSuccess && decrypt_string.decrypt(new int[]{56269,165,172,190,146,172,189,189,161,164,168,169}).equals(msg)) {
            AdEventReporter.reportStatus(adModel, eventTag, 2);
        } else if (!isSuccess) {
            AdEventReporter.reportStatus(adModel, eventTag, 3);
        }
        if (statusListener != null) {
            // onSuccess needs the same condition as status 1; every other case calls onFailure
            // with the raw message and the flag, so a listener can tell them apart by isSuccess.
            if (isSuccess && status.equals(msg)) {
                statusListener.onSuccess();
            } else {
                statusListener.onFailure(msg, isSuccess);
            }
        }
    }
    // Retries the request only once
    private void fetchOnce(AdCreative item) {
        if (notStarted.getAndSet(false)) {
            fetchInfo(item);
        }
    }
    public  interface DelayedCallback {
        void onComplete();
    }
    public  interface StatusListener {
        void onSuccess();
        void onFailure(String status, boolean isSuccess);
    }

}
