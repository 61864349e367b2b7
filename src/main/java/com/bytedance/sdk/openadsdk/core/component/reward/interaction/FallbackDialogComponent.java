/*
 * Offers the inherited popup first and, only when that fails, builds and shows its own
 * RewardDialog. The dialog's confirm and cancel buttons each dismiss it and then forward to the
 * callback. buildJson returns a plain text message rather than JSON, worded from amount and info.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction.ActionResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.common.decrypt_string;

public class FallbackDialogComponent extends PopupAction {
    /**
     * The last dialog show created; it is also carried in the success result.
     */
    private RewardDialog dialog = null;

    public FallbackDialogComponent(Activity activity, AdInfo ad) {
        super(activity, ad);
    }

    @Override
    public ActionResult show(final RewardCallback callback) {
        // A successful inherited result is returned as it is, and no dialog is created.
        final ActionResult backupResult = super.show(callback);
        if (backupResult.isSuccess()) {
            return backupResult;
        }

        final RewardDialog newDialog = new RewardDialog(activity);
        // The final local newDialog is what the listener captures, so each button dismisses the
        // dialog it belongs to even if a later show replaces the field.
        dialog = newDialog;
        newDialog.setIcon(ResourceUtils2.getDrawable(activity, decrypt_string.decrypt(new int[]{50986, 94, 94, 117, 88,
                        79, 94, 75, 67, 68, 117, 77, 67, 76, 94})))
                .setMessage(getDisplayTitle())
                .setCancelText(decrypt_string.decrypt(new int[]{34317, 129258, 129248, 69583, 127238}))
                .setConfirmText(decrypt_string.decrypt(new int[]{61594, 108480, 103323, 90266, 106848}));
        dialog.setContent(ResourceHelper2.createDialogView(activity));
        dialog.setListener((new RewardDialog.RewardDialogListener() {
            @Override
            public void onConfirm() {
                newDialog.dismiss();
                // A null callback is allowed; the dialog still dismisses.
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
        }));
        dialog.show();
        // Success with code 0, carrying the dialog so the caller can reach it.
        return new ActionResult(true, 0, decrypt_string.decrypt(new int[]{28504}), this.dialog);
    }

    @Override
    public String buildJson() {
        // True when amount is zero or negative.
        boolean justSay = (amount <= 0);

        String prefix = decrypt_string.decrypt(new int[]{26385, 79516, 69658});
        // Three outcomes. With amount > 0 and info set, it returns prefix + amount + the first
        // suffix; with amount <= 0 and info set, a fixed text with no number; with info unset,
        // prefix + amount + the second suffix, so amount 0 still prints "0".
        if (!justSay && info) {
            return prefix + amount + decrypt_string.decrypt(new int[]{61604, 215, 69544, 110290, 98333, 106847,
                    114340, 114351, 110299, 107758, 107339, 92194, 107378, 109042, 107029});
        }
        if (info) {
            return decrypt_string.decrypt(new int[]{34328, 121280, 69032, 128673, 120803, 120935, 119378, 73374,
                    120270, 122702, 119977, 119678, 96582});
        }
        return prefix + amount + decrypt_string.decrypt(new int[]{56112, 67, 100575, 82870, 100582, 98918, 100737});
    }
}
