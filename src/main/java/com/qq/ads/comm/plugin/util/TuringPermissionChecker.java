/*
 * Answers the permission callback of ITuringPermissionRuntime. a() returns true only when a
 * statistics setting, read with a default of 1, equals 1 and DeviceStateUtil reports a second key
 * as not enabled. The outcome is logged either way.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.tencent.turingfd.sdk.ams.au.ITuringPermissionRuntime;

final class TuringPermissionChecker implements ITuringPermissionRuntime
{

        @Override
        public boolean a()
        {
            // A missing setting counts as 1, so this condition holds by default.
            boolean deviceStateEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string
                            .decrypt(new int[] {62537, 61, 40, 44, 58}), 1) == 1;

            // Thanks to short-circuit evaluation, DeviceStateUtil is consulted only when the
            // setting equals 1. Any other value goes straight to false.
            if (deviceStateEnabled && !DeviceStateUtil
                    .isEnabledForKey(decrypt_string
                            .decrypt(new int[] {2248, 171, 169, 173, 187})))
            {
                Logger2.logArgs(decrypt_string
                                .decrypt(new int[] {24396, 45, 47, 47, 41, 63, 63, 108, 41, 52, 56, 41, 62, 34,
                                45, 32, 108, 63, 56, 35, 62, 45, 43,
                                41, 96, 108, 47, 45, 41, 63, 108, 113, 108, 105, 46}),
                        new Object[]{true});
                return true;

            } else
            {
                Logger2.logArgs(decrypt_string
                                .decrypt(new int[] {24396, 45, 47, 47, 41, 63, 63, 108, 41, 52, 56, 41, 62, 34,
                                45, 32, 108, 63, 56, 35, 62, 45, 43,
                                41, 96, 108, 47, 45, 41, 63, 108, 113, 108, 105, 46}),
                        new Object[]{false});
                return false;
            }
        }
}
