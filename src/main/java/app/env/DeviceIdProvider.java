/*
 * Looks up two identifiers from a system service and caches each in a static field under the class
 * lock, so concurrent callers share one lookup. Each method gets the service by a decoded name,
 * finds a no-argument declared method by a decoded name on its runtime class, makes it accessible
 * and invokes it. Every return passes through StringSanitizer.sanitize, so a missing value comes
 * back as sanitize's empty-input result rather than null.
 */
package app.env;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class DeviceIdProvider {
    /**
     * Stays null after a failed lookup or a null result, so the next call repeats the reflective
     * lookup.
     */
    static String cachedId = null;
    static String fallbackId;

    public static String getDeviceId(Context context) {
        synchronized (DeviceIdProvider.class) {
            if (DeviceIdProvider.cachedId != null) {
                return StringSanitizer.sanitize(DeviceIdProvider.cachedId);
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{}));
                if (telephonyManager == null) {
                    throw new NullPointerException(decrypt_string.decrypt(new int[]{}));
                }
                // getDeclaredMethod searches only the runtime class itself and not its
                // superclasses; a missing method throws and is caught below.
                Method method = telephonyManager.getClass().getDeclaredMethod(new String(ByteDecoder.decode(decrypt_string.decrypt(new int[]{}))));
                method.setAccessible(true);
                DeviceIdProvider.cachedId = (String) method.invoke(telephonyManager);
            } catch (Throwable throwable) {
                // A failed lookup leaves the value unset
            }
            return StringSanitizer.sanitize(DeviceIdProvider.cachedId);}}

    public static String readFallbackId(Context context) {
        synchronized (DeviceIdProvider.class) {
            if (DeviceIdProvider.fallbackId != null) {
                return StringSanitizer.sanitize(DeviceIdProvider.fallbackId);
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{}));
                if (telephonyManager == null) {
                    throw new NullPointerException(decrypt_string.decrypt(new int[]{}));
                }
                Method method = telephonyManager.getClass().getDeclaredMethod(new String(ByteDecoder.decode(decrypt_string.decrypt(new int[]{}))));
                method.setAccessible(true);
                DeviceIdProvider.fallbackId = (String) method.invoke(telephonyManager);
            } catch (Throwable throwable) {
                // A failed lookup leaves the value unset
            }
            return StringSanitizer.sanitize(DeviceIdProvider.fallbackId);
        }
    }
}
