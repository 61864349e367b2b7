/*
 * Turns a string map into a JSON string for a request, and reports oversized results to
 * StatReporter instead of returning them. The length limit is read once from the statistics config
 * when the class loads.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The limit defaults to 1000 characters and stays fixed for the life of the class.
 */
public class JsonReporter {
    // 参数 json 的最大长度
    private static final int maxLength =
            PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{17584, 212, 213, 192, 221, 220}), 1000);

    /**
     * 将参数转为 json 字符串；超过最大长度时上报并返回 null
     */
    public static String reportParams(Map<String, String> params, int type) {
        // A null or empty map yields null without building any JSON.
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            String json = new JSONObject(params).toString();
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            // The limit is inclusive: a 1000-character string passes with the default limit.
            if (json.length() <= maxLength) {
                return json;
            }
            // Over the limit, for example a 1200-character string with the default, the JSON and
            // its length are reported along with the type and the limit, and the caller gets null.
            ReportParams extraParams = new ReportParams();
            extraParams.put(decrypt_string.decrypt(new int[]{34169, 20, 10, 30}), json);
            extraParams.put(decrypt_string.decrypt(new int[]{58436, 32, 37, 48, 37}), Integer.valueOf(json.length()));
            StatReporter.report(9720001, null, Integer.valueOf(type), Integer.valueOf(maxLength), extraParams);
        } catch (Exception e) {
            // A failure while building or reporting is logged, and the method falls through to
            // null.
            Logger2.logException(e.getMessage(), e);
        }
        return null;
    }
}
