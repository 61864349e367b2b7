/*
 * Two startup guards. startCheckIfNeeded logs its decision and schedules a ManifestChecker on a
 * worker thread when floating is enabled and the environment is not dynamic. verifyInterfaces
 * compares the canonical names of ISdkClient and IClientPolicy against expected strings and throws
 * if either one differs.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkStartupChecker {
    /**
     * Does nothing when either guard fails.
     */
    public static void startCheckIfNeeded(Context context) {
        // The check runs off the calling thread, so this method returns before ManifestChecker
        // finishes.
        if (SdkController.getInstance().isFloatingEnabled() && !Helpers.isDynamicEnv()) {
            String log = decrypt_string.decrypt(new int[]{18806, 37, 19, 26, 16, 34, 19, 5, 2, 34, 23, 5, 29, 86, 5, 2, 23, 4, 2, 90, 86, 31, 5, 50, 15, 24, 23, 27, 31, 21, 75}) + Helpers.isDynamicEnv();
            LOG.i(decrypt_string.decrypt(new int[]{46330, 169, 159, 150, 156, 174, 159, 137, 142, 183, 155, 148, 155, 157, 159, 136}), log);
            ThreadUtils.runOnWorkerThread(new ManifestChecker(context));
        }
    }

    public static void verifyInterfaces() {
        // The expected names are fixed strings, so moving or renaming either interface makes
        // getCanonicalName differ. The check then throws an unchecked RuntimeException, which
        // callers do not have to declare.
        boolean isSdkEqualPolicyClass = TextUtils.equals(decrypt_string.decrypt(new int[]{881, 18, 30, 28, 95, 7, 24, 7, 30, 95, 4, 31, 24, 30, 31, 2, 21, 26, 95, 30, 1, 20, 31, 95, 2, 25, 16, 3, 20, 21, 95, 56, 34, 21, 26, 50, 29, 24, 20, 31, 5}), ISdkClient.class.getCanonicalName());
        boolean isClientPolicyEqualRealClass = TextUtils.equals(decrypt_string.decrypt(new int[]{62298, 57, 53, 55, 116, 44, 51, 44, 53, 116, 47, 52, 51, 53, 52, 41, 62, 49, 116, 53, 42, 63, 52, 116, 41, 50, 59, 40, 63, 62, 116, 19, 25, 54, 51, 63, 52, 46, 10, 53, 54, 51, 57, 35}), IClientPolicy.class.getCanonicalName());

        if (!isSdkEqualPolicyClass || !isClientPolicyEqualRealClass) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{23069, 94, 113, 124, 110, 110, 61, 107, 120, 111, 116, 123, 100, 61, 120, 111, 111, 114, 111, 49, 61, 109, 113, 120, 124, 110, 120, 61, 124, 109, 109, 120, 115, 121, 61, 105, 117, 120, 61, 123, 114, 113, 113, 114, 106, 116, 115, 122, 61, 126, 114, 115, 123, 116, 122, 104, 111, 124, 105, 116, 114, 115, 61, 53, 77, 111, 114, 90, 104, 124, 111, 121, 52, 51, 61, 23, 20, 48, 118, 120, 120, 109, 61, 126, 113, 124, 110, 110, 61, 126, 114, 112, 51, 107, 116, 107, 114, 51, 104, 115, 116, 114, 115, 110, 121, 118, 51, 55, 55, 61, 102, 61, 55, 38, 61, 96, 23, 20, 48, 121, 114, 115, 105, 106, 124, 111, 115, 61, 126, 114, 112, 51, 107, 116, 107, 114, 51, 104, 115, 116, 114, 115, 110, 121, 118, 51, 55, 55, 23}));
        }
    }
}
