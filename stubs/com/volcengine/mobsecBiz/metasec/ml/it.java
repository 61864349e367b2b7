// Stands in for the security SDK's public API (volcengine metasec, whose Java side this project holds as
// app.env): a thin class handing on to app.env.TokenManager.
package com.volcengine.mobsecBiz.metasec.ml;

/**
 * Start hook of the SDK's native part, called by TokenManager.initSdk once the Java handlers are
 * registered. The native part is not in the project: there is nothing to start.
 */
public final class it {
    public static void u() {
    }
}
