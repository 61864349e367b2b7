package com.tencent.turingfd.sdk.ams.au;

// A collected value, or the code telling why there is none.
public class Norma {
    public final int code;
    public final String value;

    public Norma(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static Norma failure(int code) {
        return new Norma(code, "");
    }
}
