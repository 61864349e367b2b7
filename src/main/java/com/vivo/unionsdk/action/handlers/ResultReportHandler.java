/*
 * Calls SdkController.queryMsChannel and returns the resulting map to the caller, following the
 * same pattern as DataQueryHandler. For a ProxySdkApi client, an SdkCallback forwards the query's
 * map to callbackResult once it arrives. Any other client gets a locally built two-entry reply
 * right away, after which a separate two-entry map is filled with base parameters by
 * PayReporter.fillBaseParams. callbackResult shields handle and the SdkCallback from exceptions
 * thrown by the caller's callback.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ResultReportHandler implements ActionHandler{

    @Override
    public void handle(ISdkClient client,final SdkCall call) {
        // The tag is shared by the error log and the catch block; callbackResult uses its own
        // decoded tag.
        String tag = decrypt_string.decrypt(new int[]{24545, 176, 148, 132, 147, 152, 172, 146, 162, 137, 128, 143,
                143, 132, 141, 169, 128, 143, 133, 141, 132, 147});
        try {
            if (client instanceof ProxySdkApi) {
                SdkCallback callback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> newParams) {
                        callbackResult(newParams, call);
                    }
                };
                // Asynchronous: on this path handle returns before the caller sees a result.
                SdkController.getInstance().queryMsChannel(call.getContext(), callback);
            }else {
                LOG.e(tag, decrypt_string.decrypt(new int[]{30733, 101, 108, 99, 105, 97, 104, 78, 108, 97, 97, 55,
                        45, 99, 98, 99, 45, 123, 100, 123, 98, 45, 125, 101, 98, 99, 104, 45, 99, 98, 121, 45, 126,
                        120, 125, 125, 98, 127, 121}));
                Map<String, String> newParams = new HashMap<String, String>();
                newParams.put(decrypt_string.decrypt(new int[]{41119, 250, 237, 237, 220, 240, 251, 250}),
                        decrypt_string.decrypt(new int[]{56102, 23}));
                newParams.put(decrypt_string.decrypt(new int[]{24856, 125, 106, 106, 81, 118, 126, 119}),
                        decrypt_string.decrypt(new int[]{34435, 237, 236, 237, 163, 245, 234, 245, 236, 163, 243, 235,
                                236, 237, 230, 163, 237, 236, 247, 163, 240, 246, 243, 243, 236, 241, 247}));
                // The caller is answered before the upload parameters are built, so a failure in
                // the following steps cannot withhold the reply.
                callbackResult(newParams, call);

                // Two fixed entries are set before PayReporter.fillBaseParams adds base parameters
                // taken from the call's context.
                HashMap<String, String> uploadPrams = new HashMap<String, String>();
                uploadPrams.put(decrypt_string.decrypt(new int[]{52944, 187, 181, 169}),
                        decrypt_string.decrypt(new int[]{19499, 31, 31, 25}));
                uploadPrams.put(decrypt_string.decrypt(new int[]{22818, 80, 71, 81, 87, 78, 86}),
                        decrypt_string.decrypt(new int[]{16828, 145, 141}));
                PayReporter.fillBaseParams(uploadPrams,call.getContext());
            }
        }catch (Throwable t){
            // Any Throwable, including one from fillBaseParams after the reply was already sent,
            // is logged at debug level and swallowed.
            LOG.d(tag, decrypt_string.decrypt(new int[]{16649, 106, 104, 101, 101}), t);
        }
    }

    /**
     * Same wrapper as in DataQueryHandler: exceptions from the caller's callback are logged under
     * a separate decoded tag and not rethrown.
     */
    private void callbackResult(Map<String,String> map,SdkCall call){
        try {
            call.getCallback().onSdkResult(map);
        }catch (Throwable t){
            LOG.d(decrypt_string.decrypt(new int[]{57294, 159, 187, 171, 188, 183, 131, 189, 141, 166, 175, 160, 160,
                    171, 162, 134, 175, 160, 170, 162, 171, 188}),
                    decrypt_string.decrypt(new int[]{59373, 137, 130, 174, 140, 129, 129, 143, 140, 142, 134}), t);
        }
    }
}
