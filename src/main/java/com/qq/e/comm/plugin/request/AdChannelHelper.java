package com.qq.e.comm.plugin.request;

import android.util.Pair;

/** The ad exchange channel and version a host SDK version is served through. */
public class AdChannelHelper {

    private static final AdChannelHelper INSTANCE = new AdChannelHelper();

    private AdChannelHelper() {
    }

    public static AdChannelHelper getInstance() {
        return INSTANCE;
    }

    /** (channel, version) for the SDK version; null as no exchange channel is configured. */
    public Pair<Object, Object> getChannelInfo(int sdkVersion) {
        return null;
    }
}
