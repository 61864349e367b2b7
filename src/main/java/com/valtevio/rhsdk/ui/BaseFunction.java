/*
 * Manages one reusable ProgressDialog per BaseFunction object and builds two variants of an alert
 * dialog with fixed text. showProgressDialog creates or reuses the progress dialog for the
 * top-level activity. hideProgressDialog closes the dialog but keeps the object for reuse, while
 * isShowingHideProgressDialog closes it and drops the reference. Exceptions in the three progress
 * methods are caught and logged as a prefix plus the exception message.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

public class BaseFunction {

    private ProgressDialog loadingActivity = null;
    public BaseFunction baseFunction;

    public void showProgressDialog(Activity activity, String msg) {
        if (activity == null) return;
        try {
            while (activity.getParent() != null) activity = activity.getParent();
            // Later calls reuse the dialog while it belongs to the same activity; a hidden dialog
            // from another activity is replaced, and isShowingHideProgressDialog also clears it.
            if (this.loadingActivity != null && !this.loadingActivity.isShowing()
                    && this.loadingActivity.getOwnerActivity() != activity) this.loadingActivity = null;
            if (this.loadingActivity == null) {
                this.loadingActivity = new ProgressDialog(activity);
                this.loadingActivity.setOwnerActivity(activity);
            }
            // A dialog that is already showing is left untouched, so a second call with a
            // different msg does not change the visible text.
            if (!this.loadingActivity.isShowing()) {
                this.loadingActivity.setIndeterminate(true);
                // Being cancelable lets the back key close the dialog, and the listener set next
                // does nothing, so cancelling only hides it.
                this.loadingActivity.setCancelable(true);
                this.loadingActivity.setMessage(msg);
                this.loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface arg0) {
                    }
                });

                this.loadingActivity.show();
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{4177,21,56,48,61,62,54,113,52,35,35,62,35,107}) + e.getMessage());
        }
    }

    public void hideProgressDialog(Activity activity) {
        try {
            if (this.loadingActivity == null) return;

            if (this.loadingActivity.isShowing()) {
                // The field keeps the closed dialog, so a later showProgressDialog for the same
                // activity reuses this object instead of creating a new one.
                this.loadingActivity.cancel();
                this.loadingActivity.dismiss();
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{41558,18,63,55,58,57,49,118,51,36,36,57,36,108}) + e.getMessage());
        }
    }


    public void isShowingHideProgressDialog() {
        try {
            if (this.loadingActivity == null) return;
            // A dialog that is not showing keeps its reference. Only a visible dialog is dismissed
            // and cleared, which forces the next showProgressDialog to create a new one.
            if (this.loadingActivity.isShowing()) {
                this.loadingActivity.dismiss();
                this.loadingActivity = null;
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{31684,128,173,165,168,171,163,228,161,182,182,171,182,254})+e.getMessage());
        }
    }

    /**
     * The positive and neutral buttons run the caller's listeners, and a null listener just closes
     * the dialog when its button is pressed. Because the dialog is cancelable, the back key also
     * closes it without calling either listener.
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(decrypt_string.decrypt(new int[]{43015,79879,129533,118889,74659}));

        builder.setMessage(decrypt_string.decrypt(new int[]{42198,125677,128442,89050,120678,127998,76558,115007,89050,77143,125659,77143,128347,120703,125654,125900,89033}));

        builder.setCancelable(true);

        builder.setPositiveButton(decrypt_string.decrypt(new int[]{17145,72580,71390,114165,70516,78160,68857,69091}), cancelListener);

        builder.setNeutralButton(decrypt_string.decrypt(new int[]{3471,82818,99342,127619,94110,99342,105871,89205}), neutralListener);

        builder.show();
    }

    /**
     * Uses the same layout of title, message and two buttons as the other overload, but the
     * positive button gets a listener that does nothing, so pressing it only closes the dialog.
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(decrypt_string.decrypt(new int[]{27025,129425,79979,70143,123445}));

        builder.setMessage(decrypt_string.decrypt(new int[]{53905,105642,99325,77213,106785,99769,89417,112504,77213,88848,105628,88848,99100,106808,105617,105867,77198}));

        builder.setCancelable(true);

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{33876,122153,118899,97112,120281,129021,117332,117582}), exitListener);

        builder.setNeutralButton(decrypt_string.decrypt(new int[]{10071,92506,110294,120923,83270,110294,112471,95917}), neutralListener);

        builder.show();
    }
}
