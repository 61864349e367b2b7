package com.qq.e.comm.plugin.jsbridge;

import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;

/**
 * A bridge module: handles the page's requests to one module name and returns at once whether it
 * took them (code 0) or why not; answers that come later go through the page's EventSink.
 */
public abstract class BaseJsHandler {
    public abstract Result2<String> execute(PageView page, ActionRequest request);
}
