package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

/**
 * The dialog over a countdown page once its interval passed: it names the ad and lets the user go
 * back to the video (close) or open the ad (confirm, handled through the ad's interaction).
 */
public class RewardCloseDialog extends RewardDialog {
    /** Hears the dialog's two choices. */
    public interface Listener {
        void onClose(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private AdInteraction interaction;

    public RewardCloseDialog(Activity activity, AdInfo adInfo, final Listener listener) {
        super(activity);
        setContent(ResourceHelper2.createSecondaryDialogView(activity));
        if (adInfo != null) {
            setTitle(adInfo.getTitle());
            setMessage(adInfo.getDescription());
            setConfirmText(adInfo.getButtonText());
        }
        setListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm(RewardCloseDialog.this);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onClose(RewardCloseDialog.this);
                }
            }
        });
    }

    /** The ad's interaction that a confirm goes through. */
    public void setInteraction(AdInteraction interaction) {
        this.interaction = interaction;
    }

    public AdInteraction getInteraction() {
        return interaction;
    }
}
