/*
 * Shows a RewardDialog whose icon, colour, message, button labels and content view depend on the
 * ad's dialog type and audio mode, and records a text line that buildJson returns unchanged. show
 * configures the dialog through setupDialog, wires both buttons to dismiss it and forward to the
 * callback, and returns a success result holding the dialog. text is set only inside setupDialog,
 * so buildJson returns null before show and when that setup returns early.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig2;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.common.decrypt_string;

public class RewardDialogComponent extends PopupAction {
    /**
     * Plain text, not JSON. It is left unchanged when the ad fails isValidAd or the dialog type is
     * nonzero but neither 1 nor 3.
     */
    private String text;
    private RewardDialog dialog = null;

    public RewardDialogComponent(Activity activity, AdInfo ad) {
        super(activity, ad);
    }

    @Override
    public ActionResult show(final RewardCallback callback) {
        final RewardDialog newDialog = new RewardDialog(activity);
        dialog = newDialog;
        // extra is passed in as showSkip, which only affects the type-0 branch.
        setupDialog(newDialog, extra);

        // The listener captures the final local newDialog, so the buttons dismiss this dialog even
        // if a later show replaces the field.
        dialog.setListener(new RewardDialog.RewardDialogListener() {
            @Override
            public void onConfirm() {
                newDialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                newDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
        // Always a success with code 0, even when setupDialog returned early and the dialog was
        // shown without configuration.
        return new ActionResult(true, 0, decrypt_string.decrypt(new int[]{26979}), dialog);
    }

    @Override
    public String buildJson() {
        return text;
    }

    private void setupDialog(RewardDialog dialog, boolean showSkip) {
        // An invalid ad leaves both the dialog and text untouched.
        if (!AdTypeHelper.isValidAd(rewardModel)) {
            return;
        }

        int type = rewardModel.getDialogType();
        int videoStyle = AdConfig2.getAudioMode(rewardModel);
        String skipCloseText = decrypt_string.decrypt(new int[]{22175, 65989, 79262, 116383, 67429});

        // For nonzero types other than 1 and 3 the strings are decoded, but neither the dialog nor
        // text is changed.
        if (type != 0) {
            String colorText = decrypt_string.decrypt(new int[]{6538, 169, 204, 201, 187, 206, 191, 188});
            String cancelText = decrypt_string.decrypt(new int[]{62862, 101225, 101219, 97356, 98949});
            String formatText = decrypt_string.decrypt(new int[]{22757, 67944, 77806, 192, 150, 74039, 68362, 67442,
                    65971, 68180});
            String titleText = decrypt_string.decrypt(new int[]{57843, 104861, 113257, 94707, 110601, 112100, 204});
            if (type == 1) {
                // isDarkMode holds the result of isNormalMode. When it is true, the title and
                // secondary layout are used; when false, the icon, colour and primary layout are
                // used.
                boolean isDarkMode = AdDisplayConfig.isNormalMode(rewardModel);
                // The fixed message is used only when the audio mode is 0 and isDarkMode is false.
                // For example, audio mode 1 gives formatText filled with amount.
                if (videoStyle == 0 && !isDarkMode) {
                    text = decrypt_string.decrypt(new int[]{56933, 112975, 110724, 86998, 100147, 101588, 88036,
                            111143, 74089, 84325, 88036, 106626, 106632, 111402, 87981});
                } else {
                    text = String.format(formatText, amount);
                }

                if (isDarkMode) {
                    dialog.setTitle(titleText);
                    setupDialogButtons(dialog, getDisplayTitle(), cancelText, skipCloseText);
                } else {
                    dialog.setIcon(ResourceUtils2.getDrawable(activity, decrypt_string.decrypt(new int[]{32597, 33, 33,
                                    10, 39, 48, 34, 52, 39, 49, 10, 54, 58, 60, 59})))
                            .setColor(Color.parseColor(colorText))
                            .setMessage(getDisplayTitle()).setCancelText(cancelText).setConfirmText(skipCloseText);
                    dialog.setContent(ResourceHelper2.createDialogView(activity));
                }
            } else if (type == 3) {
                // titleText is the fallback text when there is no activity. Otherwise the intent
                // extra is formatted in, and a missing intent or extra formats as 0.
                text = titleText;
                if (activity != null) {
                    int intentValue = 0;
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        intentValue = intent.getIntExtra(decrypt_string.decrypt(new int[]{25153, 51, 36, 44, 32, 40,
                                47, 21, 40, 44, 36}), 0);
                    }
                    text = String.format(formatText, intentValue);
                }
                setupDialogButtons(dialog, getDisplayTitle(), cancelText, skipCloseText);
                // The colour is set after setupDialogButtons, because that helper sets no colour.
                dialog.setColor(Color.parseColor(colorText));
            }
        } else {
            String closeText = decrypt_string.decrypt(new int[]{20627, 121670, 74554, 79205, 116204, 122669, 80020,
                    78558, 118894, 116757, 66373, 68037, 66082});
            // skippable matters only when the audio mode is not 1 and showSkip is false. For
            // example, audio mode 0, extra false and skippable false give the first fixed text;
            // any other combination gives closeText.
            if (videoStyle != 1 && !showSkip) {
                text = !skippable ? decrypt_string.decrypt(new int[]{50455, 85698, 112318, 102681, 108378, 83434,
                        89489, 104129, 105537, 104358}) : closeText;
            } else {
                text = closeText;
            }
            dialog.setIcon(ResourceUtils2.getDrawable(activity, decrypt_string.decrypt(new int[]{12480, 180, 180, 159,
                            178, 165, 180, 161, 169, 174, 159, 167, 169, 166, 180})))
                    .setMessage(getDisplayTitle())
                    .setCancelText(decrypt_string.decrypt(new int[]{14835, 83732, 83742, 111142, 84570}))
                    .setConfirmText(skipCloseText);
            dialog.setContent(ResourceHelper2.createDialogView(activity));
        }
    }

    private void setupDialogButtons(RewardDialog dialog, String displayMessage, String cancelButtonText, String confirmButtonText) {
        // Shared setup for the secondary layout: icon, message and labels, then the secondary
        // content view instead of the createDialogView used in the other branches.
        dialog.setIcon(ResourceUtils2.getDrawable(activity,
                        decrypt_string.decrypt(new int[]{49977, 77, 77, 102, 75, 92, 78, 88, 75, 93, 102, 91, 75, 86,
                                78, 74, 92, 102, 84, 76, 85, 77, 80, 102, 80, 90, 86, 87})))
                .setMessage(displayMessage)
                .setCancelText(cancelButtonText)
                .setConfirmText(confirmButtonText);
        dialog.setContent(ResourceHelper2.createSecondaryDialogView(activity));
    }
}
