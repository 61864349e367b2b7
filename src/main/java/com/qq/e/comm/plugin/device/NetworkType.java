package com.qq.e.comm.plugin.device;

/** The operator class DeviceInfo.getNetworkClass derives from the network operator code. */
public enum NetworkType {
    DEFAULT, FIRST, SECOND, THIRD
}
