package com.zk.adengine.lk_sdk.interfaces;

/**
 * Anything registered by name in the engine's namedViews, which commands address by id.
 */
public interface Activatable {
    String getName();

    /** A show, hide or toggle state. */
    void onStateCommand(String state);

    /** An animation or lifecycle event. */
    void onEvent(String event);

    default void onAction(String action) {
    }

    /** Passed down a group to the children that are Activatable. */
    default void notifyChildren(String state) {
    }
}
