package app.env;

import android.content.Context;

/**
 * First step of TokenManager.initSdk: starts the SDK's own samplers with the application context.
 * The second argument (the caller's start option) has no use without the native library.
 */
final class SdkInitializer {

    static void init(Context context, String option) {
        BatteryMonitor.getInstance(context).recordBatteryLevel();
    }
}
