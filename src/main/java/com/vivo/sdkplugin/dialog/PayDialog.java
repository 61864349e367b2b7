/*
 * Runs one payment step for AuthVerifier. onCreate reads a type from the params map and shows
 * either a confirmation dialog or a help dialog; any other type finishes the host and reports
 * failure 107. Closing a dialog with cancel() fires a listener that finishes the host, and each
 * exit path makes a single AuthVerifier call, either onVerifyOk or onVerifyFailed with a code. On
 * the confirm path, a pay command goes through SdkController, the returned VivoPayInfo is passed
 * to the proxy client's payV2, and its result code is mapped. Events are sent to PayReporter along
 * the way.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthVerifier;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseUiComponent {

    private BaseDialog dialog;

    public PayDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Passes one extra value to PayReporter.sendEvent, whereas onCreate calls sendEvent directly
     * with an empty extras array.
     */
    public static void reportEvent(Context context, String str, String str2) {
        PayReporter.sendEvent(context, str, str2);
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(decrypt_string.decrypt(new int[]{34554, 187, 143, 142, 146, 159, 148, 142, 147, 153, 212, 187, 143, 142, 146, 159, 148, 142, 147, 153, 190, 147, 155, 150, 149, 157, 187, 153, 142, 147, 140, 147, 142, 131}),
                decrypt_string.decrypt(new int[]{52680, 167, 166, 138, 169, 171, 163, 152, 186, 173, 187, 187, 173, 172}));
        return super.onBackPressed();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String type = this.params.get(decrypt_string.decrypt(new int[]{47432, 60, 49, 56, 45}));
        LOG.d(decrypt_string.decrypt(new int[]{15020, 237, 217, 216, 196, 201, 194, 216, 197, 207, 130, 237, 217, 216, 196, 201, 194, 216, 197, 207, 232, 197, 205, 192, 195, 203, 237, 207, 216, 197, 218, 197, 216, 213}),
                decrypt_string.decrypt(new int[]{28823, 248, 249, 212, 229, 242, 246, 227, 242, 183, 227, 238, 231, 242, 183, 170, 183}) + type);
        // String.valueOf turns a missing value into the text null, so the equals checks below
        // never run on a null receiver and an absent type falls into the failure branch.
        String str2 = String.valueOf(type);
        if (str2.equals(decrypt_string.decrypt(new int[]{18684, 206}))) {
            PayReporter.sendEvent(this.activity, decrypt_string.decrypt(new int[]{61635, 241, 250, 243}), new String[0]);
            this.dialog = new PayConfirmDialog(this.activity);
        } else if (str2.equals(decrypt_string.decrypt(new int[]{2974, 175}))) {
            PayReporter.sendEvent(this.activity, decrypt_string.decrypt(new int[]{45291, 217, 211, 211}), new String[0]);
            this.dialog = new PayHelpDialog(this.activity);
        } else {
            // No dialog is built on this path, so the show block below is skipped; the failure
            // code goes to AuthVerifier after the host is told to finish.
            finish();
            AuthVerifier.getInstance().onVerifyFailed(107);
        }
        if (this.dialog != null) {
            // Only cancel() fires this listener; dismiss() does not. That is why the confirm
            // button dismisses first and cancels only after the payment outcome is known.
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PayDialog.this.finish();
                }
            });
            this.dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[]{44446, 223, 235, 234, 246, 251, 240, 234, 247, 253, 176, 223, 235, 234, 246, 251, 240, 234, 247, 253, 218, 247, 255, 242, 241, 249, 223, 253, 234, 247, 232, 247, 234, 231}),
                decrypt_string.decrypt(new int[]{32898, 237, 236, 208, 231, 241, 246, 227, 240, 246}));
        if (this.dialog != null) {
            // Re-arms PayHelpDialog's single-click guard, so after the user returns from the
            // browser its button works again.
            this.dialog.resetClicked();
        }
        // Checked on every resume, including the first one after onCreate; when this param holds
        // the given value, the host finishes and failure 102 is reported.
        if (TextUtils.equals(this.params.get(decrypt_string.decrypt(new int[]{62934, 162, 175, 166, 179})), decrypt_string.decrypt(new int[]{51036, 109}))) {
            finish();
            AuthVerifier.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    protected int getOrientation() {
        return 1;
    }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            populateContent();
        }

        @Override
        public void onBackPressed() {
            // super cancels the dialog, which is cancelable by default, so PayDialog's listener
            // finishes the host before the event and failure 106 are reported.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), decrypt_string.decrypt(new int[]{33834, 24, 19, 27}), decrypt_string.decrypt(new int[]{932, 150}));
            AuthVerifier.getInstance().onVerifyFailed(106);
        }

        public void populateContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{42331, 75894, 125739, 118335, 125827, 75874, 117603, 116564}));
            setContentHtml(decrypt_string.decrypt(new int[]{50153, 108685, 110033, 106982, 101843, 101681, 85712, 110033, 106982, 81125, 87273, 84584, 85700, 101785, 104423, 106916, 82708, 106938, 105705}));
            setRightButtonText(decrypt_string.decrypt(new int[]{59696, 103419, 113219, 91165, 108352})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), decrypt_string.decrypt(new int[]{34609, 3, 8, 0}), decrypt_string.decrypt(new int[]{56015, 255}));
                    // dismiss rather than cancel: the host must stay alive while the pay command
                    // and payV2 run, and cancel would finish it through the listener.
                    PayConfirmDialog.this.dismiss();
                    PayRequest host = new PayRequest();
                    // Carries AuthVerifier's extra params into the request; the caller's own
                    // package name goes as the last argument of sendPayCommand.
                    host.setExtraParams(AuthVerifier.getInstance().getExtraParams());
                    SdkController.getInstance().sendPayCommand(host, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // A null pay info gives failure 105, then cancel, which finishes the
                            // host; payV2 is never reached.
                            if (vivoPayInfo == null) {
                                AuthVerifier.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // The cast holds because PayDialog builds this dialog with its
                            // Activity; any other Context type would throw ClassCastException
                            // here.
                            Activity appContext = (Activity) PayConfirmDialog.this.getAppContext();
                            LOG.d(decrypt_string.decrypt(new int[]{11914, 203, 255, 254, 226, 239, 228, 254, 227, 233, 164, 203, 255, 254, 226, 239, 228, 254, 227, 233, 206, 227, 235, 230, 229, 237, 203, 233, 254, 227, 252, 227, 254, 243}),
                                    decrypt_string.decrypt(new int[]{39727, 15, 94, 90, 74, 93, 86, 127, 78, 86, 104, 78, 66, 74, 96, 93, 75, 74, 93, 102, 65, 73, 64, 15, 92, 90, 76, 76, 74, 92, 92, 15, 78, 65, 75, 15, 72, 64, 15, 76, 78, 92, 71, 70, 74, 93, 15, 91, 78, 77, 15, 14}));
                            SdkManager.getInstance().getProxyClient().payV2(appContext, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                    // Only code 0 counts as success; any other code is forwarded
                                    // unchanged, so a result of 3 becomes onVerifyFailed(3).
                                    if (code == 0) {
                                        AuthVerifier.getInstance().onVerifyOk();
                                    } else {
                                        AuthVerifier.getInstance().onVerifyFailed(code);
                                    }
                                    // Dialog.cancel still fires the cancel listener after the
                                    // earlier dismiss, so the host finishes only once AuthVerifier
                                    // has been told the outcome.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(decrypt_string.decrypt(new int[]{56520, 102174, 110912})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), decrypt_string.decrypt(new int[]{3460, 182, 189, 181}), decrypt_string.decrypt(new int[]{3265, 240}));
                    // Same outcome as a back press: cancel finishes the host and failure 106 is
                    // reported.
                    PayConfirmDialog.this.cancel();
                    AuthVerifier.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{40231, 102, 82, 83, 79, 66, 73, 83, 78, 68, 9, 102, 82, 83, 79, 66, 73, 83, 78, 68, 99, 78, 70, 75, 72, 64, 102, 68, 83, 78, 81, 78, 83, 94}),
                    decrypt_string.decrypt(new int[]{6725, 2, 36, 40, 32, 7, 48, 60, 1, 44, 36, 41, 42, 34, 101, 54, 45, 42, 50, 101}));
        }
    }

    public static class PayHelpDialog extends BaseDialog {
        public PayHelpDialog(Context context) {
            super(context);
            populateContent();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), decrypt_string.decrypt(new int[]{40266, 120, 115, 123}), decrypt_string.decrypt(new int[]{16331, 249}));
            AuthVerifier.getInstance().onVerifyFailed(101);
        }

        public void populateContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{56047, 100670, 108895, 114527, 108711, 114115}));
            setContentHtml(decrypt_string.decrypt(new int[]{55737, 104097, 101039, 112513, 113590, 104289, 87168, 101158, 88388, 75445, 113257, 101118, 109713, 113550, 104170, 82741}));
            setRightButtonText(decrypt_string.decrypt(new int[]{9049, 83373, 83689})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clicked stays true until PayDialog.onResume calls resetClicked, so rapid
                    // double taps open the browser only once.
                    if (!PayHelpDialog.this.clicked) {
                        PayHelpDialog.this.clicked = true;
                        PayDialog.reportEvent(PayHelpDialog.this.getContext(), decrypt_string.decrypt(new int[]{16041, 155, 145, 144}), decrypt_string.decrypt(new int[]{20299, 123}));
                        // The dialog stays open while the browser is shown; the user still has to
                        // pick the left button or press back to end this step.
                        Helpers.openByBrowser((Activity) PayHelpDialog.this.getAppContext(), decrypt_string.decrypt(new int[]{12960, 200, 212, 212, 208, 211, 154, 143, 143, 212, 207, 208, 201, 195, 142, 214, 201, 214, 207, 142, 195, 207, 205, 142, 195, 206, 143, 202, 207, 201, 206, 212, 143, 244, 240, 147, 146, 197, 205, 147, 199, 194, 211, 201, 194, 201, 144, 143, 201, 206, 196, 197, 216, 142, 200, 212, 205, 204}));
                    }
                }
            });
            setLeftButtonText(decrypt_string.decrypt(new int[]{50820, 103762, 109324})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayHelpDialog.this.getContext(), decrypt_string.decrypt(new int[]{54958, 156, 150, 151}), decrypt_string.decrypt(new int[]{37025, 144}));
                    // Reports failure 101 before cancel, whereas onBackPressed cancels first and
                    // reports after.
                    AuthVerifier.getInstance().onVerifyFailed(101);
                    PayHelpDialog.this.cancel();
                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{34862, 111, 91, 90, 70, 75, 64, 90, 71, 77, 0, 111, 91, 90, 70, 75, 64, 90, 71, 77, 106, 71, 79, 66, 65, 73, 111, 77, 90, 71, 88, 71, 90, 87}),
                    decrypt_string.decrypt(new int[]{33141, 32, 5, 17, 20, 1, 16, 35, 16, 7, 6, 28, 26, 27, 49, 28, 20, 25, 26, 18, 85, 6, 29, 26, 2, 85}));
        }
    }


}
