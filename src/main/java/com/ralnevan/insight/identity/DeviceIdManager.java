/*
 * Supplies one device identifier string per process, resolving it once and reusing it. getDeviceId
 * checks a cached string under the class lock and, while that string is empty, constructs an
 * instance only to run the constructor's one-time setup. The constructor fills a shared static
 * UUID in this order: a value already held by DeviceIdStore, else a name-based UUID from a secure
 * setting, else a random UUID, then writes the result back to the store.
 */
package com.ralnevan.insight.identity;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.DeviceIdStore;
import com.common.decrypt_string;

import java.util.UUID;

public class DeviceIdManager {
    /**
     * Volatile so the constructor's first null check can run outside the lock; the second check
     * inside the lock stops two threads both deriving a UUID.
     */
    private static volatile UUID deviceUuid;
    private static String cachedDeviceId = "";

    private DeviceIdManager(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdManager.class) {
                if (deviceUuid == null) {
                    String cachedId = DeviceIdStore.getInstance().getDeviceId(null);
                    if (null != cachedId) {
                        DeviceIdManager.deviceUuid = UUID.fromString(cachedId);
                    } else {
                        String androidId = null;
                        try {
                            ContentResolver contentResolver = context.getContentResolver();
                            // Any failure while reading the setting is swallowed and leaves
                            // androidId null, which selects the random UUID below.
                            String settingName = decrypt_string.decrypt(new int[]{12416, 225, 238, 228, 242, 239, 233, 228, 223, 233, 228});
                            androidId = Settings.Secure.getString(contentResolver, settingName);
                        } catch (Throwable e) {
                        }
                        // Derive a stable UUID from the secure setting, or fall back to a random one
                        try {
                            if (androidId != null) {
                                // nameUUIDFromBytes gives the same UUID for the same bytes, so the
                                // id stays the same while the setting is unchanged.
                                DeviceIdManager.deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(decrypt_string.decrypt(new int[]{6362, 175, 174, 188, 226})));
                            } else {
                                DeviceIdManager.deviceUuid = UUID.randomUUID();
                            }
                        } catch (Throwable e) {
                        }
                        try {
                            // If both attempts above failed, deviceUuid is still null, toString
                            // throws, and the catch skips persisting.
                            DeviceIdStore.getInstance().setDeviceId(DeviceIdManager.deviceUuid.toString());
                        } catch (Throwable th) {
                        }
                    }
                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId;
        synchronized (DeviceIdManager.class) {
            // An empty string means not yet resolved, so each call retries until a UUID is
            // obtained.
            if (TextUtils.isEmpty(cachedDeviceId)) {
                UUID deviceUuid = new DeviceIdManager(context).getDeviceUuid();
                if (deviceUuid != null) {
                    cachedDeviceId = deviceUuid.toString();
                }
            }
            deviceId = cachedDeviceId;
        }
        return deviceId;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }
}
