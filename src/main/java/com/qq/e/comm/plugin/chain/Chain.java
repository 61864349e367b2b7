package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;

/**
 * A click chain: runs its steps for one context, telling the page's handler what happens.
 */
interface Chain {
    void runChain(AdContext adContext, DownloadUiHandler callback);
}
