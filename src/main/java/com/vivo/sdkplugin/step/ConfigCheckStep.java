/*
 * A Step that checks the session's PluginContext2 for app id, activity, verifier, open id, access
 * token and signature, in that order, and keeps only the first problem found. If no problem is
 * recorded, it advances the session with next(). Otherwise it logs the message and reports failure
 * code 100 to the AuthVerifier singleton, and the chain stops.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.unionsdk.account.AuthVerifier;
import com.vivo.unionsdk.utils.LOG;

/**
 * 描述：检测第三方配置的正确性
 */
public class ConfigCheckStep implements Step {

    @Override
    public void run(final Session session) {
        String tag = decrypt_string.decrypt(new int[]{4011, 234, 222, 223, 195, 206, 197, 223, 194, 200, 133, 251, 202, 217, 202, 198, 216, 226, 197, 223, 206, 217, 200, 206, 219, 223, 196, 217});
        LOG.d(tag, decrypt_string.decrypt(new int[]{61093, 213, 196, 215, 196, 200, 214, 133, 204, 203, 209, 192, 215, 198, 192, 213, 209, 202, 215, 133, 214, 209, 196, 215, 209, 133, 132}));
        // The cast requires the session to be a PluginContext2; any other Session type throws
        // ClassCastException.
        PluginContext2 context = (PluginContext2) session;
        String errorMsg;
        // Order matters: only the first failing check sets the message, so a missing app id hides
        // a null activity or missing token.
        if (TextUtils.isEmpty(context.getAppId())) {
            errorMsg = decrypt_string.decrypt(new int[]{18972, 119, 121, 101, 60, 117, 111, 60, 114, 105, 112, 112});
        } else if (context.getActivity() == null) {
            errorMsg = decrypt_string.decrypt(new int[]{36512, 195, 207, 206, 212, 197, 216, 212, 128, 201, 211, 128, 206, 213, 204, 204});
        } else if (context.getVerifier() == null) {
            errorMsg = decrypt_string.decrypt(new int[]{951, 212, 214, 219, 219, 213, 214, 212, 220, 151, 222, 196, 151, 217, 194, 219, 219});
        } else if (TextUtils.isEmpty(context.getOpenId())) {
            errorMsg = decrypt_string.decrypt(new int[]{13848, 121, 104, 104, 81, 124, 56, 113, 107, 56, 118, 109, 116, 116});
        } else if (TextUtils.isEmpty(context.getAccessToken())) {
            errorMsg = decrypt_string.decrypt(new int[]{1121, 14, 17, 4, 15, 40, 5, 65, 8, 18, 65, 15, 20, 13, 13});
        } else if (TextUtils.isEmpty(context.getSignature())) {
            errorMsg = decrypt_string.decrypt(new int[]{32708, 176, 171, 175, 161, 170, 228, 173, 183, 228, 170, 177, 168, 168});
        } else {
            errorMsg = decrypt_string.decrypt(new int[]{53830});
        }
        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{12482, 178, 163, 176, 163, 175, 177, 226, 180, 167, 176, 171, 164, 187, 226, 171, 177, 226, 173, 169, 226, 227}));
            // next() hands control to the following Step; the other branch never calls it.
            session.next();
        } else {
            LOG.i(tag, decrypt_string.decrypt(new int[]{8730, 106, 123, 104, 123, 119, 105, 58, 108, 127, 104, 115, 124, 99, 58, 115, 105, 58, 124, 123, 115, 118, 58, 59}) + errorMsg);
            // Failure goes to the AuthVerifier singleton, not to context.getVerifier(), which may
            // be the very value found null above.
            AuthVerifier.getInstance().onVerifyFailed(100);
        }
    }

}
