package com.bytedance.sdk.openadsdk.core.action.handler;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import java.util.Map;

/** Reports the ad's impression in its slot, once per tracker, when its view is shown. */
public class ImpressionTracker extends ClickStep {
    static final String LABEL_SHOW = "show";

    private String adSlotId;
    private boolean reported;

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    /** True when the impression was reported now (not before, and there is an ad). */
    @Override
    public boolean execute(Map<String, Object> params) {
        if (reported || adInfo == null) {
            return false;
        }
        reported = true;
        AdEventReporter.reportEvent(adInfo, adSlotId, LABEL_SHOW, params);
        return true;
    }
}
