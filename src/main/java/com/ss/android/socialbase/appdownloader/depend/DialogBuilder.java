package com.ss.android.socialbase.appdownloader.depend;

import android.content.DialogInterface;

/**
 * Builds the downloader's confirmation dialogs (delete task, unknown sources). Setters chain;
 * create() gives the dialog.
 */
public interface DialogBuilder {
    DialogBuilder setTitle(int resId);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogBuilder setCancelable(boolean cancelable);

    DialogHandle create();
}
