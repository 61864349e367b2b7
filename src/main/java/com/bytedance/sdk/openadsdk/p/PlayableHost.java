package com.bytedance.sdk.openadsdk.p;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host of a playable ad's page as its JS handlers (PlayableBridge) call it: what it tells of itself and
 * the ad (its info, video, click area and position, extras), what it does for the page (its
 * actions, states and the page's events), and the playable's controller (getController()). Sensor readings
 * go to the page through sendEvent(event, data).
 */
public interface PlayableHost {
    Context getContext();

    /** Sends an event with its data to the page. */
    void sendEvent(String event, JSONObject data);

    /** The ad's info for the page (t: the base info; b, f, oz, dr, xz, ns, p: further parts). */
    JSONObject t();

    JSONObject b();

    JSONObject f();

    JSONObject oz();

    JSONObject dr();

    JSONObject xz();

    JSONObject xz(JSONObject args);

    JSONObject ns();

    JSONObject ns(JSONObject args);

    JSONObject p();

    /** The video URL, the click area and the click position of the playable. */
    String getVideoUrl();

    String getClickArea();

    String getClickPosition();

    String it();

    String ci();

    /** Extra values of the page's HTML. */
    Map<String, String> u();

    boolean lb();

    boolean x();

    /** The playable's controller; null when the page has none. */
    PlayableController getController();

    void f(String url, JSONObject data);

    void a();

    void ag();

    void ey();

    void kd();

    void mk();

    void nf();

    void q();

    void sc();

    void st();

    void ub();

    void um();

    void uy();

    void c(JSONObject args);

    void d(JSONObject args);

    void dr(JSONObject args);

    void f(JSONObject args);

    void i(JSONObject args);

    void it(JSONObject args);

    void lb(JSONObject args);

    void ln(JSONObject args);

    void m(JSONObject args);

    void oe(JSONObject args);

    void p(JSONObject args);

    void u(JSONObject args);

    void x(JSONObject args);

    void z(JSONObject args);
}
