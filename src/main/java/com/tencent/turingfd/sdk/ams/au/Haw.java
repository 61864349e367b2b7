package com.tencent.turingfd.sdk.ams.au;

// Transport to the anti-fraud server. Its address is a hidden value the project doesn't hold, so
// nothing is sent and every call fails at once.
public class Haw {
    public static final Haw INSTANCE = new Haw();

    public Kiwifruit send(int command, byte[] body, int requestCmd, int responseCmd, Object extra) {
        return new Kiwifruit(-10013, null, 0, 0);
    }
}
