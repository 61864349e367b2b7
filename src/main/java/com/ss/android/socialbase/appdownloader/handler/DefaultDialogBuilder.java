package com.ss.android.socialbase.appdownloader.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogHandle;

/**
 * The dialog builder used when the host gives none: a platform AlertDialog.
 */
public class DefaultDialogBuilder implements DialogBuilder {
    private final AlertDialog.Builder builder;

    public DefaultDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    @Override
    public DialogBuilder setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public DialogHandle create() {
        final AlertDialog dialog = builder.create();
        return new DialogHandle() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }
        };
    }
}
