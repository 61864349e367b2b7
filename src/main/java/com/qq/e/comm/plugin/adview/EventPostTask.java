package com.qq.e.comm.plugin.adview;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

/**
 * One status event of an AdLoadingHandler, handed to its controller's listener when run (posted by the handler).
 */
class EventPostTask implements Runnable {
    private final AdLoadingHandler handler;
    private final int status;

    EventPostTask(AdLoadingHandler handler, int status) {
        this.handler = handler;
        this.status = status;
    }

    @Override
    public void run() {
        ADListener listener = handler.adController.listener;
        if (listener != null) {
            listener.onADEvent(new ADEvent(status));
        }
    }
}
