package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.nativeexpress.FeedExpressRenderer;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/** Renders a banner ad's template; it shows and reports as a banner ad. */
public class BannerExpressRenderer extends FeedExpressRenderer {
    public BannerExpressRenderer(Context context, AdInfo adInfo, AdSlotConfig slot) {
        super(context, adInfo, slot, 1);
    }
}
