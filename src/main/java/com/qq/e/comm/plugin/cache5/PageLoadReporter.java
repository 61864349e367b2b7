package com.qq.e.comm.plugin.cache5;

import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page of a PluginWebView when the view's visibility changes, through a page callback
 * of its JS bridge. The callback name and key are chosen here: the page side is not in the project.
 */
class PageLoadReporter {

    private static final String CALLBACK = "onVisibilityChange";

    private final EventSink sink;
    private int state = -1;

    PageLoadReporter(EventSink sink) {
        this.sink = sink;
    }

    /** A View visibility (VISIBLE, INVISIBLE, GONE); repeated values are not sent again. */
    void setState(int visibility) {
        if (sink == null || visibility == state) {
            return;
        }
        state = visibility;
        JSONObject payload = new JSONObject();
        try {
            payload.put("visibility", visibility);
        } catch (JSONException e) {
            return;
        }
        sink.sendCallback(new JsCallback(CALLBACK, payload));
    }
}
