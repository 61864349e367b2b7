/*
 * Helpers for a cipher using GCM parameters with a 128-bit tag. createGcmCipher builds and
 * initializes a Cipher from a mode, an IV and a key. decryptToString Base64-decodes its input,
 * streams it through that cipher, and decodes the resulting bytes into a String. Encryptor and
 * EncryptionManager use both to keep encryption and decryption symmetric.
 */
package com.welsavel.ignite.encryption;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class CipherUtils {

    public static String decryptToString(Cipher cipher, String data)
            throws IOException {

        // The input must be Base64 with default flags, as Encryptor produces it.
        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)), cipher);

        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // Bytes are read one at a time and boxed into a list, then copied into an exact-size
        // array, because the plaintext length is not known in advance.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return new String(bytes, decrypt_string.decrypt(new int[]{11199, 234, 235, 249, 146, 135}));
    }

    public static Cipher createGcmCipher(int mode, byte[] iv, SecretKey key) throws
            InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{25721, 56, 60, 42, 86, 62, 58, 52, 86, 55, 22, 41, 24, 29, 29, 16, 23, 30}));
        // 128 is the authentication tag length in bits. Decryption must be given the same IV that
        // encryption used.
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        return cipher;
    }

}
