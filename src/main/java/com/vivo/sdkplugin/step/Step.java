package com.vivo.sdkplugin.step;

/**
 * One step of the plugin authentication: it ends by calling session.next() or by reporting a
 * failure.
 */
public interface Step {
    void run(Session session);
}
