package com.bytedance.sdk.openadsdk.report.state;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;

/**
 * Keeps the device's battery state current for the reports, and reports when charging starts or
 * stops.
 */
public final class AppForegroundReporter {
    private AppForegroundReporter() {
    }

    /**
     * The battery state comes from DeviceInfo's receiver: registering it delivers the sticky
     * battery broadcast at once, so the plug type and level are set before the caller reads them.
     */
    public static void refreshBatteryState(Context context) {
        if (context != null) {
            DeviceInfo.registerAudioReceiver(context);
        }
    }

    public static void onChargingChanged(boolean charging) {
        EventReporter2.getInstance().reportKeyValue("charging", String.valueOf(charging));
    }
}
