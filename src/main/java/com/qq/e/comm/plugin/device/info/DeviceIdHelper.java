package com.qq.e.comm.plugin.device.info;

import android.content.Context;

import com.qq.ads.comm.plugin.util.DeviceUtil;

/** The device's Android id for requests and reports, as far as the privacy settings allow. */
public class DeviceIdHelper {

    private static final DeviceIdHelper INSTANCE = new DeviceIdHelper();

    private DeviceIdHelper() {
    }

    public static DeviceIdHelper getInstance() {
        return INSTANCE;
    }

    /** The request field the id goes under; a server protocol name not known here, so null (left out). */
    public static String getKey() {
        return null;
    }

    public String getDeviceId(Context context) {
        return DeviceUtil.getAndroidId();
    }
}
