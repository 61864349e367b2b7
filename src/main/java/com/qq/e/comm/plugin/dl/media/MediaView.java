package com.qq.e.comm.plugin.dl.media;

/**
 * A square media view of a template node (a View): it plays once started by its template's
 * MediaRegistry.
 */
public interface MediaView {

    void start();
}
