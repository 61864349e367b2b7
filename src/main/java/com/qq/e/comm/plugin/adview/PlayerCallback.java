package com.qq.e.comm.plugin.adview;

import com.qq.e.comm.plugin.chain.AdEventHub;

/** What a native ad's video tells its host: start, state changes, ad events, exposure, close/open, messages. */
public interface PlayerCallback {

    void onStart(boolean userAction);

    void onStateChanged(int type, int... args);

    void onAdEvent(AdEventHub event);

    void onExposed();

    void onClose();

    void onOpen();

    void onMessage(String msg);
}
