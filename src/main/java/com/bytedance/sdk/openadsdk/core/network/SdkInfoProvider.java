/*
 * Answers a ProbeListener's questions about the app, the device and a key-value store. The
 * constructor opens a prefs store through CacheFactory under a fixed key. getProviderString and
 * saveMapToProvider read and write that one store and ignore their Context argument. The remaining
 * methods return fixed or looked-up values: an app id parsed from a decoded string, the SDK
 * version code, the device id from DeviceInfoProvider, a three-entry server list, an app name and
 * a platform string. getLocationAddress returns null.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.cache.ProbeListener;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.Map;

public class SdkInfoProvider implements ProbeListener {

    private Context context;
    /**
     * The single store behind both getProviderString and saveMapToProvider, so values saved
     * through one can be read through the other.
     */
    PrefsApi config;
    String configKey;

    public SdkInfoProvider(Context context) {
        this.context = context;
        configKey = decrypt_string.decrypt(new int[]{14500, 215, 212, 251, 201, 209, 200, 208, 205, 251, 208, 208, 197, 192, 202, 193, 208, 251, 199, 203, 202, 194, 205, 195});
        config = CacheFactory.getPrefs(configKey);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getAppId() {
        // The string is decoded and parsed again on every call; nothing is cached.
        return Integer.parseInt(decrypt_string.decrypt(new int[]{63306, 123, 121, 125, 123}));
    }

    @Override
    public int getVersionCode() {
        return SdkVersion.VERSION_CODE;
    }

    @Override
    public String getDeviceId() {
        return DeviceInfoProvider.getDeviceId();
    }

    @Override
    public String getProviderString(Context context, String key, String defVal) {
        // The context argument is not used; reads always go to the store opened in the
        // constructor.
        return config.getString(key, defVal);
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> parames) {
        if (parames != null) {
            try {
                for (Map.Entry<String, ?> p : parames.entrySet()) {
                    Object value = p.getValue();
                    if (value instanceof Integer) {
                        config.putInt(p.getKey(), (int) value);
                    } else if (value instanceof Long) {
                        config.putLong(p.getKey(), (long) value);
                    } else if (value instanceof Float) {
                        config.putFloat(p.getKey(), (float) value);
                    } else if (value instanceof Boolean) {
                        config.putBoolean(p.getKey(), (boolean) value);
                    } else if (value instanceof String) {
                        config.putString(p.getKey(), (String) value);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String[] getConfigServers() {
        // A new three-element array is built on every call, so callers may change it without
        // touching later results.
        return new String[]{decrypt_string.decrypt(new int[]{17041, 229, 255, 242, 162, 188, 243, 251, 253, 246, 232, 191, 235, 248, 251, 248, 244, 240, 225, 248, 191, 242, 254, 252}), decrypt_string.decrypt(new int[]{59217, 37, 63, 50, 98, 124, 48, 61, 56, 34, 50, 96, 127, 43, 56, 59, 56, 52, 48, 33, 56, 127, 50, 62, 60}), decrypt_string.decrypt(new int[]{9645, 217, 195, 206, 158, 128, 204, 193, 196, 200, 206, 159, 131, 215, 196, 199, 196, 200, 204, 221, 196, 131, 206, 194, 192}),
        };
    }

    @Override
    public String getAppName() {
        return decrypt_string.decrypt(new int[]{53030, 73, 86, 67, 72, 71, 66, 85, 66, 77});
    }

    @Override
    public Address getLocationAddress(Context context) {
        return null;
    }

    @Override
    public String getPlatform() {
        return decrypt_string.decrypt(new int[]{19688, 137, 134, 140, 154, 135, 129, 140});
    }


}
