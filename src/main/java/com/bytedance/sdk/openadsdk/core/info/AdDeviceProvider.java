package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.settings2.AdKey;

import java.util.Locale;

/**
 * The device's key for the key report (DeviceReporter.getConfigInfo): platform, model, Android id
 * and region, read afresh on each call.
 */
public final class AdDeviceProvider {
    private static volatile AdDeviceProvider instance;

    private final Context context;

    private AdDeviceProvider(Context context) {
        this.context = context;
    }

    public static AdDeviceProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDeviceProvider.class) {
                if (instance == null) {
                    instance = new AdDeviceProvider(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Null before the SDK has a context or when the device has no Android id. */
    public AdKey getKey() {
        String id = context == null ? null : DeviceInfoProvider.getDeviceId();
        if (id == null) {
            return null;
        }
        return new AdKey(DeviceInfoProvider.getPlatform(), DeviceInfoProvider.getModel(), id,
                Locale.getDefault().getCountry());
    }
}
