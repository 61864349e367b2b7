/*
 * Asks the server whether a channel is valid for a package and turns the answer into a
 * ChannelManager.ResultCallback state. The request carries two parameters, and the parser turns
 * the JSON reply into a ChannelResponse. The listener maps valid, not valid and failure outcomes
 * to 1, 0, -1 or -2 before calling back.
 */
package com.vivo.unionsdk.channel;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelRequester {
    /**
     * packagePath carries the value the caller wants checked. ChannelManager passes its channel
     * here.
     */
    public static void requestChannelInfo(String packageName, String packagePath,
            final ChannelManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{51701, 150, 157, 148, 155, 155, 144, 153, 188, 155, 147, 154}),
                packagePath);
        params.put(decrypt_string.decrypt(new int[]{34050, 99, 114, 114, 82, 99, 97, 105, 99, 101, 103}), packageName);
        DataLoadListener listener  = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ChannelInfo info) {
                // A failure with no info, or with info of type 0, gives -1. Any other failure type
                // gives -2. Neither carries a message.
                if(info == null || info.getType() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                // The cast relies on the parser below, which always builds a ChannelResponse.
                ChannelResponse response = (ChannelResponse)dataResponse;
                if(response.isSuccess()) {
                    // A successful response with valid set to true gives 1 and the message. A
                    // successful response with valid set to false gives 0. An unsuccessful
                    // response gives -2 with its message.
                    int state = (response.isValid()) ? 1 : 0;
                    callback.onResult(state, response.getMessage());
                } else {
                    callback.onResult(-2, response.getMessage());
                }
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject jsonObject) {
                // Fills the response from three JSON fields read through JsonParser. How isSuccess
                // relates to the stored code is decided inside ChannelResponse.
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(jsonObject, decrypt_string.decrypt(new int[]{13620, 87, 91, 80, 81})));
                response.setMessage(JsonParser.getString(jsonObject,
                        decrypt_string.decrypt(new int[]{27025, 252, 244, 226, 226, 240, 246, 244})));
                response.setValid(JsonParser.getBoolean(jsonObject,
                        decrypt_string.decrypt(new int[]{24727, 243, 246, 227, 246})));
                return response;
            }
        };
        // The request goes through DataRequest, which reports back through the parser and listener
        // defined above.
        DataRequest.request(decrypt_string.decrypt(new int[]{20609,233,245,245,241,242,187,174,174,235,238,232,239,245,175,247,232,247,238,175,226,238,236,175,226,239,174,238,241,242,174,224,237,237,238,246,194,233,224,239,239,228,237,200,239,231,238}),
                params, listener, dataParser);
    }
}
