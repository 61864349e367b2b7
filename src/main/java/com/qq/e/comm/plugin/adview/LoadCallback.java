package com.qq.e.comm.plugin.adview;

import com.qq.e.comm.plugin.chain.CallbackRegistry;

class LoadCallback implements CallbackRegistry.Callback {
    final AdLoadingHandler handler;

    LoadCallback(AdLoadingHandler handler) {
        this.handler = handler;
    }

    /**
     * Posts 302 when the handler is flagged as reported, then 1003, while a listener is set.
     */
    @Override
    public void onEvent() {
        // reported is cleared in AdLoadingHandler.checkApk just before this callback is
        // registered.
        if (this.handler.adController.listener != null) {
            if (this.handler.reported) {
                AdLoadingHandler.dispatchEvent(this.handler, 302);
            }

            AdLoadingHandler.dispatchEvent(this.handler, 1003);
        }
    }
}
