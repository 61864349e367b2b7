package com.welsavel.ignite.authenticator.parsers;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.entities.EntityResult;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates EntityResult from a JSON object.
 */
public final class EntityParser {

    /**
     * Never throws. Any exception is logged and the values gathered so far are returned. A missing
     * object, array or key leaves value at its default and matched false.
     */
    public static EntityResult parseEntity(JSONObject response) {
        String itemKey = decrypt_string.decrypt(new int[]{34511, 187, 182, 191, 170});
        String arrayKey = decrypt_string.decrypt(new int[]{11037, 123, 120, 124, 105, 104, 111, 120, 110});
        String objectKey = decrypt_string.decrypt(new int[]{39596, 200, 205, 216, 205});
        String defaultValue = decrypt_string.decrypt(new int[]{5908});
        String value = defaultValue;
        boolean matched = false;
        try {
            if (response.has(objectKey)) {
                JSONObject innerObject = response.optJSONObject(objectKey);
                if (innerObject != null) {
                    // Read before the array is scanned, so this value is kept even if the scan
                    // fails.
                    value = innerObject.optString(decrypt_string.decrypt(new int[]{41914, 211, 221, 212, 211, 206,
                            223, 236, 223, 200, 201, 211, 213, 212}), defaultValue);
                    if (innerObject.has(arrayKey)) {
                        JSONArray jsonArray = innerObject.optJSONArray(arrayKey);
                        if (jsonArray != null) {
                            // scan from the last item for a matching value
                            for (int i = jsonArray.length() - 1;i >= 0; i--) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                // Items without the key are skipped. The comparison ignores case,
                                // so the first match found from the end decides.
                                if (obj.has(itemKey)) {
                                    String itemValue = obj.optString(itemKey, defaultValue);
                                    if (decrypt_string.decrypt(new int[]{1072, 119, 117, 100, 111, 96, 98, 127, 96, 117,
                                            98, 100, 105}).equalsIgnoreCase(itemValue)) {
                                        // Only whether some item matched is kept, not which one,
                                        // so the scan stops here.
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{26968, 17, 63, 54, 49, 44, 61, 14, 61, 42, 43, 49, 55, 54, 8, 57,
                            42, 43, 61, 42, 98, 120, 61, 32, 59, 61, 40, 44, 49, 55, 54, 120, 55, 54, 120, 40, 57, 42,
                            43, 61, 98, 120, 125, 43}),
                    e.getMessage()
            );
        }
        return new EntityResult(matched, value);
    }
}
