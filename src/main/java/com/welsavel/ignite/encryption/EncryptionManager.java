/*
 * Holds one secret key taken from a platform key store and offers string encryption and decryption
 * with it. initialize must run first. Below API level 23 it returns at once. Otherwise it loads
 * the store, generates a key under a fixed alias if none exists, using the spec built in the
 * constructor, and reads the key back. Only when that key is a SecretKey are encryptor and
 * decryptor set; until then encrypt and decrypt return null instead of throwing.
 */
package com.welsavel.ignite.encryption;

import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.encryption.generator.KeySpecFactory;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class EncryptionManager {

    public Encryptor encryptor;
    public Decryptor decryptor;
    public SecretKey secretKey = null;
    /**
     * Built once per instance and used only when initialize must generate a new key.
     */
    public final AlgorithmParameterSpec keySpec;

    public EncryptionManager() {
        keySpec = new KeySpecFactory().createKeySpec();
    }

    public final Pair<String, String> encrypt(String str) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IOException {

        // The encryptor field only signals readiness; the static Encryptor.encrypt does the work
        // with secretKey. The returned pair holds a fresh Base64 IV first and the Base64
        // ciphertext second.
        return encryptor != null ? Encryptor.encrypt(this.secretKey, str) : null;
    }

    /**
     * iv takes raw bytes, while encrypt returns the IV as Base64. The first value of that pair
     * must therefore be Base64-decoded before it is passed here.
     */
    public final String decrypt(String str, byte[] iv) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IOException {

        return decryptor != null
                ? CipherUtils.decryptToString(CipherUtils.createGcmCipher(Cipher.DECRYPT_MODE, iv, secretKey), str)
                : null;
    }

    public final void initialize() throws CertificateException, IOException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, UnrecoverableEntryException,
            KeyStoreException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException {
        
        String TAG = decrypt_string.decrypt(new int[]{8170, 175, 132, 137, 152, 147, 154, 158, 131, 133, 132, 167, 139, 132, 139, 141, 143, 152});
        Logger2.log(decrypt_string.decrypt(new int[]{35826, 215, 129, 210, 200, 210, 155, 156, 155, 134}), new Object[]{TAG});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Logger2.log(decrypt_string.decrypt(new int[]{33741, 232, 190, 237, 247, 237, 164, 163, 164, 185, 237, 171, 172, 164, 161, 168, 169, 237, 161, 162, 186, 237, 172, 163, 169, 191, 162, 164, 169, 237, 187, 168, 191, 190, 164, 162, 163}), new Object[]{TAG});
            return; //encryption not supported until Marshmallow.
        }
        String keyStoreType = decrypt_string.decrypt(new int[]{22299, 90, 117, 127, 105, 116, 114, 127, 80, 126, 98, 72, 111, 116, 105, 126});
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null opens the store without an input stream or password.
        keyStore.load(null);

        String alias = decrypt_string.decrypt(new int[]{49431, 115, 99, 111, 72, 126, 112, 121, 126, 99, 114, 72, 100, 114, 101, 97, 126, 116, 114, 72, 100, 99, 120, 101, 118, 112, 114});
        // A key is generated only when the alias is absent. The generated key is not taken from
        // generateKey but read back by alias below.
        if (!keyStore.containsAlias(alias)) {
            KeyGenerator keyGenerator = KeyGenerator
                    .getInstance(decrypt_string.decrypt(new int[]{42853, 36, 32, 54}), keyStoreType);
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
        }

        // Read with a null password. If the entry is not a SecretKey, all three fields stay unset
        // and encrypt and decrypt keep returning null.
        Key key = keyStore.getKey(alias, null);
        if (key instanceof SecretKey) {
            this.secretKey = (SecretKey)key;
            this.encryptor = new Encryptor();
            this.decryptor = new Decryptor();
        }
    }
}
