package com.qq.e.dl.layout;

import com.qq.e.dl.layout.container.ViewAttachment;

/**
 * A root view of a template that wants to know where it is shown (the view and the ad's report).
 */
public interface ViewCallback {

    void attach(ViewAttachment attachment);
}
