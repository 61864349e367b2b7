/*
 * Responds to a call by logging an error message built from a decoded prefix plus call.getCall(),
 * without ever invoking the caller's callback.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnsupportedCallHandler implements ActionHandler{
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String message = decrypt_string.decrypt(new int[]{58484, 23, 21, 26, 83, 0, 84, 18, 29, 26, 16, 84, 28, 21, 26,
                16, 24, 17, 6, 84, 18, 27, 6, 84, 23, 21, 24, 24, 78})+call.getCall();
        LOG.e(decrypt_string.decrypt(new int[]{39830, 210, 243, 240, 247, 227, 250, 226, 222, 247, 248, 242, 250, 243,
                228}), message);
    }
}
