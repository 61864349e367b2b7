package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * Hands every session call on to the wrapped session; subclasses override what they add to.
 */
public abstract class BaseServiceDecorator implements IgniteSession {
    public final IgniteSession session;
    public AuthenticationServiceListener listener;

    protected BaseServiceDecorator(IgniteSession session, AuthenticationServiceListener listener) {
        this.session = session;
        this.listener = listener;
    }

    /** Tells the host's listener that a request could not be made. */
    protected final void notifyFailure(String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        session.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        session.onServiceDisconnected(name);
    }

    @Override
    public Context getContext() {
        return session.getContext();
    }

    @Override
    public boolean isConnected() {
        return session.isConnected();
    }

    @Override
    public boolean isOdtEnabled() {
        return session.isOdtEnabled();
    }

    @Override
    public String getSessionKey() {
        return session.getSessionKey();
    }

    @Override
    public String getSessionId() {
        return session.getSessionId();
    }

    @Override
    public String getSessionToken() {
        return session.getSessionToken();
    }

    @Override
    public IIgniteServiceAPI getApi() {
        return session.getApi();
    }

    @Override
    public void connect() {
        session.connect();
    }

    @Override
    public void reconnect() {
        session.reconnect();
    }

    @Override
    public void fetchToken() {
        session.fetchToken();
    }

    @Override
    public void onSessionUpdate(String sessionKey) {
        session.onSessionUpdate(sessionKey);
    }

    @Override
    public void fail(String message) {
        session.fail(message);
    }

    @Override
    public void succeed(String result) {
        session.succeed(result);
    }

    /** Drops the listener and ends the wrapped session. */
    @Override
    public void destroy() {
        listener = null;
        session.destroy();
    }
}
