package com.tencent.turingfd.sdk.ams.au;

// A packed request body, or the code of the step that failed to pack it.
public class Hickory {
    public final int code;
    public final byte[] data;

    public Hickory(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public static Hickory failure(int code) {
        return new Hickory(code, new byte[0]);
    }
}
