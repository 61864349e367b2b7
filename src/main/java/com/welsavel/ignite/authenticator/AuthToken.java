package com.welsavel.ignite.authenticator;

/**
 * A token and its expiry in epoch seconds; -1 marks no usable token.
 */
public final class AuthToken {
    public final long expiry;
    public final String value;

    public AuthToken(long expiry, String value) {
        this.expiry = expiry;
        this.value = value;
    }
}
