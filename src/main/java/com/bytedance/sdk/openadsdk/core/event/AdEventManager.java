package com.bytedance.sdk.openadsdk.core.event;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows an ad's click out of the app: once an ad has opened another app, the next return to the
 * page that was in front reports how long the user stayed away.
 */
public final class AdEventManager {
    static final String LABEL_RETURN = "open_app_return";
    private static final AdEventManager INSTANCE = new AdEventManager();

    private AdEventManager() {
    }

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records that the ad opened another app. confirmed tells whether the user confirmed the jump
     * first. Without an activity in front (nothing to come back to) only the open is logged.
     */
    public void recordOpen(final AdInfo adInfo, final String tag, final boolean confirmed) {
        if (adInfo == null) {
            return;
        }
        ActivityLifecycleTracker tracker = AdSdkManager.getInstance().getLifecycleTracker();
        Activity top = tracker == null ? null : tracker.getTopActivity();
        if (top == null) {
            LogUtils.d("AdEventManager", "no page to return to: " + tag);
            return;
        }
        final long openedAt = SystemClock.elapsedRealtime();
        tracker.addCallback(top, new Runnable() {
            @Override
            public void run() {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("duration", SystemClock.elapsedRealtime() - openedAt);
                    extra.put("confirmed", confirmed ? 1 : 0);
                } catch (JSONException ignored) {
                }
                AdEventReporter.reportEvent(adInfo, tag, LABEL_RETURN, extra);
            }
        });
    }
}
