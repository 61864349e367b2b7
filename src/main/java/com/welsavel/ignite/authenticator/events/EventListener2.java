package com.welsavel.ignite.authenticator.events;

/**
 * Set on EventReporter by the host to have the client's events sent; while none is set, events are
 * only logged.
 */
public interface EventListener2 {
}
