/*
 * Reports the device's current network type and follows HTTP redirects. Below API 24,
 * getNetworkType probes ConnectivityManager on every call through detectNetworkType. From API 24,
 * registerNetworkCallback keeps the volatile currentNetworkType updated from default-network
 * callbacks, and getNetworkType only reads that cache. Cellular connections are graded by
 * classifyNetworkType, which prefers TelephonyManager's type and falls back to the active
 * NetworkInfo subtype. followRedirects reopens connections for 301, 302 and 303 responses up to a
 * configured limit, carrying over timeouts and headers, and reports the outcome through
 * StatReporter.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.network.UrlRewriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import yaq.gdtadv;

public class NetworkUtils {
   private static final String TAG = "t0";
   /**
    * Chooses between per-call probing, for API below 24, and the callback-fed cache, for API 24
    * and above.
    */
   private static final boolean isOlderThanN = Build.VERSION.SDK_INT < 24;
   private static volatile boolean isInitialized = false;
   private static volatile int maxRetries = 2;
   private static volatile String secondPatternText;
   /**
    * The chained assignment gives both pattern texts the same decoded string. Both patterns at the
    * next lines are compiled with flag 2, which is Pattern.CASE_INSENSITIVE.
    */
   private static volatile String firstPatternText = secondPatternText = decrypt_string.decrypt(new int[]{34937});
   private static volatile Pattern firstPattern = Pattern.compile(firstPatternText, 2);
   private static volatile Pattern secondPattern = Pattern.compile(secondPatternText, 2);
   /**
    * Read once, when the class initialises. It is true only when the stored value is exactly 1,
    * and a missing key counts as 0.
    */
   private static final boolean isFeatureEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{8383, 216, 222, 222, 207, 218}), 0) == 1;
   private static long lastUpdateTime = 0L;
   /**
    * Written from ConnectivityManager callback threads and read by getNetworkType, so it is
    * volatile. It stays UNKNOWN until registerNetworkCallback runs.
    */
   private static volatile AdDescriptor currentNetworkType = AdDescriptor.UNKNOWN;

   /**
    * Returns 10013 when the service state text contains either marker checked by containsMarker,
    * and networkType unchanged otherwise. It also returns networkType unchanged when the
    * permission check fails or any step throws.
    */
   private static int getCellularState(Context context, int networkType) {
      if (PluginManager.getInstance().getNetworkHelper().checkPermission()) {
         try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decrypt_string.decrypt(new int[]{50339, 211, 203, 204, 205, 198}));
            ServiceState serviceState = null;
            // This is -1 below API 24, which skips the reflective lookup.
            int subscriptionId = getDefaultDataSubId();
            if (subscriptionId != -1) {
               // Service state of the default data subscription, read through reflection
               try {
                  // The reflective call takes the int subscription id. If it throws, serviceState
                  // stays null and the plain getServiceState below is used instead.
                  Method method = TelephonyManager.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{64238, 137, 139, 154, 189, 139, 156, 152, 135, 141, 139, 189, 154, 143, 154, 139, 168, 129, 156, 189, 155, 140, 157, 141, 156, 135, 140, 139, 156}), int.class);
                  method.setAccessible(true);
                  serviceState = (ServiceState)method.invoke(telephonyManager, subscriptionId);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            if (serviceState == null) {
               serviceState = telephonyManager.getServiceState();
            }

            if (serviceState != null && containsMarker(serviceState.toString())) {
               return 10013;
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return networkType;
   }

   /**
    * Returns null unless the active network has type 0, which is ConnectivityManager.TYPE_MOBILE.
    * Any exception also gives null.
    */
   public static String getNetworkTypeString() {
      Context context = PluginManager.getInstance().getAppContext();

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{19595, 232, 228, 229, 229, 238, 232, 255, 226, 253, 226, 255, 242}));
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         if (activeNetworkInfo == null || activeNetworkInfo.getType() != 0) {
            return null;
         }

         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decrypt_string.decrypt(new int[]{49890, 146, 138, 141, 140, 135}));

         int networkType = 0;
         try {
            networkType = telephonyManager.getNetworkType();
         } catch (Exception e) {
         }

         // Type 0 is NETWORK_TYPE_UNKNOWN, and it is also the value left when getNetworkType
         // throws, so the NetworkInfo subtype is tried next.
         if (networkType == 0) {
            networkType = activeNetworkInfo.getSubtype();
         }

         // 13 is NETWORK_TYPE_LTE. On API 29 and above, with the config flag at its default of 1,
         // the result is the bare number, "10013" or "13". Any other type, such as 3, becomes the
         // decoded prefix followed by "3".
         if (networkType == 13 && Build.VERSION.SDK_INT >= 29 && PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{56000, 174, 179, 161, 245, 167}), 1) == 1) {
            return String.valueOf(getCellularState(context, networkType));
         }

         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{24355}));
         builder.append(networkType);
         return builder.toString();
      } catch (Exception e) {
      }

      return null;
   }

   public static HttpURLConnection followRedirects(HttpURLConnection connection) throws IOException {
      return followRedirects(connection, (Network)null);
   }

   public static HttpURLConnection followRedirects(HttpURLConnection connection, Network network) throws IOException {
      // A null connection gives null without contacting the network.
      if (connection == null) {
         return null;
      }

      int redirectCount = 0;
      // The redirect limit comes from config and defaults to 3.
      int maxRedirects = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{14977, 233, 245, 245, 241, 211, 228, 229, 232, 243, 228, 226, 245, 204, 224, 249}), 3);
      int connectTimeout = connection.getConnectTimeout();
      int readTimeout = connection.getReadTimeout();
      // These values are captured before the first connect. getRequestProperties throws
      // IllegalStateException once the connection is connected, and each later hop reuses them.
      Map<String, List<String>> requestProperties = connection.getRequestProperties();
      HttpURLConnection current = connection;

      // A non-redirect response breaks out early. redirectCount then equals the number of hops
      // followed, for example 2 after the responses 302, 302, 200.
      for (; redirectCount < maxRedirects; redirectCount++) {
         current.connect();

         int responseCode;
         try {
            responseCode = current.getResponseCode();
         } catch (IndexOutOfBoundsException e) {
            // Wraps this one runtime failure of getResponseCode so that callers only have to
            // handle IOException.
            throw new IOException(e.getMessage());
         }

         if (!isRedirectStatus(responseCode)) {
            break;
         }

         String location = current.getHeaderField(decrypt_string.decrypt(new int[]{3942, 10, 9, 5, 7, 18, 15, 9, 8}));
         // The old hop is released before the new URL is opened. The location is passed through
         // UrlRewriter with mode 4 first.
         current.disconnect();
         String redirectUrl = UrlRewriter.rewrite(location, 4);
         // When a Network is given on API 21 and above, the new hop is opened through it, so it
         // stays on the same network as the caller chose.
         current = (HttpURLConnection)(network != null && Build.VERSION.SDK_INT >= 21
               ? network.openConnection(new URL(redirectUrl)) : new URL(redirectUrl).openConnection());
         current.setConnectTimeout(connectTimeout);
         current.setReadTimeout(readTimeout);
         // Carry the original request headers over to the redirected request
         if (requestProperties != null) {
            for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
               String key = entry.getKey();
               List<String> values = entry.getValue();
               if (values != null && !values.isEmpty()) {
                  for (String value : values) {
                     current.addRequestProperty(key, value);
                  }
               }
            }
         }
      }

      // Reaching the limit means the last response was still a redirect, and current is an
      // unconnected new hop. With a limit of 3 and three 302 responses, the method throws. A limit
      // of 0 throws at once without connecting.
      if (redirectCount != maxRedirects) {
         // The stat event is only reported when at least one redirect was followed. It carries the
         // first URL, the final URL and the hop count.
         if (redirectCount > 0) {
            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{55877, 45, 49, 49, 53, 26, 35, 55, 42, 40}), connection.getURL().toString());
            params.put(decrypt_string.decrypt(new int[]{58055, 175, 179, 179, 183, 152, 179, 168}), current.getURL().toString());
            StatReporter.report(100342, null, Integer.valueOf(redirectCount), params);
         }

         return current;
      }

      // The limit is reported, then an IOException is thrown whose message is the decoded text,
      // the limit, a separator and the last URL.
      StatReporter.report(100322, null, Integer.valueOf(maxRedirects));
      String message = decrypt_string.decrypt(new int[]{54073, 113, 77, 77, 73, 108, 107, 117, 122, 86, 87, 87, 92, 90, 77, 80, 86, 87, 25, 92, 65, 90, 92, 92, 93, 25, 84, 88, 65, 25, 75, 92, 93, 80, 75, 92, 90, 77, 25});
      String separator = decrypt_string.decrypt(new int[]{38853, 229});
      throw new IOException(message + maxRedirects + separator + String.valueOf(current.getURL()));
   }

   public static void registerNetworkCallback(Context context) {
      // Below API 24 there is nothing to register, because getNetworkType probes on every call
      // instead.
      if (isOlderThanN) {
         return;
      }

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{8377, 218, 214, 215, 215, 220, 218, 205, 208, 207, 208, 205, 192}));
         connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
               NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
               AdDescriptor type;
               if (capabilities == null) {
                  type = AdDescriptor.UNKNOWN;
               } else if (capabilities.hasTransport(1)) {
                  type = AdDescriptor.WIFI;
               } else {
                  if (!capabilities.hasTransport(0)) {
                     return;
                  }
                  type = classifyNetworkType(connectivityManager);
               }
               currentNetworkType = type;
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
               AdDescriptor type;
               if (capabilities == null) {
                  type = AdDescriptor.UNKNOWN;
               } else {
                  // Only cellular capability changes re-grade the type. A Wi-Fi change returns
                  // early, so the WIFI value set in onAvailable is kept.
                  if (!capabilities.hasTransport(0)) {
                     return;
                  }
                  type = classifyNetworkType(connectivityManager);
               }
               currentNetworkType = type;
            }

            @Override
            public void onLost(Network network) {
               currentNetworkType = AdDescriptor.UNKNOWN;
            }
         });
         // Seeds the cache right after registering, so reads made before the first callback
         // arrives are not left at the initial UNKNOWN.
         currentNetworkType = detectNetworkType();
      } catch (Exception e) {
         // Any failure, including during registration, leaves the cache at UNKNOWN.
         currentNetworkType = AdDescriptor.UNKNOWN;
      }
   }

   public static void reportConnection(HttpURLConnection connection, URL url) {
      gdtadv.getVresult(435, 1, connection, url);
   }

   /**
    * The charset parameter of a Content-Type value, or null when it names none.
    */
   public static String charsetOf(String contentType) {
      if (contentType != null) {
         for (String part : contentType.split(";")) {
            part = part.trim();
            // Matches the 8-character prefix case-insensitively, and the first matching part wins.
            // For example, "text/html; Charset=\"UTF-8\"" gives UTF-8.
            if (part.regionMatches(true, 0, "charset=", 0, 8)) {
               return part.substring(8).trim().replace("\"", "");
            }
         }
      }
      return null;
   }

   public static boolean isRedirectStatus(int responseCode) {
      // Only these three codes count as redirects. A 307 or 308 response ends the loop in
      // followRedirects and is returned as it is.
      return responseCode == 302 || responseCode == 301 || responseCode == 303;
   }

   private static boolean containsMarker(String text) {
      // Empty or null text is never a match. Otherwise either decoded substring is enough.
      if (!TextUtils.isEmpty(text) && (text.contains(decrypt_string.decrypt(new int[]{15330, 140, 144, 177, 150, 131, 150, 135, 223, 172, 173, 182, 189, 176, 167, 177, 182, 176, 171, 161, 182, 167, 166})) || text.contains(decrypt_string.decrypt(new int[]{3995, 245, 233, 200, 239, 250, 239, 254, 166, 216, 212, 213, 213, 222, 216, 207, 222, 223})))) {
         return true;
      }

      return false;
   }

   private static boolean isUrlAllowed(URL url) {
      return gdtadv.getZresult(436, 1, url);
   }

   public static Pair<HttpURLConnection, Boolean> fetchConnectionPair(HttpURLConnection connection, URL url) {
      return (Pair<HttpURLConnection, Boolean>)gdtadv.getobjresult(437, 1, connection, url);
   }

   /**
    * From API 24 this returns UNKNOWN until registerNetworkCallback has been called.
    */
   public static AdDescriptor getNetworkType() {
      return isOlderThanN ? detectNetworkType() : currentNetworkType;
   }

   /**
    * Grades a cellular connection by its TelephonyManager network type constant. TelephonyManager
    * is only asked when a non-null helper passes its permission check, and type 0 falls back to
    * the active NetworkInfo subtype.
    */
   private static AdDescriptor classifyNetworkType(ConnectivityManager connectivityManager) {
      DeviceInfo networkHelper = PluginManager.getInstance().getNetworkHelper();
      int networkType;
      if (networkHelper != null && networkHelper.checkPermission()) {
         TelephonyManager telephonyManager = (TelephonyManager)PluginManager.getInstance()
               .getAppContext()
               .getSystemService(decrypt_string.decrypt(new int[]{16172, 92, 68, 67, 66, 73}));
         try {
            networkType = telephonyManager.getNetworkType();
         } catch (Exception e) {
            networkType = 0;
         }
      } else {
         networkType = 0;
      }

      if (networkType == 0) {
         try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
               networkType = activeNetworkInfo.getSubtype();
            }
         } catch (Throwable e) {
         }
      }

      // For example, 1 (GPRS), 2 (EDGE) and 16 (GSM) map to 2G, and 13 (LTE) maps to 4G. 20 (NR)
      // also maps to 4G, because there is no separate bucket for it. Unlisted values, including 0,
      // map to UNKNOWN.
      switch(networkType) {
         case 1:
         case 2:
         case 16:
            return AdDescriptor.NET_2G;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 14:
         case 17:
            return AdDescriptor.NET_3G;
         case 13:
         case 15:
         case 18:
         case 19:
         case 20:
            return AdDescriptor.NET_4G;
         default:
            return AdDescriptor.UNKNOWN;
      }
   }

   /**
    * A null active network, any type other than 0 (mobile) or 1 (Wi-Fi), and any exception all
    * give UNKNOWN.
    */
   private static AdDescriptor detectNetworkType() {
      try {
         Context context = PluginManager.getInstance().getAppContext();

         try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{50017, 2, 14, 15, 15, 4, 2, 21, 8, 23, 8, 21, 24}));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
               return AdDescriptor.UNKNOWN;
            }

            int type = activeNetworkInfo.getType();
            if (type == 0) {
               return classifyNetworkType(connectivityManager);
            }

            if (type == 1) {
               return AdDescriptor.WIFI;
            }
         } catch (Exception e) {
            return AdDescriptor.UNKNOWN;
         }

         return AdDescriptor.UNKNOWN;
      } catch (Exception e) {
         return AdDescriptor.UNKNOWN;
      }
   }

   private static int getDefaultDataSubId() {
      // getDefaultDataSubscriptionId needs API 24. The value -1 tells getCellularState to skip the
      // reflective path.
      return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
   }

   /**
    * Returns true only when an active network exists, reports isConnected and is in state
    * CONNECTED. Any throwable gives false.
    */
   public static boolean isNetworkConnected() {
      Context context = PluginManager.getInstance().getAppContext();
      boolean connected = false;

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{1094, 37, 41, 40, 40, 35, 37, 50, 47, 48, 47, 50, 63}));
         if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
               connected = true;
            }
         }
      } catch (Throwable e) {
      }

      return connected;
   }
}
