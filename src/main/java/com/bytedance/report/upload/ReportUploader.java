/*
 * Builds one JSON payload of device and app details, posts it over HTTP, and reports the outcome
 * to an optional callback. send first checks that the collected app-info map carries a required
 * id. osVersionHeader then assembles the payload: a fixed header entry, a device-info object built
 * once and kept in a static field, a time in seconds, and a one-element array describing this
 * upload with a fresh UUID and a formatted time. The body is encoded to bytes and posted through
 * NetworkClient.execute. The URL is NetworkClient's base address plus a fixed path and two query
 * values.
 */
package com.bytedance.report.upload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.crash.core.SdkContext;
import com.bytedance.crash.core.monitor.AppInfoProvider;
import com.bytedance.u.f.upload.HttpRequest;
import com.bytedance.u.f.upload.HttpResponse2;
import com.bytedance.u.f.upload.NetworkClient;
import com.bytedance.diagnostics.process.LogUtils;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader
{
  /**
   * Filled by the first successful osVersionHeader call and reused after that, so device values,
   * extras and id fields from that first call stay fixed for later uploads. It is reset to null
   * after a failed build so the next call retries.
   */
  static volatile JSONObject cachedDeviceInfo;

  private static String osVersion()
  {
    String release = Build.VERSION.RELEASE;

    String box = decrypt_string.decrypt(new int[] { 32078, 96 });
    // A release string that contains the marker substring is returned unchanged; any other release
    // string gets a suffix appended.
    if (release.contains(box))
      return release;

    String pre = decrypt_string.decrypt(new int[] { 15023, 129, 159 });
    return release + pre;
  }

  /**
   * Copies the app info provider's cached params into a nested object, skipping empty keys and null
   * values. It does nothing when the app info provider, the target or the params are missing.
   */
  private static void appendExtras(JSONObject send_info) {
    AppInfoProvider init = SdkContext.getAppInfoProvider();
    if (init == null)
      return;
    if (send_info == null)
      return;
    Map<String, Object> params = init.getCachedParams();
    if (params == null)
      return;
    try
    {
      JSONObject extra_json = new JSONObject();
      for (String k : params.keySet()) {
        if (TextUtils.isEmpty(k))
          continue;
        Object v = params.get(k);
        if (v != null) {
          extra_json.put(k, v);
        }

      }

      String EXTRAS_KEY = decrypt_string.decrypt(new int[] { 55143, 4, 18, 20, 19, 8, 10 });
      // Extras are nested under their own key, so a cached param can never overwrite a top-level
      // device field. An exception mid-loop is logged and leaves the target without the extras
      // key.
      send_info.put(EXTRAS_KEY, extra_json);
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * synchronized together with the volatile field, so concurrent callers see a single lazy build
   * of the cache. deviceId is the app-info map passed from send.
   */
  private static synchronized JSONObject osVersionHeader(Map deviceId)
          throws JSONException
  {
    String userAgent = decrypt_string.decrypt(new int[] { 16938, 73, 66, 75, 68, 68, 79, 70 });
    String systemVersion = decrypt_string.decrypt(new int[] { 37529, 236, 233, 253, 248, 237, 252, 198, 239, 252, 235, 234, 240, 246, 247, 198, 250, 246, 253, 252 });
    String serialNum = decrypt_string.decrypt(new int[] { 7482, 91, 74, 74, 101, 76, 95, 72, 73, 83, 85, 84 });
    String deviceIdKey = decrypt_string.decrypt(new int[] { 17871, 174, 166, 171 });
    String androidId = decrypt_string.decrypt(new int[] { 56222, 232, 251, 236, 237, 247, 241, 240, 193, 253, 241, 250, 251 });
    String NA = decrypt_string.decrypt(new int[] { 4782, 239, 192, 202, 220, 193, 199, 202 });
    JSONObject result = new JSONObject();

    // A fixed entry written into every result before the cache check, independent of any device
    // data.
    result.put(decrypt_string.decrypt(new int[] { 39229, 80, 92, 90, 84, 94, 98, 73, 92, 90 }), decrypt_string.decrypt(new int[] { 6656, 115, 115, 95, 97, 112, 112, 95, 108, 111, 103 }));

    // The build runs only while the field is null; later calls reuse it even when they pass a
    // different deviceId map.
    if (cachedDeviceInfo == null)
    {
      Context context = SdkContext.getApplicationContext();
      try {
        cachedDeviceInfo = new JSONObject();
        // These three fields start with the same placeholder value NA rather than real data.
        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 3760, 223, 195 }), NA);
        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 14068, 132, 152, 149, 128, 146, 155, 134, 153 }), NA);
        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 16648, 123, 108, 99, 87, 100, 97, 106 }), NA);

        String OS_PLATFORM = decrypt_string.decrypt(new int[] { 15873, 110, 114, 94, 119, 100, 115, 114, 104, 110, 111 });
        cachedDeviceInfo.put(OS_PLATFORM, osVersion());


        String OS_API = decrypt_string.decrypt(new int[] { 53724, 179, 175, 131, 189, 172, 181 });
        cachedDeviceInfo.put(OS_API, Build.VERSION.SDK_INT);

        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 40133, 176, 182, 160, 154, 164, 181, 168, 154, 182, 161, 174 }), decrypt_string.decrypt(new int[] { 58601, 216 }));
        // The literal 134 stored in both of these fields is the same number send appends as a
        // query value to the URL.
        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 50931, 128, 151, 152, 172, 133, 150, 129, 128, 154, 156, 157 }), Integer.valueOf(134));
        cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 60062, 237, 250, 245, 193, 232, 251, 236, 237, 247, 241, 240, 193, 253, 241, 250, 251 }), Integer.valueOf(134));

        String OS_MANUF = decrypt_string.decrypt(new int[] { 55307, 120, 111, 96, 84, 125, 110, 121, 120, 98, 100, 101, 84, 101, 106, 102, 110 });
        String X86 = decrypt_string.decrypt(new int[] { 7428, 52, 42, 52, 42, 53, 41, 101, 104, 116, 108, 101, 42, 53, 48, 41, 103, 104, 107, 113, 96 });
        cachedDeviceInfo.put(OS_MANUF, X86);

        String model = Build.MODEL;
        String brand = Build.BRAND;
        // With brand "Foo" and model "X1", the stored model becomes "Foo X1". A model that already
        // contains the brand, such as "Foo X1", stays as is. A null model falls back to the brand.
        if (model == null)
          model = brand;
        else if ((brand != null) && (!model.contains(brand)))
        {
          String blank = " ";
          model = brand + blank + model;
        }
        String MODEL = decrypt_string.decrypt(new int[] { 39239, 35, 34, 49, 46, 36, 34, 24, 42, 40, 35, 34, 43 });
        cachedDeviceInfo.put(MODEL, model);
        String BRAND = decrypt_string.decrypt(new int[] { 10344, 12, 13, 30, 1, 11, 13, 55, 10, 26, 9, 6, 12 });
        cachedDeviceInfo.put(BRAND, Build.BRAND);
        String MANUFACTURER = decrypt_string.decrypt(new int[] { 13349, 65, 64, 83, 76, 70, 64, 122, 72, 68, 75, 80, 67, 68, 70, 81, 80, 87, 64, 87 });
        cachedDeviceInfo.put(MANUFACTURER, Build.MANUFACTURER);

        // Without the id map, every id-related field is absent. String.valueOf turns a missing id
        // into the text "null" rather than omitting it. The other lookups are stored as is, so a
        // missing value drops its key. The androidId value is also stored a second time, under the
        // key written on the next line but one.
        if (deviceId != null) {
          String deviceIdVal = String.valueOf(deviceId.get(deviceIdKey));
          cachedDeviceInfo.put(deviceIdKey, deviceIdVal);
          cachedDeviceInfo.put(serialNum, deviceId.get(serialNum));
          cachedDeviceInfo.put(androidId, deviceId.get(androidId));
          cachedDeviceInfo.put(systemVersion, deviceId.get(systemVersion));
          cachedDeviceInfo.put(decrypt_string.decrypt(new int[] { 45584, 125, 113, 126, 121, 118, 117, 99, 100, 79, 102, 117, 98, 99, 121, 127, 126, 79, 115, 127, 116, 117 }), deviceId.get(androidId));
          cachedDeviceInfo.put(userAgent, deviceId.get(userAgent));
        }

        String VERSION_NAME= decrypt_string.decrypt(new int[] { 21444, 166, 160, 155, 160, 173, 160 });
        // An exception here or further down, such as a null version info, lands in the catch below
        // and discards the partial cache.
        cachedDeviceInfo.put(VERSION_NAME , SdkContext.getVersionInfo().getVersionName());

        String pkg = context.getPackageName();
        String PACKAGE_NAME = decrypt_string.decrypt(new int[] { 50415, 159, 142, 140, 132, 142, 136, 138 });
        cachedDeviceInfo.put(PACKAGE_NAME, pkg);

        String APP_NAME = decrypt_string.decrypt(new int[] { 29975, 115, 126, 100, 103, 123, 118, 110, 72, 121, 118, 122, 114 });
        cachedDeviceInfo.put(APP_NAME, context.getApplicationInfo().name);

        appendExtras(cachedDeviceInfo);

      } catch (Exception e) {
        // Resetting to null makes the next call rebuild from scratch instead of reusing a
        // half-filled object. In this call the null send_info then removes the device key, so the
        // payload goes out without device info.
        cachedDeviceInfo = null;
      }

    }

    // Whole seconds; for example, 12345678 ms becomes 12345.
    long hyperHeart = System.currentTimeMillis() / 1000L;
    JSONObject send_info = cachedDeviceInfo;


    result.put(decrypt_string.decrypt(new int[] { 37726, 54, 59, 63, 58, 59, 44 }), send_info);
    result.put(decrypt_string.decrypt(new int[] { 20080, 28, 31, 19, 17, 28, 47, 4, 25, 29, 21 }), hyperHeart);

    JSONArray initArray = new JSONArray();
    JSONObject logInitJsonItem = new JSONObject();
    // A second clock read, in milliseconds, separate from the seconds value above, so the two may
    // differ slightly.
    long initTime = System.currentTimeMillis();
    logInitJsonItem.put(decrypt_string.decrypt(new int[] { 37256, 228, 231, 235, 233, 228, 215, 252, 225, 229, 237, 215, 229, 251 }), initTime);
    logInitJsonItem.put(decrypt_string.decrypt(new int[] { 15102, 138, 155, 159, 161, 155, 136, 155, 144, 138, 161, 151, 144, 154, 155, 134 }), 10001);
    // A fresh random UUID on every call gives each upload entry its own id.
    String l = UUID.randomUUID().toString();
    logInitJsonItem.put(decrypt_string.decrypt(new int[] { 1534, 141, 155, 141, 141, 151, 145, 144, 161, 151, 154 }), l);
    String format = decrypt_string.decrypt(new int[] { 33707, 210, 210, 210, 210, 134, 230, 230, 134, 207, 207, 139, 227, 227, 145, 198, 198, 145, 216, 216 });
    // Locale.US keeps the formatted digits and names the same regardless of the device locale.
    String x_type = new SimpleDateFormat(format, Locale.US).format(new Date(initTime));
    logInitJsonItem.put(decrypt_string.decrypt(new int[] { 36722, 22, 19, 6, 23, 6, 27, 31, 23 }), x_type);

    initArray.put(logInitJsonItem);

    String tt_data = decrypt_string.decrypt(new int[] { 55477, 217, 212, 192, 219, 214, 221 });
    result.put(tt_data, initArray);
    return result;
  }

  public static void send(SendCallback callback) {

    // This call sits outside the try, so an exception here propagates to the caller without
    // reaching the callback.
    Map<String, Object> deviceId = SdkContext.getAppInfoProvider().collectAppInfo();
    String did = decrypt_string.decrypt(new int[] { 33380, 5, 13, 0 });
    // The id is both a gate and the URL's last query value; without it the callback gets false and
    // nothing is sent.
    if ((deviceId == null) || (deviceId.get(did) == null)) {
      if (callback != null) {
        callback.onResult(false);
      }
      return;
    }

    try {
      JSONObject post_data = osVersionHeader(deviceId);
      String post_body = post_data.toString();


      String utf_type = decrypt_string.decrypt(new int[] { 32673, 244, 245, 231, 140, 153 });
      // Encoded with the named charset; an unsupported name throws and is reported as false by the
      // catch.
      byte[] post_content = post_body.getBytes(utf_type);
      String report_url_format = NetworkClient.buildBaseUrl(deviceId);

      StringBuilder url_sb = new StringBuilder(report_url_format);
      String evenurl_path = decrypt_string.decrypt(new int[] { 32406, 169, 242, 243, 224, 255, 245, 243, 201, 230, 250, 247, 226, 240, 249, 228, 251, 171, 247, 248, 242, 228, 249, 255, 242 });
      url_sb.append(evenurl_path);
      String query_useragent = decrypt_string.decrypt(new int[] { 63078, 64, 16, 3, 20, 21, 15, 9, 8, 57, 5, 9, 2, 3, 91 });
      // For id 12345 the URL reads base + path + first query key + "134" + second query key +
      // "12345".
      url_sb.append(query_useragent).append(134);
      String sdk_version = decrypt_string.decrypt(new int[] { 44949, 179, 252, 252, 241, 168, 252, 252, 241, 179, 244, 252, 241, 168 });
      url_sb.append(sdk_version).append(deviceId.get(did));

      String report_url = url_sb.toString();

      HttpRequest request = new HttpRequest.HttpRequestBuilder().url(report_url).post(true).body(post_content).build();

      // The result follows response.isSuccess(); any Throwable raised while building or sending,
      // including a null response, reports false.
      HttpResponse2 response = NetworkClient.execute(request);
      if (callback != null) {
        callback.onResult(response.isSuccess());
      }
    } catch (Throwable e) {
      if (callback != null) {
        callback.onResult(false);
      }
    }
  }

}
