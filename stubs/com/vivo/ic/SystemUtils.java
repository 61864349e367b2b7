// Stand-in for the system facts of vivo's "ic" support library (com.vivo.ic.SystemUtils, not part
// of the project): only whether the device is a vivo phone, read from the build's manufacturer.
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
