package com.welsavel.ignite.authenticator.listeners.internal;

/**
 * Outcome of a token request: the raw token, or the error text.
 */
public interface AuthListener {
    void onSuccess(String token);

    void onError(String error);
}
