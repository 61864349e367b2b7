package com.tencent.turingfd.sdk.ams.au;

// Thrown when a tagged stream can't be written or read.
public class Crux extends RuntimeException {

    public Crux(String message) {
        super(message);
    }
}
