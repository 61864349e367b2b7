package com.qq.e.comm.plugin.jsbridge;

import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;

/**
 * A bridge action the page calls by name; it answers through the page's EventSink.
 */
public abstract class Action {
    public abstract String getName();

    public abstract void execute(PageView page, ActionRequest request);
}
