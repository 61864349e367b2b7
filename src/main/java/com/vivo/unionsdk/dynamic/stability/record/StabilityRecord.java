package com.vivo.unionsdk.dynamic.stability.record;

/**
 * How long the steps of one SDK start took, in milliseconds.
 */
public class StabilityRecord {
    public long clientReadyMillis;
    public long initMillis;
    public long totalMillis;

    @Override
    public String toString() {
        return "clientReady=" + clientReadyMillis + " init=" + initMillis + " total=" + totalMillis;
    }
}
