package com.bytedance.sdk.openadsdk.core.a;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;

/**
 * The app's activity tracker, which also tells its one listener when the last started activity
 * stops (the app went to the background) and when one starts again.
 */
public class ForegroundTracker extends ActivityLifecycleTracker {

    /** onBackground: the app went to the background; onForeground: it came back to the front. */
    public interface Listener {
        void onBackground();

        void onForeground();
    }

    private volatile Listener listener;

    /** The listener to tell (null: none). */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasInBackground = isInBackground();
        super.onActivityStarted(activity);
        Listener current = listener;
        if (wasInBackground && current != null) {
            current.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        Listener current = listener;
        if (isInBackground() && current != null) {
            current.onBackground();
        }
    }
}
