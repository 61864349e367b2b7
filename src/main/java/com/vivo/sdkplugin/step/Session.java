package com.vivo.sdkplugin.step;

/**
 * A run of steps; a step calls next() to hand on to the following one.
 */
public interface Session {
    void next();
}
