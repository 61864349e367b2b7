package com.qq.e.comm.plugin.device;

/** The operator class DeviceInfo.getNetworkClass derives from the network operator code. */
public enum NetworkType {
    DEFAULT(0), FIRST(1), SECOND(2), THIRD(3);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
