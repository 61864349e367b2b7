/*
 * Encrypts a string under a newly generated 12-byte IV using the GCM cipher from CipherUtils. It
 * returns a Pair whose first element is the Base64 IV and whose second is the Base64 ciphertext.
 * EncryptionManager.decrypt needs both parts to reverse it.
 */
package com.welsavel.ignite.encryption;

import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class Encryptor {

    public static Pair encrypt(SecretKey key, String message)
            throws IOException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException {

        // Each call gets a new 12-byte IV, so encrypting the same text twice gives different
        // output.
        byte[] iv = new SecureRandom().generateSeed(12);
        Cipher cipher = CipherUtils.createGcmCipher(Cipher.ENCRYPT_MODE, iv, key);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        cipherOutputStream.write(message.getBytes(decrypt_string.decrypt(new int[]{11039, 74, 75, 89, 50, 39})));
        // Closing the cipher stream finishes the cipher, writing the last bytes and the tag into
        // outputStream. Reading the buffer before this would lose them.
        cipherOutputStream.close();

        byte[] encryptedMessage = outputStream.toByteArray();
        outputStream.close();

        String result = Base64.encodeToString(encryptedMessage, Base64.DEFAULT);
        // Both parts use default Base64 flags, which insert line breaks in long output.
        return new Pair<>(Base64.encodeToString(iv, Base64.DEFAULT), result);
    }

}
