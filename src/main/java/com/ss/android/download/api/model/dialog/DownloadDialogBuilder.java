package com.ss.android.download.api.model.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.model.DownloadDialogModel;

/** Collects what a download dialog shows; build() hands it to the host's dialog factory as a model. */
public class DownloadDialogBuilder {
    final Context context;
    String title;
    String message;
    String positiveText;
    String negativeText;
    boolean cancelable = true;
    Drawable icon;
    DownloadDialogListener listener;
    int dialogType;

    public DownloadDialogBuilder(Context context) {
        this.context = context;
    }

    public DownloadDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadDialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public DownloadDialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public DownloadDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DownloadDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public DownloadDialogBuilder setListener(DownloadDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadDialogBuilder setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public DownloadDialogModel build() {
        return new DownloadDialogModel(context, title, message, positiveText, negativeText, cancelable, icon, listener, dialogType);
    }
}
