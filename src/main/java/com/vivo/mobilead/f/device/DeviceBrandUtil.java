/*
 * Identifies the device maker by comparing the Build manufacturer, brand and display fields
 * against decrypted names, and reads hidden system properties by reflection. getSystemProperty is
 * the shared helper: the two flag checks and isVendorH call it and treat any non-empty result as a
 * sign that the property is set. Each check is a static method that keeps no state, so the checks
 * can be called in any order and any number of times.
 */
package com.vivo.mobilead.f.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * brand utils
 *
 */
public final class DeviceBrandUtil {

    /** 获取 系统属性值 */
    public static String getSystemProperty(String key, String defaultValue) {
        // Starts null so that a failed reflective call falls through to the fallback below.
        String value = null;
        try {
            // Loads the platform's hidden properties class by a decrypted name and calls its
            // two-string getter reflectively, passing the class itself as the receiver, which
            // works because the getter is static and the receiver is ignored.
            final Class<?> systemPropertiesClass = Class.forName( decrypt_string.decrypt(new int[]{45862, 71, 72, 66, 84, 73, 79, 66, 8, 73, 85, 8, 117, 95, 85, 82, 67, 75, 118, 84, 73, 86, 67, 84, 82, 79, 67, 85}));
            value = (String) systemPropertiesClass.getMethod( decrypt_string.decrypt(new int[]{15787, 204, 206, 223})
                                                            , new Class<?>[]{String.class, String.class})
                    .invoke(systemPropertiesClass, new Object[]{key, defaultValue});
        } catch (Throwable e) {
            // Any failure, including a missing class or method, is logged only when debug logging
            // is on and is then treated as no value.
            DebugLogger.log( decrypt_string.decrypt(new int[]{42455, 132, 174, 164, 163, 178, 186, 247, 167, 165, 184, 167, 178, 165, 163, 174, 247, 190, 185, 161, 184, 188, 178, 247, 178, 165, 165, 184, 165, 237, 247}) + e);
            value = null;
        }
        // Makes the return non-null in every case: both a null from the getter and an exception
        // map to the decrypted fallback.
        if (value == null) {
            value =  decrypt_string.decrypt(new int[]{30119});
        }
        return value;
    }

    public static boolean isVendorA() {
        // Matches if either the manufacturer or the brand equals the decrypted name, ignoring
        // case.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{54948, 230, 232, 229, 231, 239, 247, 236, 229, 246, 239}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{54948, 230, 232, 229, 231, 239, 247, 236, 229, 246, 239}));
    }

    /** 检测 A 特定属性 */
    public static boolean hasSystemFlag() {
        // True when the lookup of the decrypted key yields a non-empty string; a missing key gives
        // whatever the default and fallback strings passed through produce.
        return !TextUtils.isEmpty(getSystemProperty( decrypt_string.decrypt(new int[]{2421, 7, 26, 91, 23, 0, 28, 25, 17, 91, 3, 16, 7, 6, 28, 26, 27, 91, 16, 24, 0, 28})
                                                   , decrypt_string.decrypt(new int[]{14988})));
    }

    public static boolean isVendorB() {
        // One name is matched against either the manufacturer or the brand, and a second name is
        // checked against the brand only.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{51333, 205, 208, 196, 210, 192, 204}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{51333, 205, 208, 196, 210, 192, 204}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{5439, 119, 112, 113, 112, 109}));
    }

    public static boolean isVendorC() {
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{16208, 28, 21, 30, 31, 6, 31}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{16208, 28, 21, 30, 31, 6, 31}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{47896, 66, 77, 83}));
    }

    public static boolean isVendorD() {
        // Besides the name match, a decrypted marker found anywhere in the upper-cased build
        // display string also counts.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{63258, 87, 95, 83, 64, 79}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{63258, 87, 95, 83, 64, 79}))
                || Build.DISPLAY.toUpperCase().contains( decrypt_string.decrypt(new int[]{24081, 87, 93, 72, 92, 84}));
    }

    /** 检测 B 特定属性 */
    public static boolean hasSystemPropertyB() {
        // Same probe as hasSystemFlag with a different decrypted key and default; only a non-empty
        // result counts.
        return !TextUtils.isEmpty(getSystemProperty( decrypt_string.decrypt(new int[]{10215, 149, 136, 201, 138, 142, 146, 142, 201, 146, 142, 201, 145, 130, 149, 148, 142, 136, 137, 201, 137, 134, 138, 130})
                                                   , decrypt_string.decrypt(new int[]{19211})));
    }

    public static boolean isVendorE() {
        // Exact case-insensitive match of one name against the manufacturer or the brand.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{53171, 254, 252, 231, 252, 255, 252, 225, 242}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{53171, 254, 252, 231, 252, 255, 252, 225, 242}));
    }

    public static boolean isVendorF() {
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{28945, 95, 68, 83, 88, 80}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{28945, 95, 68, 83, 88, 80}));
    }

    public static boolean isVendorG() {
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{49802, 197, 196, 207, 218, 198, 223, 217}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{49802, 197, 196, 207, 218, 198, 223, 217}));
    }

    public static boolean isVendorH() {
        // Combines three name checks with a property probe, so a device matches either by name or
        // by the decrypted property being set alone.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{49027, 204, 211, 211, 204}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{49027, 204, 211, 211, 204}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{42055, 21, 2, 6, 11, 10, 2}))
                || !TextUtils.isEmpty(getSystemProperty( decrypt_string.decrypt(new int[]{64092, 46, 51, 114, 62, 41, 53, 48, 56, 114, 42, 57, 46, 47, 53, 51, 50, 114, 51, 44, 44, 51, 46, 51, 49})
                                                       , decrypt_string.decrypt(new int[]{1753})));
    }

    public static boolean isVendorI() {
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{55567, 92, 78, 66, 92, 90, 65, 72}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{55567, 92, 78, 66, 92, 90, 65, 72}));
    }

    public static boolean isVendorJ() {
        // The empty check keeps toLowerCase from running on a null or empty manufacturer; unlike
        // the other checks this one ignores the brand.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        } else {
            // Matches a substring anywhere in the lower-cased manufacturer, or a prefix of it,
            // rather than an exact name.
            return Build.MANUFACTURER.toLowerCase().contains( decrypt_string.decrypt(new int[]{41377, 195, 195, 202}))
                    || Build.MANUFACTURER.toLowerCase().startsWith( decrypt_string.decrypt(new int[]{7435, 125, 98, 125, 100}));
        }
    }

    public static boolean isVendorK() {
        // One name is matched against manufacturer or brand, and a second name against the brand
        // only.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{8456, 80, 65, 73, 71, 69, 65}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{8456, 80, 65, 73, 71, 69, 65}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{8107, 249, 238, 239, 230, 226}));
    }

    public static boolean isVendorL() {
        // Exact case-insensitive match on manufacturer or brand, like the single-name checks
        // above.
        return Build.MANUFACTURER.equalsIgnoreCase( decrypt_string.decrypt(new int[]{17080, 249, 235, 237, 235}))
                || Build.BRAND.equalsIgnoreCase( decrypt_string.decrypt(new int[]{17080, 249, 235, 237, 235}));
    }

}
