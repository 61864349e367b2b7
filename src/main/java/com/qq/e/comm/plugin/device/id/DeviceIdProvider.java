package com.qq.e.comm.plugin.device.id;

import android.content.Context;

import com.qq.e.comm.plugin.deviceid.DeviceInfoProvider;
import com.qq.e.comm.plugin.deviceid.IdProvider;

/** The process-wide device id provider (the stored device-info record) and its id. */
public class DeviceIdProvider {

    private static final IdProvider PROVIDER = new DeviceInfoProvider();

    private DeviceIdProvider() {
    }

    public static IdProvider getProvider() {
        return PROVIDER;
    }

    /** The device id; null without privacy consent or a stored record. */
    public static String getDeviceId(Context context) {
        return PROVIDER.getId(context);
    }
}
