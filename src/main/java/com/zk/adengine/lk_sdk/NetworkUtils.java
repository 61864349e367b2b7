/*
 * Reports whether the active network is available and of Wi-Fi type, and returns false on any
 * failure.
 */
package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;

public class NetworkUtils {
   public static boolean isWifiConnected(Context context) {
      String serviceName = decrypt_string.decrypt(new int[]{42, 73, 69, 68, 68, 79, 73, 94, 67, 92, 67, 94, 83});

      try {
         NetworkInfo activeNetwork = ((ConnectivityManager)context.getSystemService(serviceName)).getActiveNetworkInfo();
         // No active network, an unavailable network, or an exception from the service lookup all
         // end in false.
         if(activeNetwork != null && activeNetwork.isAvailable()) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
               return true;
            }
         }
      } catch (Exception e) {
         return false;
      }

      return false;
   }
}
