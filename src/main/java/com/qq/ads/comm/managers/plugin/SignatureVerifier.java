/*
 * Checks a plugin file against a signed digest. verifyFile hashes the file in 16 KiB chunks and
 * hex-encodes the result. verifySignature decrypts the Base64 signature with an embedded public
 * key and compares the decrypted text with that hex digest. The key is parsed once, when Holder
 * first creates the single instance; if parsing fails, every verification returns false.
 */
package com.qq.ads.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class SignatureVerifier {

    /**
     * Bytes of the Cipher transformation name, turned into a String with the decoded charset in
     * verifySignature.
     */
    private static final byte[] transformBytes = {82, 83, 65, 47, 69, 67, 66, 47, 80, 75, 67, 83, 49, 80, 97, 100, 100, 105, 110, 103};
    /**
     * False when key parsing failed, in which case verifySignature rejects everything.
     */
    private final boolean keyValid;
    private PublicKey publicKey;

    private SignatureVerifier() {
        boolean keyValid = false;
        // Any parsing failure is swallowed here, leaving publicKey null and keyValid false.
        String publicKeyStr = decrypt_string.decrypt(new int[]{4598, 187, 191, 177, 144, 187, 183, 198, 177, 181, 165, 135, 177, 165, 191, 148, 197, 178, 167, 179, 180, 183, 167, 163, 183, 183, 194, 177, 184, 183, 178, 181, 180, 159, 167, 189, 180, 145, 167, 178, 189, 130, 151, 196, 148, 195, 160, 129, 195, 175, 157, 161, 190, 181, 183, 156, 194, 132, 188, 181, 129, 165, 196, 196, 193, 251, 217, 197, 195, 176, 172, 196, 207, 147, 194, 191, 192, 134, 165, 196, 180, 206, 140, 165, 135, 196, 164, 145, 180, 134, 174, 163, 131, 187, 145, 193, 153, 172, 176, 199, 167, 130, 197, 142, 198, 159, 143, 145, 206, 166, 147, 143, 148, 154, 143, 184, 147, 181, 164, 180, 192, 145, 191, 187, 147, 158, 176, 162, 158, 147, 251, 199, 175, 193, 155, 199, 176, 151, 167, 143, 151, 172, 134, 221, 181, 188, 175, 185, 162, 186, 187, 194, 217, 162, 190, 189, 134, 207, 163, 152, 146, 132, 179, 145, 188, 217, 195, 151, 206, 197, 128, 166, 199, 197, 193, 195, 175, 181, 160, 196, 154, 187, 128, 161, 183, 164, 132, 184, 154, 180, 147, 134, 194, 164, 184, 251, 152, 179, 165, 163, 188, 158, 167, 140, 195, 206, 177, 132, 217, 176, 197, 207, 162, 129, 191, 178, 183, 167, 183, 180});
        try {
            publicKey = parsePublicKey(publicKeyStr);
            keyValid = true;
        } catch (Throwable ignored) {
            //ignore
        }
        this.keyValid = keyValid;
    }

    /**
     * Decodes the Base64 text with default flags into an X.509 key spec and builds the key with a
     * KeyFactory. The three caught failures are rewrapped as plain Exceptions, while others, such
     * as malformed Base64, pass through unchanged.
     */
    private PublicKey parsePublicKey(String publicKeyStr) throws Exception {
        try {
            byte[] buffer = Base64.decode(publicKeyStr, 0);
            KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{60567, 197, 196, 214}));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{11935, 84863, 83451, 87304, 82506}));
        } catch (InvalidKeySpecException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{52055, 105019, 90098, 89097, 108418}));
        } catch (NullPointerException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{43697, 130013, 81428, 118721, 117215, 124043, 118987}));
        }
    }

    public boolean verifyFile(String pluginSignature, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // This initial value is what gets compared when hashing throws, because the empty catch
        // leaves it untouched.
        String signature = decrypt_string.decrypt(new int[]{59185});
        if (file.exists()) {
            FileInputStream is = null;
            try {
                MessageDigest digest = java.security.MessageDigest.getInstance(decrypt_string.decrypt(new int[]{23922, 63, 54, 71}));
                is = new FileInputStream(file);
                byte[] buffer = new byte[1024 * 16];

                int len;
                while ((len = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }

                // The digest is hex-encoded through HexUtil.toHex so that it can be compared with
                // the decrypted signature text.
                signature = HexUtil.toHex(digest.digest());
            } catch (Exception e) {

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        }

        // Exceptions thrown by verifySignature are not caught here; PluginInfo.validate catches
        // them and reports failure.
        return this.verifySignature(pluginSignature, signature);
    }

    /**
     * Returns true only when the key is valid, the computed digest is non-empty, and the
     * decrypted, trimmed signature equals it exactly; String.equals makes the comparison
     * case-sensitive.
     */
    public boolean verifySignature(String pluginSignature, String signature) {
        String charsetName = decrypt_string.decrypt(new int[]{57709, 56, 57, 43, 64, 85});
        if (TextUtils.isEmpty(signature)) {
            return false;
        } else if (!this.keyValid) {
            return false;
        } else {
            String decryedSignature = null;
            if (this.publicKey != null) {
                // Decoding sits outside the try, so a malformed Base64 signature throws out of
                // this method instead of returning false.
                byte[] encryedBuffer = Base64.decode(pluginSignature, 0);

                try {
                    // Decryption uses the public key; any failure is logged and leaves
                    // decryedSignature null.
                    Cipher cipherRSA = Cipher.getInstance(new String(transformBytes, charsetName));
                    cipherRSA.init(Cipher.DECRYPT_MODE, this.publicKey);
                    byte[] decryedBuffer = cipherRSA.doFinal(encryedBuffer);
                    // Trimming drops surrounding whitespace, for example a trailing newline in the
                    // signed text.
                    decryedSignature = (new String(decryedBuffer, charsetName)).trim();
                } catch (Throwable e) {
                    GDTLogger.d(decrypt_string.decrypt(new int[]{10905, 220, 235, 235, 246, 235, 206, 241, 240, 245, 252, 207, 252, 235, 240, 255, 224, 202, 240, 254, 215, 248, 237, 236, 235, 252}));
                }
            }

            // A null decryedSignature makes equals return false.
            boolean result = signature.equals(decryedSignature);
            GDTLogger.d(decrypt_string.decrypt(new int[]{7401, 191, 140, 155, 128, 143, 144, 201, 187, 140, 154, 156, 133, 157}) + result + decrypt_string.decrypt(new int[]{2018, 145, 144, 129, 223}) + signature + decrypt_string.decrypt(new int[]{58609, 209, 215, 209, 133, 144, 131, 150, 148, 133, 204}) + decryedSignature);
            return result;
        }
    }

    /**
     * Holder is initialized on first access to INSTANCE, so the constructor and key parsing run
     * once, under the JVM's class-initialization lock.
     */
    static final class Holder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }
}
