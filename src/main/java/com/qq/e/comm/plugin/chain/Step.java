package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;

/**
 * One step of the click chain: whether it applies to the run, and running it (true when it
 * handled the click, which ends the chain).
 */
interface Step {
    boolean canHandle(AdContext adContext);

    boolean handle(AdContext adContext, DownloadUiHandler callback);
}
