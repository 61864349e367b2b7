/*
 * Turns a config response into a DataResponse whose data is a flat String-to-String map, the shape
 * ConfigCache casts and saves. The payload arrives as JSON text nested inside an object, so it is
 * parsed a second time before each key is copied.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class ConfigDataParser extends DataParser {

    public ConfigDataParser(Context ctx) {
    }

    @Override
    protected DataResponse parseData(JSONObject obj) {
        try {
            // The value read here is text, not an object, which is why the next line parses it
            // again.
            String data = obj.getJSONObject(decrypt_string.decrypt(new int[]{24461, 233, 236, 249, 236})).getString(decrypt_string.decrypt(new int[]{5850, 172, 187, 182, 175, 191}));
            JSONObject configs = new JSONObject(data);

            Map<String, String> items = new HashMap<>();
            Iterator<String> keys = configs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers and booleans into their text form, so every entry is
                // stored as a string.
                items.put(key, configs.getString(key));
            }

            DataResponse data2 = new DataResponse();
            data2.setData(items);

            return data2;
        } catch (Throwable thrown) {
            // Any failure, including a checked JSONException, reaches the caller as the same
            // object, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this always throws; the declared return type only lets
        // the caller write throw.
        throw (T) thrown;
    }
}
