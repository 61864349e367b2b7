/*
 * Shows a reward confirmation dialog, but only when the inherited PopupAction.show does not
 * already succeed. The dialog's title comes from a string resource, its message from buildJson,
 * and its reward text from the reward name and amount held by the base class. Either button
 * dismisses the dialog and then forwards to the callback.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.common.decrypt_string;

public class DialogRewardStrategy extends PopupAction {

    private RewardDialog dialog = null;

    public DialogRewardStrategy(Activity activity, AdInfo rewardModel) {
        super(activity, rewardModel);
    }

    @Override
    public ActionResult show(RewardCallback callback) {
        // A successful base result is returned unchanged and no dialog is built.
        ActionResult result = super.show(callback);
        if (result.isSuccess()) return result;
        RewardDialog newDialog = new RewardDialog(activity);
        // The field keeps the latest dialog, while the listener dismisses the local copy it
        // captured.
        dialog = newDialog;
        newDialog.setTitle(ResourceUtils2.getString(activity, decrypt_string.decrypt(new int[]{17435, 111, 111, 68, 105, 126, 111, 122, 114, 117, 68, 124, 114, 125, 111})))
                .setMessage(buildJson())
                .setRewardText(AdExtraConfig.getRewardText(rewardModel, rewardName, rewardAmount))
                .setConfirmText(decrypt_string.decrypt(new int[]{13183, 91173, 86142, 107391, 90757}));
        newDialog.setContent(ResourceHelper2.createDialogView(activity));
        // Dismiss runs before the callback, so the dialog is gone before the callback's code runs.
        // With a null callback the buttons only dismiss.
        dialog.setListener(new RewardDialog.RewardDialogListener() {
            @Override
            public void onConfirm() {
                newDialog.dismiss();
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onCancel() {
                newDialog.dismiss();
                if (callback != null) callback.onCancel();
            }
        });
        dialog.show();
        // The result is reported as successful once show has been called, and it carries the
        // dialog.
        return new ActionResult(true, 0, decrypt_string.decrypt(new int[]{10987}), dialog);
    }

    @Override
    public String buildJson() {
        // Returns a fixed string that uses none of the reward fields; show passes it as the dialog
        // message.
        return decrypt_string.decrypt(new int[]{7630, 97699, 84050, 97638, 81980, 90881, 106105, 82521, 83096, 85887, 123586, 97249, 84456, 103503, 90921, 90915, 103436, 92869, 103432, 99679, 123586, 85059, 82521, 102475, 85490, 83096, 85887});
    }

}
