package com.qq.e.comm.plugin.intent.confirm;

/**
 * Hears one confirmation dialog (download, install, privacy or landing-page prompt): whether it
 * could be shown, the user's confirm (true when the confirm was handled) or cancel, and its
 * dismissal with whether the user confirmed.
 */
public interface ConfirmListener {
    void onShown(boolean success);

    boolean onConfirm();

    void onCancel();

    void onDismissed(boolean confirmed);
}
