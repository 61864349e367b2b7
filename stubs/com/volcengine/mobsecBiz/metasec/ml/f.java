// Stands in for the security SDK's public API (volcengine metasec, whose Java side this project holds as
// app.env): a thin class handing on to app.env.TokenManager.
package com.volcengine.mobsecBiz.metasec.ml;

import app.env.TokenManager;

import java.util.Map;

/** One registered account's client: TokenManager's callback for it. */
public final class f {
    private final TokenManager.TokenCallback callback;

    f(TokenManager.TokenCallback callback) {
        this.callback = callback;
    }

    /** Reports a scene or event string. */
    public void u(String event) {
        callback.reportEvent(event);
    }

    /** Sets the device id the token is bound to. */
    public void f(String deviceId) {
        callback.setToken(deviceId);
    }

    /** The security parameters to add to a request with this signature and body. */
    public Map<String, String> u(String sign, byte[] body) {
        return callback.fetchParams(sign, body);
    }
}
