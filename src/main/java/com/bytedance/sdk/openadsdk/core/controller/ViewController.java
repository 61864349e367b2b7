package com.bytedance.sdk.openadsdk.core.controller;

/** A view of an ad page that the page's script may close (a cutout over the page). */
public interface ViewController {
    void close();
}
