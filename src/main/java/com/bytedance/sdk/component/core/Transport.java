package com.bytedance.sdk.component.core;

/**
 * The channel a StreamHandler answers one call through.
 */
public class Transport {
    final String name;
    final Verdict verdict;
    final TransportCallback callback;

    interface TransportCallback {
    }

    Transport(String name, Verdict verdict, TransportCallback callback) {
        this.name = name;
        this.verdict = verdict;
        this.callback = callback;
    }
}
