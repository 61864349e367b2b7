/*
 * Answers one SDK call with a phone-number query through SdkController and passes the resulting
 * map back to the caller's callback. When the client is a ProxySdkApi, the query runs with the
 * call's context and one call parameter, and an anonymous SdkCallback forwards whatever map
 * arrives to callbackResult. Any other client logs an error and is sent a locally built two-entry
 * map at once. Both paths end in callbackResult, which logs and swallows exceptions from the
 * caller's callback.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class DataQueryHandler implements ActionHandler {
    @Override
    public void handle(ISdkClient client,final SdkCall call) {
        // The tag is built once and shared by the error log and the catch block below;
        // callbackResult builds its own tag.
        String tag = decrypt_string.decrypt(new int[]{47053, 156, 184, 168, 191, 180, 157, 165, 162, 163, 168, 131,
                184, 160, 133, 172, 163, 169, 161, 168, 191});
        try {
            // The instanceof check decides between the asynchronous query and the immediate local
            // reply.
            if (client instanceof ProxySdkApi) {
                SdkCallback callback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> newParams) {
                        callbackResult(newParams,call);
                    }
                };
                // The result arrives later through callback, so on this path handle returns before
                // the caller's callback runs.
                SdkController.getInstance().queryPhoneNum(call.getContext(), call.getCallParams().get(
                        decrypt_string.decrypt(new int[]{4097, 110, 113, 100, 111, 104, 101})),callback);
            }else {
                LOG.e(tag, decrypt_string.decrypt(new int[]{27628, 132, 141, 130, 136, 128, 137, 175, 141, 128, 128,
                        214, 204, 130, 131, 130, 204, 154, 133, 154, 131, 204, 156, 132, 131, 130, 137, 204, 130, 131,
                        152, 204, 159, 153, 156, 156, 131, 158, 152}));
                Map<String, String> newParams = new HashMap<String, String>();
                newParams.put(decrypt_string.decrypt(new int[]{48942, 75, 92, 92, 109, 65, 74, 75}),
                        decrypt_string.decrypt(new int[]{57685, 100}));
                newParams.put(decrypt_string.decrypt(new int[]{3988, 241, 230, 230, 221, 250, 242, 251}),
                        decrypt_string.decrypt(new int[]{35204, 234, 235, 234, 164, 242, 237, 242, 235, 164, 244, 236,
                                235, 234, 225, 164, 234, 235, 240, 164, 247, 241, 244, 244, 235, 246, 240}));
                // The fixed map is delivered synchronously, before handle returns.
                callbackResult(newParams, call);
            }
        }catch (Throwable t){
            // Throwables from either branch are logged at debug level and swallowed, so if the
            // query call itself throws, the caller gets no result at all.
            LOG.d(tag, decrypt_string.decrypt(new int[]{17705, 74, 72, 69, 69}), t);
        }
    }

    /**
     * Catching Throwable here keeps a failing caller callback from propagating back into the
     * SdkCallback or into handle.
     */
    private void callbackResult(Map<String,String> map,SdkCall call){
        try {
            call.getCallback().onSdkResult(map);
        }catch (Throwable t){
            LOG.d(decrypt_string.decrypt(new int[]{26838, 135, 163, 179, 164, 175, 134, 190, 185, 184, 179, 152, 163,
                    187, 158, 183, 184, 178, 186, 179, 164}),
                    decrypt_string.decrypt(new int[]{47765, 241, 250, 214, 244, 249, 249, 247, 244, 246, 254}), t);
        }
    }
}
