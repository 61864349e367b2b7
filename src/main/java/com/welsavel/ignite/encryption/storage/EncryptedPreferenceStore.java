/*
 * Keeps one string in a private shared-preferences file, encrypted through EncryptionManager.
 * write encrypts the value and stores the IV and ciphertext as a two-element JSON array under one
 * fixed key. read parses that array, base64-decodes the IV and decrypts. Both need API 23; below
 * that they only log a warning. Failures in either are reported as encryption events and are not
 * thrown.
 */
package com.welsavel.ignite.encryption.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.Logger;
import com.welsavel.ignite.authenticator.utils.events.ErrorEventParams;
import com.welsavel.ignite.encryption.EncryptionManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores data encrypted in shared preferences and reads it back decrypted.
 */
public final class EncryptedPreferenceStore {
    /**
     * Shared by read and write.
     */
    public final EncryptionManager encryptor;
    public final SharedPreferences prefs;

    /**
     * @param context context used to open the shared preferences
     */
    public EncryptedPreferenceStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(
                decrypt_string.decrypt(new int[]{377, 22, 29, 13, 38, 10, 13, 22, 11, 24, 30, 28}), Context.MODE_PRIVATE);
        encryptor = new EncryptionManager();
    }

    /**
     * read the original data(Decrypted) from the encrypted string
     *
     * @return {@link String} original data
     */
    public final String read() {
        // The default result when nothing is stored, the API level is too low, or decryption
        // fails.
        String origData = decrypt_string.decrypt(new int[]{59139});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing key gives null, and TextUtils.isEmpty also treats an empty string as
            // nothing stored.
            final String encData = prefs.getString(decrypt_string.decrypt(new int[]{24009, 166, 173, 189}), null);
            if (!TextUtils.isEmpty(encData)) {
                try {
                    final JSONArray arr = new JSONArray(encData);
                    // Index 0 holds the IV as base64 text and index 1 the ciphertext, in the order
                    // write stores them.
                    final String ivString = arr.getString(0);
                    final String encrypted = arr.getString(1);
                    // Only the IV is decoded here; the ciphertext string goes to decrypt exactly
                    // as stored.
                    final byte[] iv = Base64.decode(ivString, Base64.DEFAULT);
                    origData = encryptor.decrypt(encrypted, iv);

                } catch (IOException | JSONException | InvalidAlgorithmParameterException
                        | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                    // Errors are reported and swallowed, so the caller gets the default value and
                    // cannot tell a failure from an empty store.
                    EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                            ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));

                } catch (Exception e) {
                    EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                            ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
                }
            }
        }
        else {
            // Decryption needs API level 23 or higher
            Logger.w(decrypt_string.decrypt(new int[]{35378, 113, 83, 92, 21, 70, 18, 64, 87, 70, 64, 91, 87, 68, 87,
                    18, 81, 83, 81, 90, 87, 86, 18, 86, 83, 70, 83, 18, 31, 18, 94, 93, 69, 18, 115, 92, 86, 64, 93, 91,
                    86, 18, 68, 87, 64, 65, 91, 93, 92}), new Object[0]);
        }
        return origData;
    }

    /**
     * method describing writing the encrypted data to SharedPreference together with the vector
     * needed to decrypt it
     *
     * @param data original data
     */
    public final void write(String data) {
        String encryptedData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Pair dataPair;
            try {
                // The pair's first element must be the base64 IV and its second the ciphertext,
                // since read takes them in that order.
                dataPair = encryptor.encrypt(data);
                final JSONArray arr = new JSONArray();
                arr.put(dataPair.first)
                        .put(dataPair.second);
                encryptedData = arr.toString();
                // apply writes to disk asynchronously, but a read right after it already sees the
                // new value in memory.
                prefs.edit()
                        .putString(decrypt_string.decrypt(new int[]{45805, 130, 137, 153}), encryptedData)
                        .apply();

            } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                    NoSuchPaddingException | InvalidKeyException e) {
                // On failure nothing is written, so any earlier stored value stays in place.
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                        ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));

            } catch (Exception e ) {
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                        ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
            }
        }
        else {
            // Below API 23 nothing is stored and the data is dropped.
            Logger.w(decrypt_string.decrypt(new int[]{53765, 82, 106, 107, 34, 113, 37, 102, 100, 102, 109, 96, 37, 40,
                    37, 105, 106, 114, 37, 68, 107, 97, 119, 106, 108, 97, 37, 115, 96, 119, 118, 108, 106, 107}),
                    new Object[0]);
        }
    }
}
