package com.bytedance.sdk.openadsdk.core.action.component.dispatch;

import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

import java.util.Map;

/** Opens the ad's page for a click no one else took. */
public class FallbackDispatcher extends ClickStep {
    @Override
    public boolean execute(Map<String, Object> params) {
        if (adInfo == null) {
            return false;
        }
        return AdClickDispatcher.dispatch(context, adInfo.getTargetUrl(), adInfo, AdUtils2.getTagCode(tag == null ? "" : tag),
                tag, params);
    }
}
