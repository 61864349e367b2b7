package com.vivo.unionsdk;

// Stand-in for the SDK's native checksum bridge (its JNI library isn't in this project). The
// checksum can't be computed in Java, so init reports "not loaded" and waveStringNet throws
// UnsatisfiedLinkError: signing callers take their failure path.

public class Wave {
    private static boolean loaded = false;

    /** Loads the native library; here it reports that it isn't loaded. */
    public static boolean init() {
        return loaded;
    }

    public static long waveStringNet(String text) {
        throw new UnsatisfiedLinkError("wave native library not loaded");
    }
}
