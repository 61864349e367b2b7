package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/** What happens when a splash ad kept for a slot turns out to have been shown already. */
public final class RepeatShowHandler {
    private RepeatShowHandler() {
    }

    /** The slot's kept ad is not shown again: it is dropped, and the repeat is reported. */
    public static void handle(Context context, AdSlotConfig slot) {
        String slotId = slot == null ? null : slot.getCodeId();
        SplashMaterialManager.getInstance().remove(slotId);
        AdEventReporter.report(null, null, "splash_ad", "repeat_show", null);
    }
}
