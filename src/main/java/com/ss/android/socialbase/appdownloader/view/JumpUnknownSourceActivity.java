/*
 * Shows a dialog over a transparent activity about installing from unknown sources for one
 * download, then starts a settings or install intent and reports the choice. The activity
 * registers itself with the retry manager on create and on each new intent. onResume reads the
 * target intent, the download id and a JSON string of extras; without valid extras it finishes at
 * once. showUnknownSourceDialog builds the dialog once, using a message from the extras or else
 * from a resource, and each button or cancel path starts the target intent and reports an event
 * before finishing.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.UnknownSourceRetryManager;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DialogHandle;
import com.ss.android.socialbase.appdownloader.handler.DefaultDialogBuilder;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {
    /**
     * Download id from the intent, -1 when absent; passed unchanged to every helper and report
     * call.
     */
    private int downloadId;
    /**
     * Parsed extras; it is both the source of the dialog message and the payload of every report.
     */
    private JSONObject extrasJson;

    private DialogHandle dialog;
    private Intent intent;
    /**
     * Intent to launch when the user acts; may be null, which the negative and cancel paths check.
     */
    private Intent unknownSourceIntent;

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Keeps the retry manager pointed at this instance whenever it is reused with a new
        // intent.
        UnknownSourceRetryManager.getInstance().setActivity(this);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideWindow();
        UnknownSourceRetryManager.getInstance().setActivity(this);
    }

    // Makes the activity window fully transparent so only the dialog is visible.
    private void hideWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.0f;
        window.setAttributes(attributes);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        this.intent = intent;
        if (intent != null) {
            // Values are refreshed on every resume from the latest intent.
            this.unknownSourceIntent = (Intent) intent.getParcelableExtra(decrypt_string.decrypt(new int[]{51065, 16, 23, 13, 28, 23, 13}));
            this.downloadId = this.intent.getIntExtra(decrypt_string.decrypt(new int[]{59697, 88, 85}), -1);
            try {
                // A missing or malformed JSON string throws and is caught here, leaving extrasJson
                // as it was.
                this.extrasJson = new JSONObject(this.intent.getStringExtra(decrypt_string.decrypt(new int[]{45462, 245, 249, 248, 240, 255, 241})));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without extras no dialog is built; the activity is closed through the helper instead of
        // finish.
        if (this.extrasJson == null) {
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        showUnknownSourceDialog();
        DialogHandle dialogHandle = this.dialog;
        // A showing dialog is left as is; a null one means building failed, so the activity ends.
        if (dialogHandle != null && !dialogHandle.isShowing()) {
            this.dialog.show();
        } else if (this.dialog == null) {
            finish();
        }
    }

    private void showUnknownSourceDialog() {
        DialogBuilder defaultDialogBuilder;
        // Guards against building a second dialog on later resumes.
        if (this.dialog != null || this.intent == null) {
            return;
        }
        try {
            DialogFactory dialogFactoryInterceptor = AppConfig.getInstance().getInterceptor();
            if (dialogFactoryInterceptor != null) {
                defaultDialogBuilder = dialogFactoryInterceptor.createBuilder(this);
            } else {
                defaultDialogBuilder = null;
            }
            if (defaultDialogBuilder == null) {
                defaultDialogBuilder = new DefaultDialogBuilder(this);
            }
            int titleId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{20994, 118, 118, 93, 99, 114, 114, 102, 109, 117, 108, 110, 109, 99, 102, 103, 112, 93, 118, 107, 114}));
            int positiveButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{7685, 113, 113, 90, 100, 117, 117, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 90, 105, 100, 103, 96, 105, 90, 106, 110}));
            int negativeButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{17074, 198, 198, 237, 211, 194, 194, 214, 221, 197, 220, 222, 221, 211, 214, 215, 192, 237, 222, 211, 208, 215, 222, 237, 209, 211, 220, 209, 215, 222}));
            String messageKey = decrypt_string.decrypt(new int[]{20957, 183, 168, 176, 173, 130, 168, 179, 182, 179, 178, 170, 179, 130, 174, 178, 168, 175, 190, 184, 130, 169, 180, 173, 174});
            // A message supplied in the extras wins; only an empty one falls back to the resource
            // string.
            String message = this.extrasJson.optString(messageKey);
            if (TextUtils.isEmpty(message)) {
                messageKey = decrypt_string.decrypt(new int[]{54306, 86, 86, 125, 67, 82, 82, 70, 77, 85, 76, 78, 77, 67, 70, 71, 80, 125, 72, 87, 79, 82, 125, 87, 76, 73, 76, 77, 85, 76, 125, 81, 77, 87, 80, 65, 71, 125, 86, 75, 82, 81});
                message = getString(ResourceLookup.findResourceIdWithContext(this, messageKey));
            }
            defaultDialogBuilder.setTitle(titleId).setMessage(message).setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    // If the install guide does not start, the target intent is launched directly;
                    // if it does start, a retry event is reported instead.
                    if (!UnknownSourceHelper.startInstallGuide(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extrasJson)) {
                        UnknownSourceHelper.startActivityWithFlag(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                    } else {
                        UnknownSourceHelper.reportRetryEvent(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extrasJson);
                    }
                    // The install event is reported on both branches of the positive button.
                    UnknownSourceHelper.reportInstallEvent(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extrasJson);
                    JumpUnknownSourceActivity.this.finish();
                }
            }).setNegativeButton(negativeButtonId, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Negative and cancel paths behave the same: launch the target intent if there
                    // is one, then report the settings event.
                    if (JumpUnknownSourceActivity.this.unknownSourceIntent != null) {
                        UnknownSourceHelper.startActivityWithFlag(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                    }
                    UnknownSourceHelper.reportSettingsEvent(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extrasJson);
                    JumpUnknownSourceActivity.this.finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    if (JumpUnknownSourceActivity.this.unknownSourceIntent != null) {
                        UnknownSourceHelper.startActivityWithFlag(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                    }
                    UnknownSourceHelper.reportSettingsEvent(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extrasJson);
                    JumpUnknownSourceActivity.this.finish();
                }
            }).setCancelable(false);
            this.dialog = defaultDialogBuilder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
