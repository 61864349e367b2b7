package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Device ids served by the host (the channel's service app) instead of read by the SDK. The
 * service app is not part of this build, so no ids come from it: the lookup gives null.
 */
public class MiitIds {

    public static IdInfo getDeviceAvalidIds(Context context) {
        LOG.d("MiitIds", "no host id service");
        return null;
    }

    public static void getDeviceIdsWithCallback(Context context, AppIdsUpdater updater) {
        if (updater != null) {
            updater.OnIdsAvalid(getDeviceAvalidIds(context));
        }
    }
}
