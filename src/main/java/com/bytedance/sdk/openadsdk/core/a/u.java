package com.bytedance.sdk.openadsdk.core.a;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;

/**
 * The app's activity tracker, which also tells its one listener when the last started activity
 * stops (the app went to the background) and when one starts again.
 */
public class u extends ActivityLifecycleTracker {

    /** u: the app went to the background; f: it came back to the front. */
    public interface f {
        void u();

        void f();
    }

    private volatile f listener;

    /** The listener to tell (null: none). */
    public void f(f listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasInBackground = isInBackground();
        super.onActivityStarted(activity);
        f current = listener;
        if (wasInBackground && current != null) {
            current.f();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        f current = listener;
        if (isInBackground() && current != null) {
            current.u();
        }
    }
}
