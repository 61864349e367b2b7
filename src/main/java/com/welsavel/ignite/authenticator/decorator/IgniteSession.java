package com.welsavel.ignite.authenticator.decorator;

import android.content.Context;
import android.content.ServiceConnection;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * A session with the Ignite service: its connection, its keys and token, and how a request on it
 * ends (fail, succeed). Decorators wrap a session and add to it.
 */
public interface IgniteSession extends ServiceConnection {
    Context getContext();

    boolean isConnected();

    boolean isOdtEnabled();

    String getSessionKey();

    String getSessionId();

    String getSessionToken();

    IIgniteServiceAPI getApi();

    void connect();

    void reconnect();

    void fetchToken();

    void onSessionUpdate(String sessionKey);

    void fail(String message);

    void succeed(String result);

    void destroy();
}
