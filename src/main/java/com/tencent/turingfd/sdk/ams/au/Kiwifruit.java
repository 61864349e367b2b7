package com.tencent.turingfd.sdk.ams.au;

// A server answer: transport code, body and the server's own codes.
public class Kiwifruit {
    public final int code;
    public final byte[] body;
    public final int serverCode;
    public final int serverSubCode;

    public Kiwifruit(int code, byte[] body, int serverCode, int serverSubCode) {
        this.code = code;
        this.body = body;
        this.serverCode = serverCode;
        this.serverSubCode = serverSubCode;
    }
}
