/*
 * Adapts the downloader's DialogBuilder interface onto DownloadDialogBuilder. The setters resolve
 * resource ids to strings with the context given to createBuilder and keep the button and cancel
 * listeners. create() bridges DownloadDialogListener callbacks back to those listeners, shows the
 * dialog through the app config and wraps it in a DialogHandle. Title, texts and cancelable must
 * be set before create(), which builds the dialog; the listeners are read only when the user acts.
 */
package com.ss.android.downloadlib.events;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.download.api.model.dialog.DownloadDialogListener;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.socialbase.appdownloader.depend.BaseDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogHandle;

public class DialogFactory extends BaseDialogFactory {
    /**
     * The tag that create() passes to ErrorLogger each time a dialog is built.
     */
    private static String tag = "x";

    @Override
    public DialogBuilder createBuilder(Context context) {
        return new DialogBuilder() {
            // One DownloadDialogBuilder per returned DialogBuilder; every setter writes into it or
            // into the listener fields below.
            private DownloadDialogBuilder builder = new DownloadDialogBuilder(context);
            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnCancelListener cancelListener;

            @Override
            public DialogBuilder setTitle(int resId) {
                // The id is resolved with the createBuilder context, so an id missing from its
                // resources throws Resources.NotFoundException here rather than at show time.
                builder.setTitle(context.getResources().getString(resId));
                return this;
            }

            @Override
            public DialogBuilder setMessage(String message) {
                builder.setMessage(message);
                return this;
            }

            @Override
            public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener positiveListener) {
                builder.setPositiveText(context.getResources().getString(resId));
                this.positiveListener = positiveListener;
                return this;
            }

            @Override
            public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener negativeListener) {
                builder.setNegativeText(context.getResources().getString(resId));
                this.negativeListener = negativeListener;
                return this;
            }

            @Override
            public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
                // Only stored here; a cancel reaches it through onCancel in create(), and only
                // when that callback receives a non-null dialog.
                this.cancelListener = cancelListener;
                return this;
            }

            @Override
            public DialogBuilder setCancelable(boolean cancelable) {
                builder.setCancelable(cancelable);
                return this;
            }

            @Override
            public DialogHandle create() {
                // The listener fields are read when a button is pressed, so a listener set after
                // create() still takes effect. A button with no listener does nothing here.
                builder.setListener(new DownloadDialogListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        if (positiveListener != null) {
                            // Forwards with the standard DialogInterface button constant, so the
                            // caller's which argument tells the buttons apart.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null && dialog != null) {
                            cancelListener.onCancel(dialog);
                        }

                    }
                });
                ErrorLogger.log(tag, decrypt_string.decrypt(new int[]{58663, 64, 66, 83, 115, 79, 66, 74, 66, 67, 102,
                        75, 66, 85, 83, 99, 75, 64, 101, 82, 78, 75, 67, 66, 85}), null);
                // Every dialog from this factory gets type 3, set just before build().
                builder.setDialogType(3);
                // showDialog may return null; the wrapper then stays empty, so show() does nothing
                // and isShowing() is false.
                Dialog dialog = DownloadGlobals.getAppConfig().showDialog(builder.build());

                return new DialogWrapper(dialog);
            }
        };
    }

    /**
     * Thin DialogHandle over the shown Dialog; every call checks for a null dialog first.
     */
    private static class DialogWrapper implements DialogHandle {
        private Dialog dialog;

        /**
         * Constructing the wrapper shows the dialog at once, so create() returns a dialog that is
         * already visible.
         */
        public DialogWrapper(Dialog d) {
            // A null dialog leaves the field null and skips the show, so the handle does nothing.
            if (d != null) {
                this.dialog = d;
                show();
            }
        }

        @Override
        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }
    }
}
