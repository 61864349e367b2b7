package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Lifecycle events of the media's activities, passed on by the activity tracker to the small
 * card ads shown in them.
 */
public interface AdLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
