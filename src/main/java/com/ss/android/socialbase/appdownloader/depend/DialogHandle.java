package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog built by a {@link DialogBuilder}: shown on demand, asked whether it is on screen.
 */
public interface DialogHandle {
    void show();

    boolean isShowing();
}
