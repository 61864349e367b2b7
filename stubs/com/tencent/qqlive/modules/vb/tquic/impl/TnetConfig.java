package com.tencent.qqlive.modules.vb.tquic.impl;

/**
 * Stand-in for the QUIC transport library's connection settings (the native QUIC library is not part
 * of the project). It only holds the timeouts the callers set.
 */
public class TnetConfig {

    private final int connectTimeoutMillis;
    private final int totalTimeoutMillis;

    private TnetConfig(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.totalTimeoutMillis = builder.totalTimeoutMillis;
    }

    public static class Builder {
        private int connectTimeoutMillis;
        private int totalTimeoutMillis;

        public Builder setConnectTimeoutMillis(int millis) {
            this.connectTimeoutMillis = millis;
            return this;
        }

        public Builder setTotalTimeoutMillis(int millis) {
            this.totalTimeoutMillis = millis;
            return this;
        }

        public TnetConfig build() {
            return new TnetConfig(this);
        }
    }
}
