/*
 * Builds a script that calls a named callback with a JSON payload, and
 * AbstractUriHandler.sendCallback posts that script to the page. The payload is written as a JSON
 * string literal produced by JSONObject.quote, and a null payload is written as fixed text
 * instead. The callback name is inserted as given, without escaping.
 */
package com.qq.e.comm.plugin.navbar.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class JsCallback {

    private String callbackName;

    private JSONObject payload;

    public JsCallback(String callbackName, JSONObject payload) {
        this.callbackName = callbackName;
        this.payload = payload;
    }

    public String toScript() {
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{47229,9,15,4,93,6})).append(decrypt_string.decrypt(new int[]{29254,36,52,47,34,33,35,104,34,47,53,54,39,50,37,46})).append(decrypt_string.decrypt(new int[]{25436,116,39,123,40,37,44,57,123,102,123}))
                .append(callbackName).append(decrypt_string.decrypt(new int[]{10892,171,160,171,252,237,254,237,225,171,182}));
        // JSONObject.quote escapes quotes and backslashes, so the payload text cannot end the
        // string literal early.
        String payload = this.payload == null ? decrypt_string.decrypt(new int[]{10780,114,105,112,112}) : JSONObject.quote(this.payload.toString());
        return sb.append(payload).append(decrypt_string.decrypt(new int[]{49280,253,169})).append(decrypt_string.decrypt(new int[]{30945,156,193,130,128,149,130,137,201,132,200,193,154,193,130,142,143,146,142,141,132,207,141,142,134,201,132,200,193,156})).toString();
    }

}
