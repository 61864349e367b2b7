package com.qq.e.comm.plugin.device;

/**
 * The kind of network the device is on (NetworkUtils.getNetworkType): id as reported, flag as a
 * bit for the per-network allow masks of the settings.
 */
public enum AdDescriptor {
    UNKNOWN(0, 0, "unknown"),
    WIFI(1, 1, "wifi"),
    NET_2G(2, 2, "2g"),
    NET_3G(3, 4, "3g"),
    NET_4G(4, 8, "4g");

    private final int id;
    private final int flag;
    private final String description;

    AdDescriptor(int id, int flag, String description) {
        this.id = id;
        this.flag = flag;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public String getDescription() {
        return description;
    }
}
