package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/**
 * Facts about the running SDK client: its version (the 4870 it registers with the service app),
 * whether it was loaded as a plugin, and whether a client has been created yet.
 */
public class ClientInfo {
    static final int SDK_VERSION = 4870;
    private static final ClientInfo INSTANCE = new ClientInfo();
    private volatile boolean ready;

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public int getSdkVersion() {
        return SDK_VERSION;
    }

    /** The version in dotted form, e.g. "4.8.7.0". */
    public String getVersion() {
        String digits = String.valueOf(SDK_VERSION);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public String getVersionName() {
        return getVersion();
    }

    public boolean isDynamic() {
        return Helpers.isDynamicEnv();
    }

    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }
}
