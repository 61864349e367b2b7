package com.vivo.unionsdk.open;

/** Receives the device ids once they are read; null when they could not be. */
public interface AppIdsUpdater {
    void OnIdsAvalid(IdInfo idInfo);
}
