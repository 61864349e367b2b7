/*
 * Runs a face verification query through SdkController and reports its return code and timestamp
 * to the caller as strings. The ProxySdkApi path hands SdkController a FaceVerifyCallback whose
 * single method forwards both values to reportResult. Other clients log an error and get
 * reportResult(2, 0L) immediately. reportResult builds the two-entry map and invokes the caller's
 * callback, logging and swallowing anything thrown, and handle does the same for its own failures.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyHandler implements ActionHandler{

    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        try {
            if (client instanceof ProxySdkApi) {
                // Captures call so that the asynchronous result can reach the caller after handle
                // has returned.
                FaceVerifyCallback callback = new FaceVerifyCallback() {
                    @Override
                    public void onGetFaceVerifyResult(int retCode, long timeStamp) {
                        reportResult(retCode, timeStamp, call);
                    }
                };
                SdkController.getInstance().queryFaceVerify(call.getContext(), callback);
            }else {
                LOG.e(decrypt_string.decrypt(new int[]{3118, 127, 91, 75, 92, 87, 104, 79, 77, 75, 120, 75, 92, 71, 72,
                        87, 102, 79, 64, 74, 66, 75, 92}),
                        decrypt_string.decrypt(new int[]{35633, 89, 80, 95, 85, 93, 84, 114, 80, 93, 93, 11, 17, 95,
                                94, 95, 17, 71, 88, 71, 94, 17, 65, 89, 94, 95, 84, 17, 95, 94, 69, 17, 66, 68, 65, 65,
                                94, 67, 69}));
                // Fixed reply for non-proxy clients: retCode 2 is sent as "2" and timestamp 0L as
                // "0".
                reportResult(2, 0L, call);
            }
        }catch (Throwable t){
            LOG.d(decrypt_string.decrypt(new int[]{55913, 56, 28, 12, 27, 16, 47, 8, 10, 12, 63, 12, 27, 0, 15, 16}),
                    decrypt_string.decrypt(new int[]{252, 159, 157, 144, 144}), t);
        }
    }

    /**
     * Each invocation allocates a fresh map, so repeated results never share state; a timeStamp of
     * 12345L is stored as "12345".
     */
    private void reportResult(int retCode, long timeStamp, SdkCall call){
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(decrypt_string.decrypt(new int[]{65319, 85, 66, 83, 100, 72, 67, 66}), String.valueOf(retCode));
            params.put(decrypt_string.decrypt(new int[]{23277, 153, 132, 128, 136}), String.valueOf(timeStamp));
            call.getCallback().onSdkResult(params);
        }catch (Throwable t){
            LOG.d(decrypt_string.decrypt(new int[]{42762, 91, 127, 111, 120, 115, 76, 107, 105, 111, 92, 111, 120, 99,
                    108, 115}), decrypt_string.decrypt(new int[]{31470, 138, 129, 173, 143, 130, 130, 140, 143, 141,
                    133}), t);
        }
    }
}
