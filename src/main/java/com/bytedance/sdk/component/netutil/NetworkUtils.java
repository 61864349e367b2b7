/*
 * Classifies the device's current connection from ConnectivityManager and TelephonyManager into
 * small integer codes, and offers helpers built on those codes. It also measures a host by running
 * a shell command built from a URL and two options, then parsing the command's text output.
 * getNetworkType underlies isWifi, is3G, is4G, isMobile and getNetworkTypeName, while activeType
 * backs isEthernet and isOtherNetwork. The probe path runs extractHost, buildProbeCommand and
 * runCommand, then parses the output in getProbeStat or getProbeValue. The connection checks catch
 * failures and return a fallback value instead of throwing.
 */
package com.bytedance.sdk.component.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.regex.Pattern;

public class NetworkUtils {
  /**
   * True if any listed network is connected or connecting, not only the active one. A missing
   * service gives false, and so does any throwable, after it is logged.
   */
  public static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[] { 
              20646, 197, 201, 200, 200, 195, 197, 210, 207, 208, 
              207, 210, 223 }));
      if (connectivityManager == null)
        return false; 
      NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
      if (networkInfos != null) {
        for (NetworkInfo networkInfo : networkInfos) {
          NetworkInfo.State state = networkInfo.getState();
          if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
            return true; 
        } 
      } 
    } catch (Throwable throwable) {
      String message = throwable.toString();
      Log.e(decrypt_string.decrypt(new int[] { 58327, 190, 176, 185, 184, 165, 178, 179 }), message);
    } 
    return false;
  }
  
  public static int getNetworkType(Context context) {
    try {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[] { 
                36842, 137, 133, 132, 132, 143, 137, 158, 131, 156, 
                131, 158, 147 }))).getActiveNetworkInfo();
      if (networkInfo == null || !networkInfo.isAvailable())
        return 0; 
      int type = networkInfo.getType();
      // Codes returned here: 0 for no usable active network, 4 for ConnectivityManager type 1
      // (Wi-Fi), and 1 for other non-mobile types. Type 0 (mobile) continues to the telephony
      // switch.
      if (type != 0) {
        if (type == 1)
          return 4; 
        return 1;
      } 
      // Mobile connection: map the telephony network type to this class's type codes
      switch (((TelephonyManager)context.getSystemService(decrypt_string.decrypt(new int[] { 
                  2895, 63, 39, 32, 33, 42 }))).getNetworkType()) {
        // Telephony types group into 2 (GPRS, EDGE, CDMA, 1xRTT, iDEN, GSM), 3 (UMTS, EVDO, the
        // HSPA family, eHRPD, TD-SCDMA) and 5 (LTE, IWLAN, LTE_CA), matching is3G and is4G below.
        // Example: type 15 returns 3.
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
        case 16:
          return 2;
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 15:
        case 17:
          return 3;
        case 13:
        case 18:
        case 19:
          return 5;
        default:
          // Unlisted telephony types, such as 20, fall back to the subtype name: one of three
          // fixed names gives 3, and anything else gives 1.
          String subtypeName = networkInfo.getSubtypeName();
          if (TextUtils.isEmpty(subtypeName))
            return 1; 
          if (subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 1739, 159, 143, 230, 152, 136, 143, 134, 138 }))
              || subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 15229, 42, 62, 57, 48, 60 }))
              || subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 7315, 208, 215, 222, 210, 161, 163, 163, 163 })))
            return 3; 
          return 1;
      } 
    } catch (Throwable throwable) {
      // Any failure, including a missing service, reports the unknown code 1 rather than 0.
      return 1;
    } 
  }
  
  public static boolean isWifi(Context context) {
    return getNetworkType(context) == 4;
  }

  public static boolean is3G(Context context) {
    return getNetworkType(context) == 3;
  }

  public static boolean is4G(Context context) {
    return getNetworkType(context) == 5;
  }

  /**
   * True on a connected mobile network of telephony type 20 (NR); getNetworkType has no code of
   * its own for it.
   */
  public static boolean is5G(Context context) {
    try {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE)
        return false;
      return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType() == 20;
    } catch (Throwable throwable) {
      return false;
    }
  }

  /** 2G, 3G, 4G or 5G. */
  public static boolean isMobile(Context context) {
    int type = getNetworkType(context);
    // The is5G call is needed because telephony type 20 falls to the default branch of
    // getNetworkType and comes back as 1 or 3, not as a code of its own.
    return type == 2 || type == 3 || type == 5 || is5G(context);
  }

  public static boolean isEthernet(Context context) {
    return activeType(context) == ConnectivityManager.TYPE_ETHERNET;
  }

  /** Connected through something that is neither Wi-Fi, mobile nor ethernet, e.g. a VPN or Bluetooth. */
  public static boolean isOtherNetwork(Context context) {
    int type = activeType(context);
    // A value of -1 from activeType means no connected network, so it is excluded before the type
    // comparisons.
    return type != -1 && type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_MOBILE
        && type != ConnectivityManager.TYPE_ETHERNET;
  }

  private static int activeType(Context context) {
    try {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // Unlike getNetworkType, this requires isConnected, not just isAvailable.
      return networkInfo != null && networkInfo.isConnected() ? networkInfo.getType() : -1;
    } catch (Throwable throwable) {
      return -1;
    }
  }

  public static boolean isHttpUrl(String url) {
    return url != null && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8));
  }

  /** A non-empty URL with a scheme, e.g. "https://..." or "market://...". */
  public static boolean isValidUrl(String url) {
    if (TextUtils.isEmpty(url))
      return false;
    try {
      // URI.create throws on bad syntax, which lands in the catch. "example.com" parses but has no
      // scheme, so it gives false.
      return !TextUtils.isEmpty(URI.create(url.trim()).getScheme());
    } catch (Exception exception) {
      return false;
    }
  }

  public static String getNetworkTypeName(Context context) {
    int type = getNetworkType(context);
    // Each code from 2 to 5 maps to its own fixed name; 0, 1 and any other code share one name.
    if (type != 2) {
      if (type != 3) {
        if (type != 4) {
          if (type != 5)
            return decrypt_string.decrypt(new int[] { 11545, 116, 118, 123, 112, 117, 124 }); 
          return decrypt_string.decrypt(new int[] { 12122, 110, 61 });
        } 
        return decrypt_string.decrypt(new int[] { 24292, 147, 141, 130, 141 });
      } 
      return decrypt_string.decrypt(new int[] { 36787, 128, 212 });
    } 
    return decrypt_string.decrypt(new int[] { 50004, 102, 51 });
  }
  
  /**
   * Returns 0 when no host can be extracted. Returns -1 when the command gives no output, when
   * index is outside 1 to 4, or when the chosen field does not parse as a number.
   */
  public static int getProbeStat(String url, int index, int firstOption, int secondOption) {
    String host = extractHost(url);
    if (TextUtils.isEmpty(host))
      return 0; 
    String command = buildProbeCommand(firstOption, secondOption, host);
    String output = runCommand(command);
    Logger2.info(decrypt_string.decrypt(new int[] { 
            7603, 253, 246, 231, 228, 252, 225, 248, 236, 230, 
            231, 250, 255, 224 }), output);
    if (!TextUtils.isEmpty(output)) {
      String marker = decrypt_string.decrypt(new int[] { 
            48128, 109, 105, 110, 47, 97, 118, 103, 47, 109, 
            97, 120, 47, 109, 100, 101, 118 });
      try {
        int markerIndex = output.indexOf(marker);
        // The statistics start a fixed 19 characters past the marker and are split on a fixed
        // separator; index 1 to 4 selects fields 0 to 3. Example: index 3 with field text "2.6"
        // returns 3 after rounding.
        String stats = output.substring(markerIndex + 19);
        String[] fields = stats.split(decrypt_string.decrypt(new int[] { 54304, 15 }));
        if (index != 1) {
          if (index != 2) {
            if (index != 3) {
              if (index != 4)
                return -1; 
              return Math.round(Float.parseFloat(fields[3]));
            } 
            return Math.round(Float.parseFloat(fields[2]));
          } 
          return Math.round(Float.parseFloat(fields[1]));
        } 
        return Math.round(Float.parseFloat(fields[0]));
      } catch (NumberFormatException numberFormatException) {
        numberFormatException.printStackTrace();
      } 
    } 
    return -1;
  }
  
  /**
   * Uses the same host extraction and command as getProbeStat. Returns 0 for no host and -1 for
   * empty output.
   */
  public static float getProbeValue(String url, int firstOption, int secondOption) {
    String host = extractHost(url);
    if (TextUtils.isEmpty(host))
      return 0.0F; 
    String command = buildProbeCommand(firstOption, secondOption, host);
    String output = runCommand(command);
    if (!TextUtils.isEmpty(output)) {
      int start = output.indexOf(decrypt_string.decrypt(new int[] { 10772, 102, 113, 119, 113, 125, 98, 113, 112, 56 }));
      String section = output.substring(start);
      int end = section.indexOf(decrypt_string.decrypt(new int[] { 1319, 87, 70, 68, 76, 66, 83 }));
      // The number runs from 9 characters after the start marker up to the end marker, and one
      // fixed substring is replaced before parsing.
      String value = section.substring(9, end).replace(decrypt_string.decrypt(new int[] { 57484, 169 }), decrypt_string.decrypt(new int[] { 18168 }));
      return Float.parseFloat(value);
    } 
    return -1.0F;
  }
  
  /**
   * Runs the command without a shell and collects standard output line by line, appending a fixed
   * separator after each line. Returns null on an IOException, and the finally block destroys the
   * process whenever it was started.
   */
  public static String runCommand(String command) {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(command);
      InputStream inputStream = process.getInputStream();
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
        String line = bufferedReader.readLine();
        if (line != null) {
          stringBuilder.append(line);
          stringBuilder.append(decrypt_string.decrypt(new int[] { 58861, 231 }));
          continue;
        } 
        break;
      } 
      bufferedReader.close();
      inputStream.close();
      return stringBuilder.toString();
    } catch (IOException exception) {
      exception.printStackTrace();
      return null;
    } finally {
      if (process != null)
        process.destroy(); 
    } 
  }
  
  private static String buildProbeCommand(int firstOption, int secondOption, String host) {
    // The command text is fixed parts with firstOption, secondOption and the host placed between
    // them, in that order.
    return decrypt_string.decrypt(new int[] { 
          4808, 231, 187, 177, 187, 188, 173, 165, 231, 170, 
          161, 166, 231, 184, 161, 166, 175, 232, 229, 171, 
          232 }) + firstOption + decrypt_string.decrypt(new int[] { 3540, 244, 249, 163, 244 }) + secondOption + decrypt_string.decrypt(new int[] { 60373, 245 }) + host;
  }
  
  private static String extractHost(String url) {
    boolean empty = TextUtils.isEmpty(url);
    // This fallback is returned as is for empty input and when URI parsing throws.
    String host = decrypt_string.decrypt(new int[] { 47851 });
    if (empty)
      return host; 
    boolean hasFirstPrefix = url.startsWith(decrypt_string.decrypt(new int[] { 
            23044, 108, 112, 112, 116, 62, 43, 43 }));
    String prefix = decrypt_string.decrypt(new int[] { 
          19813, 13, 17, 17, 21, 22, 95, 74, 74 });
    if (!hasFirstPrefix || !url.startsWith(prefix))
      url = prefix + url; 
    try {
      // getHost is null when the input does not form a valid host, and only then is the pattern
      // check below consulted. If that check also fails, null is returned.
      URI uri = URI.create(url);
      host = uri.getHost();
      // No host parsed: fall back to the raw value if it matches the pattern
      if (host == null && matchesHostPattern(url))
        return url; 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return host;
  }
  
  private static boolean matchesHostPattern(String value) {
    // Pattern.matches requires the whole string to match, not just a part of it.
    return Pattern.matches(decrypt_string.decrypt(new int[] { 
            59749, 77, 77, 87, 77, 80, 62, 85, 72, 80, 
            56, 25, 62, 85, 72, 81, 56, 57, 57, 1, 
            76, 76, 25, 62, 85, 72, 84, 56, 90, 57, 
            57, 1, 30, 84, 73, 87, 24, 76, 77, 57, 
            57, 75, 77, 77, 87, 77, 80, 62, 85, 72, 
            80, 56, 25, 62, 85, 72, 81, 56, 57, 57, 
            1, 76, 76, 25, 62, 85, 72, 84, 56, 90, 
            57, 57, 1, 30, 84, 73, 87, 24, 76, 76, 
            30, 86, 24 }), value);
  }
}
