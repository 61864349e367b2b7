package com.welsavel.ignite.authenticator.listeners.api;

/**
 * The host's listener for the authentication service.
 */
public interface AuthenticationServiceListener {
    /** The Ignite session is not connected, so the device token is not available. */
    void onOdtUnsupported();

    /** A token request could not be made. */
    void onFailure(String message);
}
