/*
 * Handles a failed shortcut data load on the UI thread. It logs an error that includes the failing
 * channel's description, tells the owning controller the load failed, then reports status -6 to
 * the callback if one exists.
 */
package com.vivo.unionsdk.account;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class LoadFailedTask extends SafetyTask {
    final ShortcutLoadListener listener;
    final ChannelInfo channelInfo;
    LoadFailedTask(ShortcutLoadListener listener, ChannelInfo channelInfo) {
        this.listener = listener;
        this.channelInfo = channelInfo;
    }
    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{42180, 145, 170, 173, 171, 170, 137, 165, 170, 165, 163, 161, 182}), decrypt_string.decrypt(new int[]{32083, 52, 54, 39, 23, 42, 61, 50, 62, 58, 48, 0, 59, 60, 33, 39,
                48, 38, 39, 32, 23, 50, 39, 50, 115, 33, 54, 34, 38, 54, 32, 39, 23, 50, 39, 50, 32, 115, 54, 33, 33,
                60, 33, 115, 105}) + channelInfo.toString());
        // The controller is notified before the callback, and it is notified whether or not a
        // callback was given.
        listener.controller.onShortcutsLoadFailed(listener.context);
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-6);
        }
    }
}
