package com.ss.android.downloadlib.addownload.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** The download prompts that TTDelegateActivity shows: confirm / cancel, and an optional extra (delete) button. */
public class DialogHelper {

    public static class DialogBuilder {
        private final Activity activity;
        private String title;
        private String positiveText;
        private String negativeText;
        private String extraText;
        private boolean cancelable = true;
        private DialogCallback listener;
        private CancelHandle extraListener;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public DialogBuilder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public DialogBuilder setExtraText(String text) {
            this.extraText = text;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setExtraListener(CancelHandle extraListener) {
            this.extraListener = extraListener;
            return this;
        }

        public Dialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
            if (extraText != null) {
                builder.setNeutralButton(extraText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (extraListener != null) {
                            extraListener.delete();
                        }
                    }
                });
            }
            return builder.create();
        }
    }
}
