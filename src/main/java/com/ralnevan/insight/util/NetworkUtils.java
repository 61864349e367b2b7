/*
 * Reports whether a network is usable and which kind it is, by asking ConnectivityManager for the
 * active network and, on mobile data, TelephonyManager for the subtype. currentNetworkType
 * resolves a type, and networkTypeToName maps that type to a short label. getNetworkName chains
 * the two. Every failure path ends in a fixed fallback instead of an exception.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralnevan.insight.upload.Uploader;
import com.common.decrypt_string;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        String connectivity_service = decrypt_string.decrypt(new int[]{33813, 118, 122, 123, 123, 112, 118, 97, 124, 99, 124, 97, 108});
        try {
            // A null context or a failing service lookup throws here, and the catch below turns it
            // into false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(connectivity_service);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network must be both present and reported available; an active but unavailable
            // network counts as none.
            return info != null && info.isAvailable();
        } catch (Exception e) {
        }
        return false;
    }

    public static String getNetworkName(Context context) {
        // NONE, from a missing or unavailable network, and UNKNOWN both reach the name lookup,
        // which gives NONE the default label.
        Uploader.NetworkType networkType = currentNetworkType(context);
        return networkTypeToName(networkType);
    }

    private static Uploader.NetworkType currentNetworkType(Context context) {
        String connectivity_service = decrypt_string.decrypt(new int[]{38728, 43, 39, 38, 38, 45, 43, 60, 33, 62, 33, 60, 49});
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(connectivity_service);
            if (connectivity == null) {
                return Uploader.NetworkType.NONE;
            }
            NetworkInfo network_info = connectivity.getActiveNetworkInfo();
            if (network_info == null || !network_info.isAvailable()) {
                return Uploader.NetworkType.NONE;
            }

            // Wi-Fi is checked first, then any type other than mobile yields UNKNOWN, so only
            // mobile connections reach the subtype lookup.
            int nType = network_info.getType();
            if (ConnectivityManager.TYPE_WIFI == nType) {
                return Uploader.NetworkType.WIFI;
            } else if (nType != ConnectivityManager.TYPE_MOBILE) {
                return Uploader.NetworkType.UNKNOWN;
            } else {
                try {
                    String teleService = decrypt_string.decrypt(new int[]{36331, 155, 131, 132, 133, 142});
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(teleService);
                    // If the telephony service lookup gives null, this call throws, and the inner
                    // catch returns UNKNOWN.
                    int subType = telephonyManager.getNetworkType();
                    // map the telephony network subtype to a mobile generation
                    switch (subType) {
                        // Subtype 20 maps to 5G, 13 to 4G, and the listed group from 3 to 15 to
                        // 3G; for example a subtype of 8 returns MOBILE_3G.
                        case 20:
                            return Uploader.NetworkType.MOBILE_5G;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return Uploader.NetworkType.MOBILE_3G;
                        case 13:
                            return Uploader.NetworkType.MOBILE_4G;
                        // Any other subtype, including 0, is reported as UNKNOWN rather than as an
                        // older generation.
                        default:
                            return Uploader.NetworkType.UNKNOWN;
                    }
                } catch (Throwable t) {
                    return Uploader.NetworkType.UNKNOWN;
                }
            }
        } catch (Throwable t1) {
        }
        return Uploader.NetworkType.UNKNOWN;
    }

    public static String networkTypeToName(Uploader.NetworkType networkType) {
        try {
            // A null networkType makes the enum switch throw, so the catch returns the same label
            // as the default branch.
            switch (networkType) {
                case MOBILE_2G:
                    return decrypt_string.decrypt(new int[]{59104, 151, 137, 134, 137});
                case UNKNOWN:
                    return decrypt_string.decrypt(new int[]{7144, 218, 143});
                case MOBILE_3G:
                    return decrypt_string.decrypt(new int[]{43223, 228, 176});
                case WIFI:
                    return decrypt_string.decrypt(new int[]{31180, 248, 171});
                case MOBILE_4G:
                    return decrypt_string.decrypt(new int[]{45693, 16, 18, 31, 20, 17, 24});
                case MOBILE_5G:
                    return decrypt_string.decrypt(new int[]{41508, 17, 67});
                default:
                    // NONE and any enum value not listed above reach this default label.
                    return decrypt_string.decrypt(new int[]{50157});
            }
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{50157});
        }
    }
}
