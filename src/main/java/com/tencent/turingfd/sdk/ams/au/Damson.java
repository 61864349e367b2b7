package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The host's settings for the module.
public class Damson {
    public Context context;
    public Policy policy;
    public boolean autoInit;
    public boolean alwaysRefresh;
    public boolean reportFlag;
    public boolean fullReport;
    public boolean drmEnabled;
    public boolean extendedInfoEnabled;
    public long timeoutMs;
    public String channel;
    public String oaid;
    public String appName;
    public String appVersion;
    public String buildTag;
    public String versionInfo;
    // Extra package names, comma separated.
    public String packageSource;
    public Map<Integer, String> customParams = new HashMap<>();
    public ITuringDeviceInfoProvider deviceInfoProvider;
    public ITuringIoTFeatureMap ioTFeatureMap;

    public Context getContext() {
        return context;
    }

    public Policy getPolicy() {
        return policy;
    }

    /** The host's answer to whether the module may collect and request now. */
    public interface Policy {
        boolean isEnabled();
    }
}
