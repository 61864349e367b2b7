// Stands in for the security SDK's public API (volcengine metasec, whose Java side this project holds as
// app.env): a thin class handing on to app.env.TokenManager.
package com.volcengine.mobsecBiz.metasec.listener;

/** Told each time the security token is loaded. */
public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
