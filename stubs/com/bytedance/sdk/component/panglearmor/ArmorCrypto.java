// Stand-in for the armor's body cipher (com.bytedance.sdk.component.panglearmor.ArmorCrypto), whose cipher is native
// code that is not part of the project: it reports "not available" and encrypts nothing (null), so callers take their
// failure path and keep the other encoding. Decryption likewise gives null.
package com.bytedance.sdk.component.panglearmor;

public final class ArmorCrypto {
    private static final ArmorCrypto INSTANCE = new ArmorCrypto();

    private ArmorCrypto() {
    }

    public static ArmorCrypto getInstance() {
        return INSTANCE;
    }

    public static boolean isAvailable() {
        return false;
    }

    public byte[] encrypt(byte[] data) {
        return null;
    }

    /** Decrypts nothing (null): the cipher is not here. */
    public byte[] decrypt(byte[] data) {
        return null;
    }

    /** Decrypts nothing (null): the cipher is not here. */
    public String decrypt(String data) {
        return null;
    }
}
