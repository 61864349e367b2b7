package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Whether a context can still show UI: a non-null context that is not a finishing or destroyed
 * activity. post shows UI on the main thread only while its context is valid.
 */
public class ActivityValidator {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Runs callback.show() on the main thread (at once when called there) if the context is still
     * valid at that moment; otherwise nothing is shown.
     */
    public static void post(final ShowCallback callback, final Context context) {
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (isValid(context)) {
                    callback.show();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
