package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What the host guard of one session asks of the app: identity, the config servers, the location
 * to report, and a store that all processes share for the fetched config.
 */
public interface ProbeListener {
    Context getContext();

    int getAppId();

    int getVersionCode();

    String getDeviceId();

    String getProviderString(Context context, String key, String defVal);

    void saveMapToProvider(Context context, Map<String, ?> parames);

    String[] getConfigServers();

    String getAppName();

    Address getLocationAddress(Context context);

    String getPlatform();
}
