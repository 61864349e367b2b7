package com.bytedance.sdk.openadsdk.core.interaction.dialog.callback;

/** Hears that a download prompt closed after the user answered it. */
public interface DialogDismissListener {
    void onDismiss();
}
