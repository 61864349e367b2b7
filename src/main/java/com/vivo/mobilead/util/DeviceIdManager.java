package com.vivo.mobilead.util;

import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The device id an ad request sends. Every ad type sends the OAID (null while unknown).
 */
public class DeviceIdManager {
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceIdByType(int adType) {
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        helper.setAppContext(VivoAdHelper.from().getContext());
        return helper.getOaid();
    }
}
