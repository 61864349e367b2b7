package com.zk.adengine.lk_sdk.interfaces;

/**
 * Something that runs while the engine is visible.
 */
public interface Ticker {
    void onPause();

    void onResume();
}
