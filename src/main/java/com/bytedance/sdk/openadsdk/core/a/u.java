package com.bytedance.sdk.openadsdk.core.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows whether the app is in front: it counts the started activities and tells its one
 * listener when the last one stops (the app went to the background) and when one starts again.
 */
public class u implements Application.ActivityLifecycleCallbacks {

    /** u: the app went to the background; f: it came back to the front. */
    public interface f {
        void u();

        void f();
    }

    private volatile f listener;
    private int started;

    /** Follows the app's activities from now on (nothing when the context is not the app's). */
    public u(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    /** The listener to tell (null: none). */
    public void f(f listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        f current = listener;
        if (started == 1 && current != null) {
            current.f();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        f current = listener;
        if (started == 0 && current != null) {
            current.u();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
