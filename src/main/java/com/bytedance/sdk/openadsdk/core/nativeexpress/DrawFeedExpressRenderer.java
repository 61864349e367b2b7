package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/** Renders a draw (full-screen, swiped) feed ad's template; it shows and reports as a draw ad. */
public class DrawFeedExpressRenderer extends FeedExpressRenderer {
    public DrawFeedExpressRenderer(Context context, AdInfo adInfo, AdSlotConfig slot) {
        super(context, adInfo, slot, 9);
    }
}
