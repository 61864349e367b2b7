package com.qq.e.comm.plugin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * A yes/no question on the app's current activity, for the APK download and install steps that
 * run without a page of their own.
 */
public class ConfirmDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shown on the UI thread; null button texts take the system's OK and Cancel. With no activity
     * in front nothing is shown and the listener hears nothing.
     */
    public static void show(final String message, final String confirmText, final String cancelText,
                            final Listener listener) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(confirmText != null ? confirmText : activity.getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.onConfirm();
                                    }
                                })
                        .setNegativeButton(cancelText != null ? cancelText : activity.getString(android.R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.onCancel();
                                    }
                                })
                        .show();
            }
        });
    }
}
