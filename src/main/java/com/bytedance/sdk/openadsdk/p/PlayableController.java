package com.bytedance.sdk.openadsdk.p;

import org.json.JSONObject;

/** The controller of a playable: the page's commands to it (each with the page's args) and its end (xz). */
public interface PlayableController {
    void c(JSONObject args);

    void f(JSONObject args);

    void i(JSONObject args);

    void m(JSONObject args);

    void p(JSONObject args);

    void z(JSONObject args);

    void xz();
}
