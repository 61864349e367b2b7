package com.ss.android.download.api.model.dialog;

import android.content.DialogInterface;

/** Button and cancel callbacks of a dialog that the host's dialog factory shows. */
public interface DownloadDialogListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
