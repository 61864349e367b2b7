package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;

/**
 * A step that opens something for the click (a deep link, an installed app). It keeps the run's
 * context and handler for its own callbacks; isReady answers canHandle and isCompleted answers
 * handle. The dialog callbacks do nothing unless a step overrides them.
 */
abstract class BaseAction implements Step {
    AdContext adContext;
    DownloadUiHandler callback;

    @Override
    public boolean canHandle(AdContext adContext) {
        this.adContext = adContext;
        return isReady();
    }

    @Override
    public boolean handle(AdContext adContext, DownloadUiHandler callback) {
        this.adContext = adContext;
        this.callback = callback;
        return isCompleted();
    }

    protected abstract boolean isReady();

    protected abstract boolean isCompleted();

    protected boolean isFinished() {
        return false;
    }

    protected boolean shouldDismiss() {
        return false;
    }

    public void onCompleted(boolean cancelled) {
    }

    public void onCancel() {
    }
}
