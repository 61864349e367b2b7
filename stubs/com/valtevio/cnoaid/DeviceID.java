// Stand-in for the CN-OAID library's reader (com.valtevio.cnoaid.DeviceID, the renamed
// open-source Android-OAID library, not part of the project). The library reads the OAID from
// the vendor's id service (a system app bound over Binder); no such service exists here, so it
// reports the error the library gives on an unsupported device.
package com.valtevio.cnoaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported on this device"));
    }
}
