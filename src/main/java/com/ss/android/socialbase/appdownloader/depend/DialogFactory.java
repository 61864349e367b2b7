package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * The host's dialog maker; null from createBuilder means the default dialog is used.
 */
public interface DialogFactory {
    DialogBuilder createBuilder(Context context);
}
