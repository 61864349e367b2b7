package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * A native ad from a native load: the host lays it out from its material and registers its views
 * with the ad's native view (no feed video is added to the host's container).
 */
public class WebPageAdapter extends AdPresenter {
    WebPageAdapter(Context context, AdInfo adInfo, int templateType, AdSlotConfig slot) {
        super(new NativeExpressAdView(context, adInfo, templateType, slot, false));
    }
}
