package com.welsavel.ignite.authenticator.listeners.internal;

/**
 * What AuthBroadcastReceiver reports a property change to (AuthenticatorListener).
 */
public interface InternalListener {
}
