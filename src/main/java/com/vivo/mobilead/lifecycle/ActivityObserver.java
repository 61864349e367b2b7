package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the activity events the tracker forwards, and onAppBackground when the last started
 * activity stops. Every method does nothing unless overridden.
 */
public abstract class ActivityObserver {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onAppBackground() {
    }
}
