package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 * Starts activities from any context and says whether it worked.
 */
public final class ActivityLauncher {

    public interface LaunchCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    private ActivityLauncher() {
    }

    /**
     * A context that is no Activity starts the intent as a new task. Returns whether the activity
     * was started.
     */
    public static boolean startActivity(Context context, Intent intent, LaunchCallback callback) {
        try {
            if (context == null || intent == null) {
                throw new IllegalArgumentException("context or intent is null");
            }
            if (getActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
            return true;
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(t);
            }
            return false;
        }
    }

    /** The Activity a view is shown in, or null. */
    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
