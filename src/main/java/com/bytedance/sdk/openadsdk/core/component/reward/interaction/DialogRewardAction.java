/*
 * Shows the reward offer as a native dialog instead of a template, with an icon looked up by
 * resource name, the display title as message, and fixed confirm and cancel labels. Each of the
 * three user actions first dismisses the dialog and then reports to the callback, if one was
 * given. The returned result holds the dialog so the caller can check or dismiss it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.common.decrypt_string;

/**
 * 使用原生 Dialog 样式弹出激励信息。
 */
public class DialogRewardAction extends PopupAction {

  /**
   * Holds the dialog from the latest show call; earlier ones are no longer referenced here.
   */
  private RewardDialog dialog = null;

  public DialogRewardAction(Activity activity, AdInfo rewardModel) {
    super(activity, rewardModel);
  }

  @Override public ActionResult show(final RewardCallback callback) {
    final RewardDialog dialog = new RewardDialog(activity);
    this.dialog = dialog;
    dialog
        .setIcon(ResourceUtils2.getDrawable(activity, decrypt_string.decrypt(new int[]{3611, 111, 111, 68, 105, 126, 111, 122, 114, 117, 68, 124, 114, 125, 111})))
        .setMessage(getDisplayTitle())
        .setConfirmText(decrypt_string.decrypt(new int[]{40179, 123412, 123422, 70961, 125944}))
        .setCancelText(decrypt_string.decrypt(new int[]{41003, 128881, 115498, 77867, 127441}));
    dialog.setContent(ResourceHelper2.createDialogView(activity));
    dialog.setListener(new RewardDialog.RewardDialogListener() {
      @Override
      public void onCancel() {
        dialog.dismiss();
        if (callback != null) {
          callback.onClose();
        }
      }

      @Override
      public void onConfirm() {
        dialog.dismiss();
        if (callback != null) {
          callback.onConfirm();
        }
      }
    });
    dialog.setViewClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
          callback.onViewClick();
        }
      }
    });
    // Shown directly here, unlike the template popups, whose show is posted.
    dialog.show();
    // This success result carries code 0, not getType.
    return new ActionResult(true, 0, decrypt_string.decrypt(new int[]{21423}), this.dialog);
  }

  @Override public String buildJson() {
    // Becomes the dialog message through getDisplayTitle when no custom title is set; it wraps the
    // ad name in fixed strings and is plain text, not JSON.
    return decrypt_string.decrypt(new int[]{47861, 115730, 115736, 78647, 118270}) + name + decrypt_string.decrypt(new int[]{31973, 66871, 77578, 130898, 74610, 75187, 77396, 239, 66699, 75647, 128356, 126181, 77087, 76018, 99322});
  }
}
