/*
 * Decides per event key, from the sample rates in the settings, whether an event is kept.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.event.EventFilter;
import com.bytedance.sdk.openadsdk.core.sampling.Sampler;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 上报采样控制门
 */
public class SampleGate {

    /**
     * Keeps the event (true) when there are no rates, the key is empty, the rate is 1 or more or
     * below 0, the key is whitelisted, or the lookup throws. Only a rate in [0, 1) for a key that
     * is not whitelisted reaches Sampler.hit; for example, 0.3 is passed on as 0.3f.
     */
    public static boolean shouldSample(String event, double defaultValue) {
        JSONObject eventSwitch = AppContext.getSettings().getSampleRates();
        if (eventSwitch != null && !TextUtils.isEmpty(event)) {
            try {
                // optDouble falls back to defaultValue when the key is missing, so with the 1.0
                // that EventReporter passes, an unlisted event is always kept.
                double rate = eventSwitch.optDouble(event, defaultValue);
                if (rate >= 1 || rate < 0) {
                    return true;
                }
                // 白名单命中，不做过滤
                if (EventFilter.WHITELIST.contains(event)) {
                    return true;
                }
                return Sampler.hit((float) rate, false);
            } catch (Throwable e) {
                LogUtils.error(decrypt_string.decrypt(new int[]{48164, 87, 69, 73, 84, 72, 65, 4, 80, 76, 86, 75, 83, 69, 70, 72, 65, 30}) + e.getMessage());
            }
        }
        return true;
    }
}
