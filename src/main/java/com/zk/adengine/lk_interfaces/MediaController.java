package com.zk.adengine.lk_interfaces;

/**
 * Optional observer of the engine's media views (LockScreenEngine.variableListener).
 */
public interface MediaController {
    void onPlay(String videoName);

    void onPause(String videoName);

    void onViewDestroyed();

    void onFloatEvent(String name, float value);
}
