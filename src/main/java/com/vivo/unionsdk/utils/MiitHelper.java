package com.vivo.unionsdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.unionsdk.cache.OpenIdInfo;
import com.vivo.unionsdk.open.AppIdsUpdater;

/**
 * Reads the device ids through the MSA id SDK and hands them to the updater as an OpenIdInfo
 * (open id = OAID, vaid = VAID). When the SDK can't serve, the updater gets null.
 */
public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";
    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    /** True only in the build for devices outside the home market; this build isn't one. */
    public static boolean isOutward() {
        return false;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        LOG.d(TAG, "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (listener == null) {
            return;
        }
        if (!isSupport || supplier == null) {
            listener.OnIdsAvalid(null);
            return;
        }
        OpenIdInfo info = new OpenIdInfo();
        info.setOpenId(supplier.getOAID());
        info.setVaid(supplier.getVAID());
        listener.OnIdsAvalid(info);
    }
}
