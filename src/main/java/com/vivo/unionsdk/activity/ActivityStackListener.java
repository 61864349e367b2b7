package com.vivo.unionsdk.activity;

/**
 * Told by ActivityStackManager each time the game's activity state changes.
 */
public interface ActivityStackListener {
    void onStateChanged(int state);
}
