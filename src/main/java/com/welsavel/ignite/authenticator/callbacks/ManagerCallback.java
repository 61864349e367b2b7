package com.welsavel.ignite.authenticator.callbacks;

/**
 * The owner of the decorator that takes valid tokens (IgniteManager).
 */
public interface ManagerCallback {
}
