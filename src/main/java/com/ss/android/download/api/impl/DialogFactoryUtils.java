package com.ss.android.download.api.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadDialogModel;

/** The dialog factory used when the host sets none: plain toasts and an AlertDialog. */
public class DialogFactoryUtils implements DialogFactory {

    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Dialog showDialog(final DownloadDialogModel model) {
        if (model == null || model.context == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(model.context)
                .setTitle(model.title)
                .setMessage(model.message)
                .setIcon(model.icon)
                .setCancelable(model.cancelable)
                .setPositiveButton(model.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (model.listener != null) {
                            model.listener.onPositiveClick(d);
                        }
                    }
                })
                .setNegativeButton(model.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (model.listener != null) {
                            model.listener.onNegativeClick(d);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (model.listener != null) {
                            model.listener.onCancel(d);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
