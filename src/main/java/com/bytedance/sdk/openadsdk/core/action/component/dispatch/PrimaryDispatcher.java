package com.bytedance.sdk.openadsdk.core.action.component.dispatch;

import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Map;

/** Hands a click the live room took on to the ad's click handler (its app or download). */
public class PrimaryDispatcher extends ClickStep {
    @Override
    public boolean execute(Map<String, Object> params) {
        if (adInfo == null || context == null) {
            return false;
        }
        ControllerFactory.create(context, adInfo, tag).setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
        return true;
    }
}
