package com.zk.adengine.lk_sdk.interfaces;

/**
 * One step of the engine's table-driven parsing: maps an input (a parser positioned on a tag, a
 * property value, a tag name) to a result.
 */
public interface ParserCallback<A, R> {
    R handle(A input);
}
