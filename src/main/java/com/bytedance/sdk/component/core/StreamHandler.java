package com.bytedance.sdk.component.core;

/**
 * A method that answers through the transport it is given, as often as it likes.
 */
public abstract class StreamHandler<P, R> extends Handler<P, R> {

    protected abstract void handle(Event event, Transport transport) throws Exception;
}
