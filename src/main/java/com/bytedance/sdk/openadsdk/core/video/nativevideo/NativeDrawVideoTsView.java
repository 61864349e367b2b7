package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The video view of a draw (full-screen, swiped) feed ad: its events carry the draw ad type. */
public class NativeDrawVideoTsView extends NativeVideoTsView {
    public NativeDrawVideoTsView(Context context, AdInfo adInfo) {
        super(context, adInfo, false, false, AdUtils2.getAdTypeName(9), false, false);
    }
}
