package com.vivo.mobilead.unified.base.error;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context, for the SDK's dialogs (a dialog's window needs an
 * activity's token).
 */
public class AdRequestContext {

    /** The activity the context is or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity behind the context for a dialog, else the context itself. */
    public static Context getDialogContext(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }

    /** Finishes the activity behind the context (an ad page closes with it). */
    public static void finish(Context context) {
        Activity activity = getActivity(context);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
