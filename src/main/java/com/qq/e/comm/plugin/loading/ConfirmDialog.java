/*
 * Wraps a non-cancelable AlertDialog, built once in the constructor, that asks the user to confirm
 * and reports each step to a ConfirmListener. showSafely moves to the UI thread, closes any
 * showing instance, then shows the dialog unless the activity is finishing. The show listener
 * sends onShown(true), and failures send onShown(false). Either button, or a cancel, sets
 * confirmed and calls onConfirm or onCancel, and the dismissal that follows passes confirmed to
 * onDismissed.
 */
package com.qq.e.comm.plugin.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * Modal yes/no prompt that reports every outcome through ConfirmListener. callback must not be null,
 * since every path calls it without a check.
 */
public class ConfirmDialog {

    private Activity activity;

    private String message;

    private ConfirmListener callback;

    private AlertDialog dialog;

    /**
     * Every choice path sets this and nothing clears it, so onDismissed gets false only if the
     * dialog closes before any choice, for example through dismissDialog.
     */
    private boolean confirmed = false;

    public ConfirmDialog(Activity activity, String message, ConfirmListener callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;

        buildDialog();
    }

    private void buildDialog() {
        // With theme 0 below Lollipop, the builder uses the platform's default alert dialog theme.
        int theme = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            theme = android.R.style.Theme_Material_Light_Dialog_Alert;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);

        // A null or empty message is replaced by a decoded default, and the result fills the
        // decoded format string.
        String m = TextUtils.isEmpty(message) ? decrypt_string.decrypt(new int[]{29343, 222, 207, 207}) : message;

        builder.setMessage(String.format(decrypt_string.decrypt(new int[]{43583, 129138, 128447, 100899, 26, 76, 100898, 124089, 74716, 117963, 127781}), m))
                .setCancelable(false)
                .setPositiveButton(decrypt_string.decrypt(new int[]{57047, 101530, 98647}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed = true;
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(decrypt_string.decrypt(new int[]{30117, 75379, 71725}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        confirmed = true;
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmed = true;
                        callback.onCancel();
                    }
                });

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismissed(confirmed);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                callback.onShown(true);
            }
        });
    }

    /**
     * Closing fires the dismiss listener, so a showing dialog reports onDismissed(confirmed) from
     * here.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showSafely() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any showing instance is closed first, so its onDismissed arrives before the
                    // new onShown.
                    dismissDialog();

                    // Nothing is shown for a finishing activity. That and exceptions from show
                    // are reported through onShown(false).
                    if (dialog != null && !activity.isFinishing()) {
                        dialog.show();
                    } else {
                        callback.onShown(false);
                    }
                } catch (Exception e) {
                    callback.onShown(false);
                }
            }
        });
    }
}
