package com.vivo.unionsdk.open;

/** Receives orders paid but not yet delivered, for the game to deliver and confirm. */
public interface MissOrderEventHandler {
    void process(java.util.List<OrderResultInfo> orders);
}
