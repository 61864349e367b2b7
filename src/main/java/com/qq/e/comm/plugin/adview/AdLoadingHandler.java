/*
 * Adds status events to the confirm-dialog flow of an ad load. A passed APK check posts 1002 and
 * registers LoadCallback, a fail tip with an alert posts 303, and release posts 1007. Every event
 * goes through postEvent.
 */
package com.qq.e.comm.plugin.adview;

import android.content.Context;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.chain.CallbackRegistry;
import com.qq.e.comm.plugin.intent.confirm.ConfirmDialogController;
import com.qq.ads.comm.plugin.util.ThreadUtil;

class AdLoadingHandler extends ConfirmDialogController {
    private final CallbackRegistry.Callback callback = new LoadCallback(this);
    final AdController adController;
    /**
     * Read by LoadCallback to decide whether to add event 302; cleared on each passed check.
     */
    boolean reported;

    AdLoadingHandler(AdController controller, Context context, ApkTask container) {
        super(context, container);
        this.adController = controller;
    }

    /**
     * Emits status events through ThreadUtil.
     */
    private void postEvent(int status) {
        ThreadUtil.post(new EventPostTask(this, status));
    }

    // Bridge used by LoadCallback.
    static void dispatchEvent(AdLoadingHandler handler, int status) {
        handler.postEvent(status);
    }

    @Override
    public void showFailTip(boolean alert) {
        super.showFailTip(alert);
        if (alert) {
            this.postEvent(303);
        }

    }

    @Override
    public boolean checkApk(String token, AdRecord data) {
        boolean allowed = super.checkApk(token, data);
        if (allowed) {
            this.postEvent(1002);
            // Cleared before registering, so the new callback starts unflagged; a denied check
            // changes neither the flag nor the registry.
            this.reported = false;
            CallbackRegistry.register(this.callback);
        }

        return allowed;
    }

    @Override
    public void release() {
        super.release();
        this.postEvent(1007);
    }
}
