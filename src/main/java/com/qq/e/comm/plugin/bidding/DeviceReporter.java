/*
 * Runs one server bid round: it first collects per-item bid entries through BidReporter, then
 * inside that callback builds a JSON body from device info, app info, three flags, the position id
 * and the bid array. The body is POSTed to a URL made by replacing a placeholder in a decoded
 * template with the configured position id, and the response becomes an AdExtra. The listener gets
 * that result only when the status is 200, parsing succeeds, sortIndex is 0 and delay is above 0;
 * otherwise it gets null, always together with the type map. Stat events are reported when the
 * request is sent, when the status arrives, for the sort index and on error.
 */
package com.qq.e.comm.plugin.bidding;

import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.config5.ConfigManager;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.adconfig.AdExtra;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.HttpConstants;
import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceTypeUtil;
import com.qq.ads.comm.plugin.util.AppVersionUtil;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.ads.comm.plugin.util.JsonBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交设备信息及竞价参数并获取竞价结果
 */
public class DeviceReporter {

    /**
     * 提交设备信息及竞价参数，结果通过listener回调
     */
    public static void reportDevice(final List<AdItem> itemList, final String posId, final CompetitionListener listener) {
        // Everything below runs inside BidReporter's callback, so on a shared pool thread rather
        // than the caller's thread.
        BidReporter.reportBidders(itemList, new BidReporter.BidCallback() {
            @Override
            public void onBidsCollected(JSONArray array, final Map<Integer, AdItem> map) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                PluginManager manger = PluginManager.getInstance();

                JsonBuilder device = new JsonBuilder();
                // The pair's two elements are written as-is under two separate keys in the device
                // object below.
                Pair pair = DeviceStateUtil.getScreenSize();
                // Two values are coded as numbers: a constant 2 under one key, and the device
                // type, which is 2 for a tablet and 1 otherwise.
                device.put(decrypt_string.decrypt(new int[]{11252, 157, 146, 149}), AppVersionUtil.getAppVersion())
                        .put(decrypt_string.decrypt(new int[]{55255, 184, 164}), 2)
                        .put(decrypt_string.decrypt(new int[]{46667, 36, 56, 61}), String.valueOf(Build.VERSION.SDK_INT))
                        .put(decrypt_string.decrypt(new int[]{30424, 181, 183, 188, 189, 180}), Build.MODEL)
                        .put(decrypt_string.decrypt(new int[]{26799, 204, 192, 193, 193, 202, 204, 219, 198, 192, 193, 240, 219, 214, 223, 202}), manger.getNetworkHelper().getNetworkClass().getValue())
                        .put(decrypt_string.decrypt(new int[]{33537, 109, 96, 111, 102, 116, 96, 102, 100}), Locale.getDefault().getLanguage())
                        .put(decrypt_string.decrypt(new int[]{1884, 52}), pair.first)
                        .put(decrypt_string.decrypt(new int[]{52393, 222}), pair.second)
                        .put(decrypt_string.decrypt(new int[]{32622, 13, 1, 27, 0, 26, 28, 23}), Locale.getDefault().getCountry())
                        .put(decrypt_string.decrypt(new int[]{4145, 85, 84, 71, 88, 82, 84, 110, 69, 72, 65, 84}), DeviceTypeUtil.isTablet() ? 2 : 1)
                        .put(decrypt_string.decrypt(new int[]{17641, 132, 136, 130, 140}), Build.BRAND);

                JsonBuilder app = new JsonBuilder();
                app.put(decrypt_string.decrypt(new int[]{51132, 221, 204, 204, 227, 213, 216}), manger.getCacheStore().getAppId())
                        .put(decrypt_string.decrypt(new int[]{4118, 116, 99, 120, 114, 122, 115}), manger.getAppContext().getPackageName())
                        .put(decrypt_string.decrypt(new int[]{47709, 43, 56, 47}), manger.getCacheStore().getSdkTag());

                JsonBuilder flags = new JsonBuilder();
                // optJSONObject gives null when the setting is missing or not an object, which
                // sends every flag as 0 via the else branch.
                JSONObject object = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{18868, 219, 194, 209, 198, 199, 209, 213, 235, 196, 198, 221, 194, 213, 215, 205, 235, 221, 218, 210, 219}));
                String thirdKey = decrypt_string.decrypt(new int[]{39258, 57, 53, 42, 42, 59});
                String secondKey = decrypt_string.decrypt(new int[]{44095, 92, 92, 79, 94});
                String firstKey = decrypt_string.decrypt(new int[]{12242, 181, 182, 162, 160});
                if (object != null) {
                    // Each flag is sent as 1 or 0; a missing or non-boolean entry falls back to
                    // false and so becomes 0.
                    flags.put(firstKey, object.optBoolean(firstKey, false) ? 1 : 0)
                            .put(secondKey, object.optBoolean(secondKey, false) ? 1 : 0)
                            .put(thirdKey, object.optBoolean(thirdKey, false) ? 1 : 0);
                } else {
                    flags.put(firstKey, 0)
                            .put(secondKey, 0)
                            .put(thirdKey, 0);
                }

                //构建请求body
                jsonBuilder.put(decrypt_string.decrypt(new int[]{11705, 202, 221, 210, 230, 207, 220, 203, 202, 208, 214, 215}), DeviceIdProvider.getDeviceId(manger.getAppContext()))
                        .put(decrypt_string.decrypt(new int[]{63712, 132, 133, 150, 137, 131, 133}), device.getJson())
                        .put(decrypt_string.decrypt(new int[]{9561, 52, 60, 61, 48, 56, 45, 48, 54, 55, 6, 48, 61}), posId)
                        .put(decrypt_string.decrypt(new int[]{25048, 185, 168, 168}), app.getJson())
                        .put(decrypt_string.decrypt(new int[]{30712, 153, 156, 150, 139}), array)
                        .put(decrypt_string.decrypt(new int[]{51510, 83, 78, 66}), flags.getJson());

                // The request executor invokes one of these two methods, and each path ends by
                // calling the listener once.
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onResponse(HttpRequest2 request, HttpResponse2 response) {
                        int statusCode = response.getStatusCode();
                        // The status code is reported before it is checked, so failures such as
                        // 404 are counted too.
                        StatReporter.report(1144002, null, statusCode);
                        AdExtra result = null;
                        // Only status 200 is parsed; any other code leaves result null.
                        if (statusCode == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getBodyAsString());
                                AdExtra adExtra = new AdExtra(jsonObject);
                                int sortIndex = adExtra.getSortIndex();
                                StatReporter.report(1144003, null, sortIndex);
                                // Both conditions must hold: sortIndex 0 with delay 300 gives a
                                // result, while sortIndex 0 with delay 0 or sortIndex 1 with delay
                                // 300 gives null; sortIndex has already been reported either way.
                                if (sortIndex == 0 && adExtra.getDelay() > 0) {
                                    result = adExtra;
                                }
                            } catch (Exception e) {
                                // 解析失败时按无结果处理
                            }
                        }
                        // The map from BidReporter goes back even when result is null, so the
                        // listener can still find the items by type.
                        listener.onResponse(result, map);
                    }

                    @Override
                    public void handleError(HttpRequest2 request, Exception e) {
                        // On a transport error the listener is called with null before the error
                        // stat is reported.
                        listener.onResponse(null, map);
                        StatReporter.report(1144004, null);
                    }
                };

                // The URL path comes from ConfigManager's position id, not from the posId argument
                // that goes in the body.
                String requestPath = ConfigManager.getInstance().getPosId();
                //创建请求参数
                HttpRequest request = new HttpRequest(decrypt_string.decrypt(new int[]{39333, 222, 193, 202, 200, 196, 204, 203, 216, 138, 196, 208, 198, 209, 204, 202, 203}).replace(decrypt_string.decrypt(new int[]{21692, 199, 216, 211, 209, 221, 213, 210, 193}), requestPath), HttpRequest2.HttpMethod.POST, jsonBuilder.toString().getBytes(CharsetConstants.charset));
                // This stat is reported before execute, so it counts attempts even if the request
                // then fails.
                StatReporter.report(1144001, null);
                RequestExecutor.getInstance().execute(request, HttpConstants.DEFAULT, callback);
            }
        });
    }
}
