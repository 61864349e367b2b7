/*
 * Shows a consent dialog chosen by a launch parameter and passes its outcome back to the hosting
 * activity controller. setupContent reads the parameter and builds a PrivacyDialog only for two
 * accepted values; for any other value it cancels at once. In both cases it fills a report map
 * with base parameters. The dialog is made non-cancellable, so back presses do not reach
 * onCancelled. onRestart shows the same dialog again, and the dialog's right button opens a page
 * in the browser and fills its own report map.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseActivityController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialogController extends BaseActivityController {

    /**
     * Null until setupContent accepts the type, and it stays null when the type is rejected, so
     * the show in setupContent and the reshow in onRestart then do nothing.
     */
    private BaseDialog dialog;

    public PrivacyDialogController(Activity activity, Map<String, String> params) {
        super(activity, params);
    }



    @Override
    protected void setupContent() {
        super.setupContent();

        // The type comes from the params map given to the constructor and is null if the key is
        // absent.
        String type = params.get(decrypt_string.decrypt(new int[]{48695,67,78,71,82}));

        LOG.d(decrypt_string.decrypt(new int[]{39575,194,231,240,229,246,243,242,193,242,229,228,254,248,249,214,244,227,254,225,254,227,238}), decrypt_string.decrypt(new int[]{40060,19,18,63,14,25,29,8,25,92,8,5,12,25,92,65,92}) + type);
        // Report entries for this display; the type entry is added only when one of the two
        // accepted values matches.
        HashMap<String, String> jsonObject = new HashMap<>();
        jsonObject.put(decrypt_string.decrypt(new int[]{6254,5,11,23}), decrypt_string.decrypt(new int[]{21182,140,134,134}));
        // String.valueOf turns a missing type into the text "null", so the equals calls below
        // cannot throw on it.
        String typeValue = String.valueOf(type);
        String firstType = decrypt_string.decrypt(new int[]{1832,26});
        String typeKey = decrypt_string.decrypt(new int[]{57000,216,199,216,247,220,209,216,205});
        // Both accepted values lead to the same non-cancellable dialog; only the recorded type
        // entry differs.
        if (typeValue.equals(firstType)) {
            dialog = new PrivacyDialog(activity, type);
            dialog.setCancelable(false);
            jsonObject.put(typeKey, firstType);
        } else {
            String secondType = decrypt_string.decrypt(new int[]{32386,179});
            if (typeValue.equals(secondType)) {
                dialog = new PrivacyDialog(activity, type);
                dialog.setCancelable(false);
                jsonObject.put(typeKey, secondType);
            } else {
                // Any other value ends the flow through onCancelled without creating a dialog; the
                // base parameters are still filled below.
                onCancelled();
            }
        }

        PayReporter.fillBaseParams(jsonObject, activity);


        // The listener is attached before show, so a cancel while the dialog is visible reaches
        // onCancelled. With setCancelable(false), back presses and outside touches do not trigger
        // it.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelled();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean canCancel() {
        // Reports the controller as cancellable even though the dialog itself refuses user
        // cancellation.
        return true;
    }

    @Override
    protected int getChannel() {
        return 1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LOG.d(decrypt_string.decrypt(new int[]{2746,239,202,221,200,219,222,223,236,223,200,201,211,213,212,251,217,206,211,204,211,206,195}), decrypt_string.decrypt(new int[]{22775,152,153,165,146,132,131,150,133,131}));
        // Reuses the dialog built in setupContent; resetClicked is called before each reshow when
        // the activity restarts.
        if (dialog != null) {
            dialog.resetClicked();
            dialog.show();
        }
    }

    public static class PrivacyDialog extends BaseDialog {

        private String type;

        /**
         * Builds its content in the constructor, so the caller can set cancellability and show it
         * right away; type is kept only for the click report.
         */
        public PrivacyDialog(Context context,String type) {
            super(context);
            this.type = type;
            setupContent();
        }

        @Override
        public void setupContentView() {
            // A transparent window background leaves only the ContentView's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ContentView contentView = new ContentView(context, ContentView.ViewStyle.DIALOG);
            setContentView(contentView);
            // Kept in the inherited contentView field as well as set as the window content.
            this.contentView = contentView;
        }

        public void setupContent() {

            setTitleHtml(decrypt_string.decrypt(new int[]{37752,14,17,14,23,116977,115216,128117,115161,127146,122254,114751,126431,127144,66282}));
            setContentHtml(decrypt_string.decrypt(new int[]{49894,103430,108438,106888,104815,103310,101691,106562,81386,87526,102817,113729,106804,101392,82709,108006,108374,110766,107978,106667,102665,113665,113675,101785,112590,236}));


            // The right button is the only action wired here; its listener opens a page in the
            // browser and then fills a report map.
            setRightButtonText(decrypt_string.decrypt(new int[]{34786,130345,119953,123158,123474})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated clicks
                    if (clicked) {
                        return;
                    }
                    // Set before opening the browser, so a repeated tap returns early; onRestart
                    // calls resetClicked before showing the dialog again.
                    clicked = true;
                    Helpers.openByBrowser(getAppContext(), decrypt_string.decrypt(new int[]{46801,185,165,165,161,162,235,254,254,171,185,176,191,255,167,184,167,190,255,178,190,188,255,178,191,254,182,176,188,180,176,178,165,184,167,184,165,168,254,166,186,227,228,225,231,225,231,225,226,229,227,224,181,231,226,238,247,178,164,162,165,190,188,252,167,180,163,162,184,190,191,236,189,184,189,184,165,185}));
                    HashMap<String, String> jsonObject = new HashMap<>();
                    jsonObject.put(decrypt_string.decrypt(new int[]{57886,117,123,103}), decrypt_string.decrypt(new int[]{40171,217,211,210}));
                    // The report records one of two fixed values: the first when type equals it,
                    // and the second for every other type, including null.
                    if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{58150,23}))) {
                        jsonObject.put(decrypt_string.decrypt(new int[]{14877,109,114,109,66,105,100,109,120}), decrypt_string.decrypt(new int[]{58150,23}));
                    } else {
                        jsonObject.put(decrypt_string.decrypt(new int[]{14877,109,114,109,66,105,100,109,120}), decrypt_string.decrypt(new int[]{31169,243}));
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{60832,194,213,212,212,207,206,255,206,193,205,197}), decrypt_string.decrypt(new int[]{58150,23}));
                    // Base parameters come from the dialog's context rather than the activity used
                    // in setupContent.
                    PayReporter.fillBaseParams(jsonObject, context);

                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{40500,97,68,83,70,85,80,81,98,81,70,71,93,91,90,117,87,64,93,66,93,64,77}), decrypt_string.decrypt(new int[]{22941,200,237,249,252,233,248,203,248,239,238,244,242,243,217,244,252,241,242,250,189,238,245,242,234,189}));
        }

    }


}
