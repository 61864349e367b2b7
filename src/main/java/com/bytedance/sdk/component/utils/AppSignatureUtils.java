package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Digests of the app's signing certificates, as upper-case hex.
 */
public final class AppSignatureUtils {
    private AppSignatureUtils() {
    }

    /** MD5 of the first signing certificate, or null when it can't be read. */
    public static String getSignature(Context context) {
        ArrayList<String> digests = getSignatureDigests(context, "MD5");
        return digests == null || digests.isEmpty() ? null : digests.get(0);
    }

    /** One digest per signing certificate with the given algorithm; null on failure. */
    public static ArrayList<String> getSignatureDigests(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return null;
            }
            ArrayList<String> result = new ArrayList<>();
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    hex.append(String.format("%02X", b & 0xFF));
                }
                result.add(hex.toString());
            }
            return result;
        } catch (Throwable t) {
            return null;
        }
    }
}
