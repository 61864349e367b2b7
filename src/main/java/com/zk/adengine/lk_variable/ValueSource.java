package com.zk.adengine.lk_variable;

/**
 * Listens to a variable of the engine: told the variable's name and new value on each change.
 */
public interface ValueSource {
    void update(String name, String value);
}
