/*
 * Handles callback command 50202 only while the app is alive. It reads a result code and a
 * description from the parameters, logs them, and reports the parsed code to
 * SdkController.notifyPluginResult. Any exception in that work is reported as 104.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

/**
 * 描述：结果回调
 */
public class ResultCallback extends Callback {

    public ResultCallback() {
        super(50202);
    }

    @Override
    protected void doExec(Context context, boolean isAppAlive) {
        String tag = decrypt_string.decrypt(new int[]{24093, 92, 104, 105, 117, 120, 115, 105, 116, 126, 51, 76, 104, 120, 111, 100, 92, 104, 105, 117, 120, 115, 105, 116, 126, 78, 105, 124, 105, 104, 110, 94, 124, 113, 113, 127, 124, 126, 118});
        if (isAppAlive) {
            // 103 is overwritten on every path that ends in the catch or in a completed parse, so
            // it reaches notifyPluginResult only if an Error, not an Exception, escapes the try.
            int errCode = 103;
            try {
                String cmd = decrypt_string.decrypt(new int[]{63875, 226, 246, 247, 235, 230, 237, 247, 234, 224, 204, 241, 234, 228, 234, 237, 192, 236, 231, 230});
                String resultCode = getParam(cmd);

                String param = decrypt_string.decrypt(new int[]{18410, 139, 159, 158, 130, 143, 132, 158, 131, 137, 184, 143, 153, 159, 134, 158, 169, 133, 142, 143});
                String desc = getParam(param);
                LOG.d(tag, decrypt_string.decrypt(new int[]{14203, 31, 20, 62, 3, 30, 24, 65, 91, 20, 9, 18, 28, 18, 21, 91, 70, 91}) + resultCode + decrypt_string.decrypt(new int[]{60577, 154, 129, 211, 196, 210, 212, 205, 213, 129, 156, 129}) + desc);
                // resultCode is parsed. Null or non-numeric text throws
                // NumberFormatException and yields 104.
                errCode = Integer.valueOf(resultCode);
            } catch (Exception e) {
                // Any exception maps to 104, for example Integer.valueOf on "abc" or on a null
                // code.
                errCode = 104;
                LOG.e(tag, decrypt_string.decrypt(new int[]{63394, 210, 195, 208, 209, 199, 208, 130, 208, 199, 209, 215, 206, 214, 130, 203, 209, 130, 199, 208, 208, 205, 208, 140, 130}) + e);
            } finally {
                // The finally block makes each live-app call report exactly one code, whether the
                // parsed value or 104.
                SdkController.getInstance().notifyPluginResult(errCode);
            }
        }
    }

}
