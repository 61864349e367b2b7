/*
 * Builds the key-generation parameters for an Android Keystore key that can both encrypt and
 * decrypt, with a fixed alias, block mode and padding.
 */
package com.welsavel.ignite.encryption.generator;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger;

import java.security.spec.AlgorithmParameterSpec;

public final class KeySpecFactory {

    /**
     * creates Algorithm parameter spec specifications
     * @return AlgorithmParameterSpec {@link AlgorithmParameterSpec}, or null below API level 23
     */
    public final AlgorithmParameterSpec createKeySpec() {
        AlgorithmParameterSpec spec = null;
        Logger.i(decrypt_string.decrypt(new int[]{61012, 113, 39, 116, 110, 116, 55, 38, 49, 53, 32, 49, 116, 39, 36,
                49, 55, 39}), new Object[]{decrypt_string.decrypt(new int[]{57119, 84, 122, 102, 88, 122, 113, 122, 109,
                126, 107, 112, 109, 76, 111, 122, 124, 92, 109, 122, 126, 107, 112, 109})});
        // KeyGenParameterSpec exists only from API 23, so older devices get null and callers must
        // handle it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Because randomized encryption is not required, the keystore accepts an IV supplied
            // by the caller; the spec is only returned here, and the caller generates the key.
            spec = new KeyGenParameterSpec.Builder(
                    decrypt_string.decrypt(new int[]{40805, 1, 17, 29, 58, 12, 2, 11, 12, 17, 0, 58, 22, 0, 23, 19, 12,
                            6, 0, 58, 22, 17, 10, 23, 4, 2, 0}),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(decrypt_string.decrypt(new int[]{4233, 206, 202, 196}))
                    .setEncryptionPaddings(decrypt_string.decrypt(new int[]{28799, 49, 16, 47, 30, 27, 27, 22, 17, 24}))
                    .setRandomizedEncryptionRequired(false)
                    .build();
        }
        return spec;
    }
}
