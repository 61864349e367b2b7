/*
 * A Step that sends the session's app id, open id, access token and signature to
 * SdkController.startPluginRequest, with the host package name. It then branches on the response
 * code delivered to a PluginEventListener. Code 0 advances the session, and -500 opens a client
 * activity with code 1002. Any other code goes to the context verifier's verifyFailed. run returns
 * as soon as the request starts, so the chain continues only inside the listener.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.sdkplugin.callback.PluginEventListener;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 描述：认证帐号
 */
public class VerifyStep implements Step {

    @Override
    public void run(final Session session) {
        LOG.d(decrypt_string.decrypt(new int[]{16647, 70, 114, 115, 111, 98, 105, 115, 110, 100, 41, 64, 102, 106, 98, 87, 102, 126, 78, 105, 115, 98, 117, 100, 98, 119, 115, 104, 117}), decrypt_string.decrypt(new int[]{16569, 254, 216, 212, 220, 233, 216, 192, 240, 215, 205, 220, 203, 218, 220, 201, 205, 214, 203, 153, 202, 205, 216, 203, 205, 153, 152}));
        final PluginContext2 context = (PluginContext2) session;
        // The host package name is taken here and passed as the last argument to
        // startPluginRequest.
        String packageName = context.getActivity().getPackageName();

        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap<>();
        String appId = context.getAppId();
        map.put(decrypt_string.decrypt(new int[]{58379, 96, 110, 114}), appId);
        String openId = context.getOpenId();
        map.put(decrypt_string.decrypt(new int[]{44948, 245, 228, 228, 221, 240}), openId);
        String accessToken = context.getAccessToken();
        map.put(decrypt_string.decrypt(new int[]{16894, 145, 142, 155, 144, 183, 154}), accessToken);
        String signature = context.getSignature();
        map.put(decrypt_string.decrypt(new int[]{48402, 102, 125, 121, 119, 124}), signature);
        params.setParams(map);
        SdkController.getInstance().startPluginRequest(params, new PluginEventListener() {
            @Override
            public void onEvent(int respCode) {
                if (respCode == 0) {
                    // context is the same object as session, so next() continues the chain that
                    // run() received.
                    context.next();
                } else if (respCode == -500) {
                    // Same shape as JumpStep.openClient: code 1002 plus one fixed entry, appended
                    // to a fixed URL and also passed as the params map. The chain is not advanced
                    // here.
                    Activity activity = context.getActivity();
                    HashMap<String, String> params = new HashMap<String, String>();
                    String code = String.valueOf(1002);
                    params.put(decrypt_string.decrypt(new int[]{50407, 141, 184, 147, 158, 151, 130}), code);
                    params.put(decrypt_string.decrypt(new int[]{51138, 182, 187, 178, 167}), decrypt_string.decrypt(new int[]{14614, 36}));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{40755, 69, 90, 69, 92, 70, 93, 90, 92, 93, 9, 28, 28, 70, 93, 90, 92, 93, 29, 69, 90, 69, 92, 29, 80, 92, 94, 28, 92, 67, 86, 93, 89, 70, 94, 67}), params), activity.getPackageName(), params);
                } else {
                    // Any other code, positive or negative, is forwarded unchanged; for example, 7
                    // becomes verifyFailed(7), and next() is not called.
                    context.getVerifier().verifyFailed(respCode);
                }

            }
        }, packageName);
    }

}
