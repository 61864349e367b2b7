/*
 * Asks the client for real-name information and reports the outcome as a string map through the
 * call's callback. Success sends a true flag with the auth-needed boolean and the auth level,
 * while failure sends only the false flag. Unlike the other handlers, it uses the client directly,
 * without checking for ProxySdkApi.
 */
package com.vivo.unionsdk.action.handlers;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameInfoHandler implements ActionHandler{
    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // The context is cast to Activity, so a call whose context is not an Activity throws
        // ClassCastException out of handle before any request is made.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isNeedRealNameAuth, int realNameAuthLevel) {
                Map<String, String> params = new HashMap<String, String>();
                String result = String.valueOf(true);
                params.put(decrypt_string.decrypt(new int[]{39379, 160, 166, 176, 176, 182, 160, 160}), result);
                String isRealNameAuth = String.valueOf(isNeedRealNameAuth);
                params.put(decrypt_string.decrypt(new int[]{61217, 72, 82, 115, 68, 64, 77, 111, 64, 76, 68}),
                        isRealNameAuth);
                String realNameAuthLevelStr = String.valueOf(realNameAuthLevel);
                // The level is sent in decimal form, so a level of 2 arrives as "2".
                params.put(decrypt_string.decrypt(new int[]{17329, 208, 214, 212}), realNameAuthLevelStr);
                call.getCallback().onSdkResult(params);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> params = new HashMap<String, String>();
                String result = String.valueOf(false);
                // Failure carries no auth or level entry, so the receiver must check this flag
                // before reading them.
                params.put(decrypt_string.decrypt(new int[]{16604, 175, 169, 191, 191, 185, 175, 175}), result);
                call.getCallback().onSdkResult(params);
            }
        });
    }
}
