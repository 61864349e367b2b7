// Stand-in for the CN-OAID library's set-up (com.valtevio.cnoaid.DeviceIdentifier, the renamed
// open-source Android-OAID library, not part of the project). Registering keeps the application.
package com.valtevio.cnoaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
