package com.welsavel.ignite.authenticator.parsers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthToken;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONObject;

/**
 * Creates AuthToken from a JSON string.
 */
public final class TokenParser {

    /**
     * Never returns null. Empty input, invalid JSON, a missing inner object or a non-matching
     * check value all yield AuthToken(-1, defaultValue).
     */
    public static AuthToken parse(String token_json) {
        String tag = decrypt_string.decrypt(new int[]{53545, 102, 71, 76, 109, 125, 121, 72, 91, 90, 76, 91});
        String defaultValue = decrypt_string.decrypt(new int[]{26273});

        if (TextUtils.isEmpty(token_json)) {
            Logger2.error(decrypt_string.decrypt(new int[]{25996, 169, 255, 172, 182, 172, 233, 225, 252, 248, 245, 172,
                    227, 226, 233, 172, 232, 248}), tag);
            return new AuthToken(-1, defaultValue);
        }

        // -1 is also used when the long field is absent from an otherwise valid response.
        long longValue = -1;
        AuthToken token = null;
        try {
            JSONObject jsonObject = new JSONObject(token_json);
            String objectKey = decrypt_string.decrypt(new int[]{64715, 175, 170, 191, 170});
            JSONObject innerObject = jsonObject.optJSONObject(objectKey);
            if (innerObject != null) {
                String checkValue = innerObject.optString(decrypt_string.decrypt(new int[]{52498, 98, 96, 125, 98, 119,
                        96, 102, 107, 92, 115, 127, 119}), defaultValue);
                // The token is built only when the check value matches, ignoring case. Otherwise
                // token stays null and is replaced below.
                if (decrypt_string.decrypt(new int[]{44948, 251, 250, 241, 240, 224, 253, 240}).equalsIgnoreCase(checkValue)) {
                    String tokenValue = innerObject.optString(decrypt_string.decrypt(new int[]{41157, 181, 183, 170, 181,
                            160, 183, 177, 188, 147, 164, 169, 176, 160}), defaultValue);
                    longValue = innerObject.optLong(decrypt_string.decrypt(new int[]{60585, 219, 204, 207, 219, 204, 218,
                            193, 253, 192, 196, 204}), longValue);
                    token = new AuthToken(longValue, tokenValue);
                }
            }
        } catch (Exception e) {
            // A parse failure is reported as an event and logged, and the fallback token is still
            // returned.
            EventReporter.reportError(EventType.ONE_DT_PARSE_ERROR, e);
            Logger2.error(decrypt_string.decrypt(new int[]{2990, 139, 221, 142, 148, 142, 200, 207, 199, 194, 203, 202,
                    142, 222, 207, 220, 221, 203, 142, 193, 192, 203, 142, 202, 218}), tag);
        }
        if (token == null) {
            token = new AuthToken(-1, defaultValue);
        }
        return token;
    }
}
