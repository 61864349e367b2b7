package com.welsavel.ignite.authenticator.entities;

/**
 * What EntityParser found: whether an item matched, and the value read.
 */
public final class EntityResult {
    public final boolean matched;
    public final String value;

    public EntityResult(boolean matched, String value) {
        this.matched = matched;
        this.value = value;
    }
}
