package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;

/**
 * A step the chains name whose body is not in the project: it applies to no context, so the
 * chain goes on to its next step.
 */
class ReportStep implements Step {
    @Override
    public boolean canHandle(AdContext adContext) {
        return false;
    }

    @Override
    public boolean handle(AdContext adContext, DownloadUiHandler callback) {
        return false;
    }
}
