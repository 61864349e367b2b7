package com.bytedance.sdk.openadsdk.core.cache4;

import android.text.TextUtils;

import com.bytedance.sdk.component.crypto.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the SDK's encrypted payloads (a preload config, downloaded or stored): Base64 text of the
 * JSON encrypted with AES under the key, whose first 16 characters are the IV.
 */
public final class ResponseCache {
    private ResponseCache() {
    }

    /** The payload's JSON object, or null when it is empty, does not decrypt or is no JSON object. */
    public static JSONObject parseDecryptedJson(byte[] data, String key) {
        if (data == null || data.length == 0 || TextUtils.isEmpty(key) || key.length() < 16) {
            return null;
        }
        String plain = AesCipher.decryptAes(new String(data, StandardCharsets.UTF_8), key.substring(0, 16), key);
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        try {
            return new JSONObject(plain);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An ad payload as JSON: an encrypted one ({"message": Base64 text}) is decrypted with the
     * app's token; a plain one is kept when plainAllowed, else null.
     */
    public static JSONObject decodeObject(JSONObject json, boolean encrypted, boolean plainAllowed) {
        if (json == null) {
            return null;
        }
        String message = json.optString("message", null);
        if (encrypted || (!plainAllowed && !TextUtils.isEmpty(message))) {
            return TextUtils.isEmpty(message) ? null : parseDecryptedJson(message.getBytes(StandardCharsets.UTF_8),
                    com.bytedance.sdk.openadsdk.core.AdSdkManager.getInstance().getToken());
        }
        return plainAllowed ? json : null;
    }
}
