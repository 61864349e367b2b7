/*
 * Holds the cipher settings: a formatted transformation string, a Base64-decoded key array, a
 * two-byte constant, and per-thread Cipher objects for encryption and decryption. Each public and
 * private helper forwards its argument to gdtadv.getobjresult or getVresult with its own numeric
 * selector and casts the result back, so the payload and string work happens inside those calls.
 * ThreadLocal gives each thread its own Cipher, because one Cipher instance keeps state between
 * calls.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import yaq.gdtadv;

public class CipherUtil {

    /**
     * The checked exception declared by the four public methods.
     */
    public static class CryptoException extends Exception {

        public CryptoException(String s, Throwable throwable0) {
            super(s, throwable0);
        }
    }

    /**
     * The checked exception declared by the private byte-level helpers.
     */
    private static class CipherException extends Exception {
        public CipherException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Builds one decrypting Cipher per thread on first get. On a setup error it reports through
     * selector 399 with false and the exception. That thread then keeps null, because ThreadLocal
     * stores the null initial value.
     */
    private static class CipherThreadLocal extends ThreadLocal<Cipher> {
        @Override  // java.lang.ThreadLocal
        protected Cipher initialValue() {
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance(CipherUtil.transformation);
                // The key bytes come from selector 400, the same source the encrypting cipher
                // uses.
                byte[] encodedKey = (byte[]) gdtadv.getobjresult(400, 1);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encodedKey, decrypt_string.decrypt(new int[]{57047, 150, 146, 132})));
            } catch(Exception e) {
                gdtadv.getVresult(399, 1, false, 1, e);
                cipher = null;
            }
            return cipher;
        }
    }

    private static final byte[] magicBytes;
    private static final ThreadLocal<Cipher> encryptCipher;
    private static final ThreadLocal<Cipher> decryptCipher;
    public static final String transformation;
    public static final byte[] keyData;

    static {
        // The statistics value is read here but its result is discarded.
        PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{33424, 227, 224, 241}), 0);
        magicBytes = new byte[]{91, -62};
        // ThreadLocal initial values are built only on first get. That is why reading
        // transformation, which is assigned later in this block, works, provided no get happens
        // during class initialization.
        encryptCipher = new ThreadLocal<Cipher>() {
            @Override  // java.lang.ThreadLocal
            protected Cipher initialValue() {
                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance(CipherUtil.transformation);
                    // Mode 1 is Cipher.ENCRYPT_MODE. Failures report with true, so encrypt errors
                    // can be told apart from decrypt errors.
                    cipher.init(1, new SecretKeySpec(((byte[])gdtadv.getobjresult(400, 1, new Object[0])), decrypt_string.decrypt(new int[]{63337, 40, 44, 58})));
                }
                catch(Exception e) {
                    gdtadv.getVresult(399, 1, true, 1, e);
                    cipher = null;
                }

                return cipher;
            }
        };
        decryptCipher = new CipherThreadLocal();
        transformation = String.format(decrypt_string.decrypt(new int[]{33674, 203, 207, 217, 165, 175, 249, 165, 218, 193, 201, 217, 189, 218, 235, 238, 238, 227, 228, 237}), new Object[]{decrypt_string.decrypt(new int[]{52645, 224, 230, 231})});
        // Base64 flag 0 is DEFAULT; malformed text would make class initialization fail.
        keyData = Base64.decode(decrypt_string.decrypt(new int[]{34429, 73, 48, 78, 45, 13, 40, 62, 73, 43, 8, 76, 8, 48, 13, 86, 36, 77, 48, 5, 25, 86, 11, 27, 30, 75, 11, 73, 26, 26, 55, 60, 52, 51, 27, 26, 41, 17, 53, 74, 73, 13, 20, 14, 64}), 0);
    }

    public static byte[] decryptPayload(byte[] encryptData) throws CryptoException {
        // The public methods pass their argument to selectors 406, 398, 407 and 402 and cast the
        // result. A result of the wrong type fails with ClassCastException.
        return (byte[]) gdtadv.getobjresult(406, 1, new Object[] {encryptData});
    }

    public static String decryptString(String encryptString) throws CryptoException {
        return (String) gdtadv.getobjresult(398, 1, encryptString);
    }

    public static byte[] encryptPayload(byte[] originalData) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(407, 1, new Object[]{originalData});
    }

    public static String encryptString(String originalString) throws CryptoException {
        return (String) gdtadv.getobjresult(402, 1, originalString);
    }

    private static byte[] loadKeyBytes() {
        return (byte[]) gdtadv.getobjresult(404, 1);
    }

    private static byte[] decryptBytes(byte[] encryptedBytes) throws CipherException {
        return (byte[]) gdtadv.getobjresult(401, 1, new Object[]{encryptedBytes});
    }

    private static byte[] unwrapBytes(byte[] data) {
        return (byte[]) gdtadv.getobjresult(408, 1, new Object[]{data});
    }

    private static byte[] encryptBytes(byte[] originalBytes) throws CipherException {
        return (byte[]) gdtadv.getobjresult(405, 1, new Object[]{originalBytes});
    }

    private static void reportCipherError(boolean isEncryptError, int errorCode, Exception e) {
        gdtadv.getVresult(403, 1, isEncryptError, errorCode, e);
    }

    private static byte[] wrapBytes(byte[] data) {
        return (byte[]) gdtadv.getobjresult(409, 1, new Object[]{data});
    }
}
