/*
 * Reads the advertising identifier through the identifier client and falls back to a decrypted
 * constant when the lookup throws anything.
 */
package com.vivo.mobilead.f.adid;

import android.content.Context;

import com.common.decrypt_string;
import com.hihonor.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {

    public static String getOaid(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).id;
        } catch (Throwable e) {
            return  decrypt_string.decrypt(new int[]{15022});
        }
    }


}
