/*
 * Implements IEAB by sending each call to one of several places: an EdgeAnalyticsFacade wrapped
 * around the given EdgeEventDatabase, StatReporter, ConfigCache, or singletons reached through
 * PluginManager. Most methods log their input or their result through Logger2. Results always go
 * back as strings: counts are converted with String.valueOf and JSON is converted with toString.
 * ge gathers device, app and display values into a single JSON string.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.os.Build;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeAnalyticsFacade;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeEventDatabase;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

/**
 * EdgeAnalyticsImpl 边缘分析 IEAB 接口实现
 */
class EdgeAnalyticsImpl implements IEAB {
    /**
     * Created once in the constructor, this facade is shared by gr, q, del, sql, it and oc.
     */
    private final EdgeAnalyticsFacade analyzer;

    EdgeAnalyticsImpl(EdgeEventDatabase store) {
        this.analyzer = new EdgeAnalyticsFacade(store);
    }

    @Override
    public void log(String msg) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{21251, 100, 103, 119, 92, 119, 98, 100, 92, 105, 112}), decrypt_string.decrypt(new int[]{56176, 28, 31, 23, 80, 85, 3}), msg);
    }

    @Override
    public String ge() {
        // Every key is put unconditionally, and one of them always receives the constant 2. The
        // processor count is read live from Runtime on every call.
        JsonBuilder builder = new JsonBuilder()
            .put(decrypt_string.decrypt(new int[]{59311, 194}), PluginManager.getInstance().getNetworkHelper().getGathererId())
            .put(decrypt_string.decrypt(new int[]{5308, 207, 202}), DeviceUtil.getDeviceInfo())
            .put(decrypt_string.decrypt(new int[]{54422, 249, 224}), Build.VERSION.SDK_INT)
            .put(decrypt_string.decrypt(new int[]{5131, 100, 120}), 2)
            .put(decrypt_string.decrypt(new int[]{50310, 231, 246, 226}), PluginManager.getInstance().getCacheStore().getAppId())
            .put(decrypt_string.decrypt(new int[]{16658, 98, 113}), Runtime.getRuntime().availableProcessors())
            .put(decrypt_string.decrypt(new int[]{51320, 22, 12}), PluginManager.getInstance().getNetworkHelper().getOrientationState().getValue());
        DisplayMetrics dm = PluginManager.getInstance().getNetworkHelper().getDisplayMetrics2();
        // When no display metrics are available, the width, height and density keys are left out
        // of the JSON rather than written as empty values.
        if (null != dm) {
            builder = builder.put(decrypt_string.decrypt(new int[]{6365, 185, 170}), dm.widthPixels)
                .put(decrypt_string.decrypt(new int[]{9836, 8, 4}), dm.heightPixels)
                .put(decrypt_string.decrypt(new int[]{22053, 65, 86}), dm.density);
        }
        return builder.toString();
    }

    @Override
    public void tp(String arg) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{52945, 150, 149, 133, 148, 144, 156, 142, 148, 144, 147}), decrypt_string.decrypt(new int[]{11358, 42, 46, 126, 123, 45}), arg);
        // tp and te follow the same log-then-report path. The only difference is the wrapper:
        // ReportParams2 here, ReportEvent in te.
        StatReporter.report(new ReportParams2(arg));
    }

    @Override
    public void te(String eventPayload) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{31495, 64, 67, 83, 66, 70, 74, 88, 66, 70, 69}), decrypt_string.decrypt(new int[]{54291, 103, 118, 51, 54, 96}), eventPayload);
        StatReporter.report(new ReportEvent(eventPayload));
    }

    /**
     * 按键读取缓存的 JSON，不存在时返回默认值
     */
    @Override
    public String gr(String url, String method, String params) {
        // The url acts as the cache key, and the method argument doubles as the fallback value.
        // The params argument is never read.
        JSONObject result = analyzer.getCachedJson(url);
        return result == null ? method : result.toString();
    }

    @Override
    public String q(String condition) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{31571, 20, 23, 7, 22, 18, 30, 12, 22, 18, 17}), decrypt_string.decrypt(new int[]{9108, 229, 180, 177, 231}), condition);
        // The condition is logged before the query and the serialized result is logged after it,
        // both under the same tag.
        String result = analyzer.queryEvents(condition).toString();
        Logger2.logFormat(decrypt_string.decrypt(new int[]{31571, 20, 23, 7, 22, 18, 30, 12, 22, 18, 17}), decrypt_string.decrypt(new int[]{48378, 139, 136, 218, 223, 137}), result);
        return result;
    }

    @Override
    public String del(String event, String eventKey) {
        // Returns the decimal string of the count that countEventsByKey gives for this event and
        // key.
        String count = String.valueOf(analyzer.countEventsByKey(event, eventKey));
        Logger2.logFormat(decrypt_string.decrypt(new int[]{18140, 155, 152, 136, 153, 157, 145, 131, 153, 157, 158}), decrypt_string.decrypt(new int[]{51035, 63, 62, 55, 123, 126, 40}), count);
        return count;
    }

    @Override
    public String sql(String sql) {
        // The whole argument is passed to countEvents, and the numeric result is returned as text.
        String result = String.valueOf(analyzer.countEvents(sql));
        Logger2.logFormat(decrypt_string.decrypt(new int[]{14191, 40, 43, 59, 42, 46, 34, 48, 42, 46, 45}), decrypt_string.decrypt(new int[]{55642, 41, 43, 54, 122, 127, 41}), result);
        return result;
    }

    @Override
    public String it(String event, String json) {
        // The result of saveEventArray is turned into a string with String.valueOf before it is
        // logged and returned.
        String saved = String.valueOf(analyzer.saveEventArray(event, json));
        Logger2.logFormat(decrypt_string.decrypt(new int[]{64583, 0, 3, 19, 2, 6, 10, 24, 2, 6, 5}), decrypt_string.decrypt(new int[]{2229, 220, 193, 149, 144, 198}), saved);
        return saved;
    }

    @Override
    public String oc(String appId, String event, String params) {
        // The params text is parsed into a JSONObject through JsonBuilder. The facade's string is
        // returned without logging.
        return analyzer.processEvent(appId, event, new JsonBuilder(params).getJson());
    }

    @Override
    public String gexp(String branch, String defValue, String envParams) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{41830, 33, 34, 50, 35, 39, 43, 57, 35, 39, 36}), decrypt_string.decrypt(new int[]{58708, 51, 49, 44, 36, 116, 113, 39, 120, 113, 39}), branch, envParams);
        JSONObject params = new JsonBuilder(envParams).getJson();
        // optInt without a default yields 0 when the field is missing, so strict mode is on only
        // when the field is exactly 1.
        boolean isStrict = params.optInt(decrypt_string.decrypt(new int[]{38009, 9, 11, 28, 8})) == 1;
        final int maxLen = params.optInt(decrypt_string.decrypt(new int[]{59147, 106, 111, 127}), -1);
        // A missing length yields -1, and any value of 0 or less falls back to the fixed encoded
        // string instead of a number.
        String maxLenStr = maxLen > 0 ? String.valueOf(maxLen) : decrypt_string.decrypt(new int[]{56877, 108, 125, 125});
        String nullValue = decrypt_string.decrypt(new int[]{21557});
        // Only the strict branch uses the length string. The other branch passes the parameters
        // from NumberResolver instead.
        return isStrict ? ConfigCache.getStringForKey(branch, maxLenStr, nullValue, defValue) 
                       : ConfigCache.getString4(branch, nullValue, defValue, NumberResolver.getInstance().getParams());
    }

    @Override
    public String gsm(String featureKey, String model) {
        // Looks up featureKey in the plugin statistics, passing a fixed one-character value and
        // the model, and returns whatever string comes back after logging it.
        String category = PluginManager.getInstance().getStatistics().getString(featureKey, decrypt_string.decrypt(new int[]{38529}), model);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{31230, 185, 186, 170, 187, 191, 179, 161, 187, 191, 188}), decrypt_string.decrypt(new int[]{10346, 13, 25, 7, 74, 79, 25}), category);
        return category;
    }
}
