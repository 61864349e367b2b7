package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageSignatures {

    // The package's signing certificates, or null when the package can't be read.
    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Throwable e) {
            return null;
        }
    }
}
