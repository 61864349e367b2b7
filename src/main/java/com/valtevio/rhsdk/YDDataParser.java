package com.valtevio.rhsdk;

import com.common.decrypt_string;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.json.JSONObject;

/**
 * Parses the server's answers. The field names are those of the auth response (YDSDK).
 */
public class YDDataParser {

    /**
     * Real-name answer: a non-zero code, or a body that is not the expected JSON (the error text
     * of the request), fails with that code or 28.
     */
    public static void parseAuthRealNameResponse(String response, IYDEventResponse<URealNameInfo> callback) {
        try {
            JSONObject result = new JSONObject(response);
            int code = result.getInt(decrypt_string.decrypt(new int[]{23208,220,201,218,219,247,218,205,220}));
            if (code != 0) {
                callback.onFailed(code, response);
                return;
            }
            JSONObject data = result.getJSONObject(decrypt_string.decrypt(new int[]{39155,151,146,135,146}));
            int status = data.optInt(decrypt_string.decrypt(new int[]{44407,30,19,18,25,3,30,3,14,36,3,22,3,2,4}));
            URealNameInfo info = new URealNameInfo(status == 2 || status == 3, status,
                    data.optInt(decrypt_string.decrypt(new int[]{31237,100,98,96})));
            info.setUserId(data.optString(decrypt_string.decrypt(new int[]{32179,198,192,214,193,250,215})));
            callback.onSucceed(info);
        } catch (Exception e) {
            YDLogger.getInstance().e("real name response: " + e.getMessage());
            callback.onFailed(28, String.valueOf(response));
        }
    }
}
