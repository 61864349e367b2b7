package com.ss.android.download.api.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.model.dialog.DownloadDialogListener;

/** A download dialog as built by DownloadDialogBuilder: what the host's dialog factory shows. */
public class DownloadDialogModel {
    public final Context context;
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final boolean cancelable;
    public final Drawable icon;
    public final DownloadDialogListener listener;
    public final int dialogType;

    public DownloadDialogModel(Context context, String title, String message, String positiveText, String negativeText,
                               boolean cancelable, Drawable icon, DownloadDialogListener listener, int dialogType) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
        this.icon = icon;
        this.listener = listener;
        this.dialogType = dialogType;
    }
}
