/*
 * Requests an update of dynamic shortcuts and reports a numeric status code back as a single-entry
 * map. A ProxySdkApi client has the request forwarded to SdkController with a boolean read from
 * the call parameters, and the status then arrives through the DynamicShortcutsCallback built
 * first. Any other client is answered at once with the status -3.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class DynamicShortcutsHandler implements ActionHandler{

    @Override
    public void handle(ISdkClient client, final SdkCall call) {

        // The callback is built before the branch but only used on the ProxySdkApi path; the int
        // status becomes its decimal string, so 0 is sent as "0".
        DynamicShortcutsCallback dynamicShortcutsCallback = new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int statusCode) {
                Map<String, String> params = new HashMap<String, String>();
                String code = String.valueOf(statusCode);
                params.put(decrypt_string.decrypt(new int[]{62483, 96, 103, 114, 103, 102, 96}), code);
                call.getCallback().onSdkResult(params);
            }
        };

        if (client instanceof ProxySdkApi){
            // true is passed to Helpers.stringToBoolean as its fallback value.
            boolean dynamicShortcuts = Helpers.stringToBoolean(call.getCallParams().get(
                    decrypt_string.decrypt(new int[]{48655, 121, 102, 124, 102, 109, 102, 99, 102, 123, 118})), true);
            SdkController.getInstance().updateDynamicShortcuts(call.getContext(), dynamicShortcuts, dynamicShortcutsCallback);
            // The debug message appends the boolean actually sent, after the update request has
            // been issued.
            String message = decrypt_string.decrypt(new int[]{40784, 35, 53, 36, 20, 41, 62, 49, 61, 57, 51, 3, 56, 63,
                    34, 36, 51, 37, 36, 35, 112, 38, 57, 35, 57, 50, 57, 60, 57, 36, 41, 112}) + dynamicShortcuts;
            LOG.d(decrypt_string.decrypt(new int[]{50884, 128, 189, 170, 165, 169, 173, 167, 151, 172, 171, 182, 176,
                    167, 177, 176, 183, 135, 165, 168, 168, 140, 165, 170, 160, 168, 161, 182}),message);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            // -3 is sent as "-3"; nothing here catches exceptions, so a failing caller callback
            // propagates out of handle.
            String code = String.valueOf(-3);
            params.put(decrypt_string.decrypt(new int[]{46374, 85, 82, 71, 82, 83, 85}), code);
            call.getCallback().onSdkResult(params);
        }
    }
}
