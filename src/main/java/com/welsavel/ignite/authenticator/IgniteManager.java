package com.welsavel.ignite.authenticator;

import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;

/**
 * Holds the token that the decorator last found valid, for the host to read.
 */
public final class IgniteManager implements ManagerCallback {
    public volatile AuthToken authToken;
}
