package com.bytedance.sdk.component.core;

/**
 * A method answered at once: the result goes back to the page as soon as handle returns.
 */
public abstract class Handler2<P, R> extends Handler<P, R> {

    protected abstract R handle(P params, CallContext callContext) throws Exception;
}
