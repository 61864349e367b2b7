// Stands in for the security SDK's public API (volcengine metasec, whose Java side this project holds as
// app.env): a thin class handing on to app.env.TokenManager.
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

import app.env.TokenManager;

/** The SDK's entry: init, start and the per-account client. */
public final class z {

    /** Registers the configuration's account (TokenManager.register); false when refused. */
    public static boolean u(Context context, com.volcengine.mobsecBiz.metasec.ml.u config) {
        return TokenManager.register(context, config.data, null, null);
    }

    /** Starts the account's session (TokenManager.startSession). */
    public static void f(String account) {
        TokenManager.startSession(account);
    }

    /** The account's client, or null while it has none. */
    public static f u(String account) {
        TokenManager.TokenCallback callback = TokenManager.getCallback(account);
        return callback == null ? null : new f(callback);
    }
}
