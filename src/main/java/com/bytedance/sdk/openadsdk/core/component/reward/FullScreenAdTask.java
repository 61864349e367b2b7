package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.bytedance.sdk.openadsdk.model.api.ad.TemplateAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/** A loaded full-screen video ad; showing it opens the full-screen video page. */
public class FullScreenAdTask extends AdData implements TemplateAd {
    public FullScreenAdTask(GlobalConfig.ControlConfig loadParams, AdInfo adInfo, AdSlotConfig slotConfig) {
        super(loadParams, adInfo, slotConfig);
    }

    @Override
    public void show(Activity from) {
        if (from != null) {
            openPage(from, TTFullScreenVideoActivity.class);
        }
    }
}
