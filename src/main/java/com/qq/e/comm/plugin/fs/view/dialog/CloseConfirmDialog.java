package com.qq.e.comm.plugin.fs.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/**
 * The "close now?" question of a full-screen page: the message, a button that keeps the page
 * (content) and one that closes it (okLabel). Any dismissal is told to the listener.
 */
public class CloseConfirmDialog {

    public interface Listener {
        void onDismiss();

        void onClose();
    }

    private AlertDialog dialog;

    /** The page's activity; showConfirm is handed it again. */
    public CloseConfirmDialog(Activity activity) {
    }

    public void showConfirm(Activity host, AdRecord ad, AdStrategy strategy, String msg, String content, String okLabel,
                            final Listener listener) {
        dialog = new AlertDialog.Builder(host)
                .setMessage(msg)
                .setNegativeButton(content, null)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClose();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onDismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
