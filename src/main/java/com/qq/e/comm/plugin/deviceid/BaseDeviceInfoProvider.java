package com.qq.e.comm.plugin.deviceid;

/** An id provider that keeps the id it built. */
public abstract class BaseDeviceInfoProvider implements IdProvider {

    protected String cachedId;
}
