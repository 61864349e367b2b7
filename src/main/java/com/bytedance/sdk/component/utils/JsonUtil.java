package com.bytedance.sdk.component.utils;

import android.util.Base64;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's transport and storage form of a JSON text: Base64 of its UTF-8 bytes. decode gives
 * null for null or text that is not in that form.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The plain (type 3) transport wrapper of a JSON object: its text in the form above under the
     * payload key, with the type, as core/z/BodyCrypto reads such wrappers back. Null for null.
     */
    public static JSONObject convert(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(decrypt_string.decrypt(new int[]{31342, 3, 11, 29, 29, 15, 9, 11}), encode(json.toString()));
            wrapper.put(decrypt_string.decrypt(new int[]{26267, 248, 226, 235, 243, 254, 233}), 3);
        } catch (JSONException ignored) {
        }
        return wrapper;
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
