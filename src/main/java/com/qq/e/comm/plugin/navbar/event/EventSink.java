package com.qq.e.comm.plugin.navbar.event;

import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;

/**
 * A page's JS bridge: takes the page's messages, runs the registered actions and handlers, and
 * sends responses and callbacks back into the page.
 */
public interface EventSink {
    /** Sends a response to a request of the page. */
    void dispatch(JsEvent event);

    EventSink registerAction(Action action);

    EventSink registerHandler(String name, BaseJsHandler handler);

    void sendCallback(JsCallback callback);

    void callJs(String... args);

    /** A message of the page (a bridge URI or a batch of them); code 0 when it was taken. */
    Result2<String> handleMessage(String message);
}
