/*
 * A Step that asks the AuthVerifier singleton whether the installed client has a named ability. If
 * it does, the session advances. If it does not, openClient launches a client activity and the
 * session is not advanced. openClient builds a map with code 1002 and one more fixed entry, and
 * appends it to a fixed base URL. It passes that URL, the host package name and the same map to
 * JumpUtils.jumpToClientActivity.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.unionsdk.account.AuthVerifier;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 描述：客户端不满足时跳转到客户端界面
 */
public class JumpStep implements Step {

    @Override
    public void run(Session session) {
        String tag = decrypt_string.decrypt(new int[]{54220, 141, 185, 184, 164, 169, 162, 184, 165, 175, 226, 154, 169, 190, 191, 165, 163, 162, 133, 162, 184, 169, 190, 175, 169, 188, 184, 163, 190});
        LOG.d(tag, decrypt_string.decrypt(new int[]{31625, 223, 236, 251, 250, 224, 230, 231, 192, 231, 253, 236, 251, 234, 236, 249, 253, 230, 251, 169, 250, 253, 232, 251, 253, 169, 168}));
        if (AuthVerifier.getInstance().checkApkAbility2(decrypt_string.decrypt(new int[]{5071, 174, 186, 187, 167, 170, 161, 187, 166, 172}))) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{49777, 39, 20, 3, 2, 24, 30, 31, 56, 31, 5, 20, 3, 18, 20, 1, 5, 30, 3, 81, 62, 58, 81, 80}));
            session.next();
        } else {
            LOG.d(tag, decrypt_string.decrypt(new int[]{50305, 215, 228, 243, 242, 232, 238, 239, 200, 239, 245, 228, 243, 226, 228, 241, 245, 238, 243, 161, 231, 224, 232, 237, 228, 229, 161, 192, 239, 229, 161, 198, 238, 161, 197, 232, 224, 237, 238, 230, 161, 160}));
            // next() is never called on this path, so the remaining steps do not run from here.
            openClient(session);
        }
    }

    private void openClient(Session session) {
        // Requires the session to be a PluginContext2 with a non-null activity; a null activity
        // throws at getPackageName below.
        Activity activity = ((PluginContext2) session).getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        String code = String.valueOf(1002);
        params.put(decrypt_string.decrypt(new int[]{17672, 98, 87, 124, 113, 120, 109}), code);
        params.put(decrypt_string.decrypt(new int[]{30385, 197, 200, 193, 212}), decrypt_string.decrypt(new int[]{52062, 111}));
        // The same map goes both into the URL query and into the separate params argument.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{20912, 198, 217, 198, 223, 197, 222, 217, 223, 222, 138, 159, 159, 197, 222, 217, 223, 222, 158, 198, 217, 198, 223, 158, 211, 223, 221, 159, 223, 192, 213, 222, 218, 197, 221, 192}), params), activity.getPackageName(), params);
    }

}
