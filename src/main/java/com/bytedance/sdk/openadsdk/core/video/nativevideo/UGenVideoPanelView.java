package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * The panel over a feed video that its template's controls are laid on. It takes the size of the
 * ad's slot (the host's express size, in dp) once the slot gives one.
 */
public class UGenVideoPanelView extends FrameLayout {
    public UGenVideoPanelView(Context context) {
        super(context);
    }

    public void setAdSlot(AdSlotConfig adSlot) {
        if (adSlot == null || adSlot.getExpressWidth() <= 0 || adSlot.getExpressHeight() <= 0) {
            return;
        }
        int width = ViewUtils.dpToPxInt(getContext(), adSlot.getExpressWidth());
        int height = ViewUtils.dpToPxInt(getContext(), adSlot.getExpressHeight());
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }
}
