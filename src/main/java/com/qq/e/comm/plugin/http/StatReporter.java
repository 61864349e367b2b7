/*
 * Works as a chain handler that can swap an outgoing request for a statistics POST. Each call
 * reads stored counters from SharedPreferences. When the request's host passes the CacheConfigUtil
 * whitelist and two of the counters exist, a JSON object is built from the counters, package name,
 * channel and values parsed from the original request. That object is then sent in place of the
 * original request. Otherwise the original request goes on down the chain unchanged.
 */
package com.qq.e.comm.plugin.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

public class StatReporter implements RequestHandler
{
    /**
     * Fetched again at the start of every intercept call, so it always reflects the current
     * context's preferences.
     */
    private SharedPreferences preferences;
    public StatReporter()
    {
    }

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        Context context = PluginManager.getInstance().getAppContext();
        HttpRequest2 request = chain.request();
        preferences = context.getSharedPreferences(decrypt_string.decrypt(new int[]{37378, 101, 102, 118, 93, 111, 109, 97, 105}), Context.MODE_PRIVATE);
        String cacheHit = decrypt_string.decrypt(new int[]{6757, 6, 22});
        // A missing key comes back as -1 for the three counters and 0 for the total. Only the
        // first two must be present to report, so the valid count can be sent as -1.
        int hit = preferences.getInt(cacheHit, -1);
        String reqCount = decrypt_string.decrypt(new int[]{2509, 189, 185});
        int requests = preferences.getInt(reqCount, -1);
        String cacheAll = decrypt_string.decrypt(new int[]{4276, 221, 210, 199});
        int total = preferences.getInt(cacheAll, 0);
        String validCount = decrypt_string.decrypt(new int[]{61917, 174, 190, 184, 179, 184, 174});
        int valid = preferences.getInt(validCount, -1);
        if(CacheConfigUtil.isHostWhitelisted(request.getUrl()) && hit != -1 && requests != -1) {
            JSONObject object = new JSONObject();
            object.put(reqCount, requests);
            object.put(cacheHit, hit);
            object.put(validCount, valid);
            object.put(cacheAll, total);
            object.put(decrypt_string.decrypt(new int[]{42060, 47, 19, 35, 63}), decrypt_string.decrypt(new int[]{31162, 219, 212, 222, 200, 213, 211, 222}));
            String info = context.getPackageName();
            object.put(decrypt_string.decrypt(new int[]{42657, 194, 254, 209, 202, 198, 207, 192, 204, 196}), info);
            String chl = String.valueOf(GlobalSetting.getChannel());
            object.put(decrypt_string.decrypt(new int[]{26594, 131, 146, 146, 139, 134}), chl);
            // Both helpers parse the original request, reading the query string for GET and the
            // body for any other method.
            String gdtAppId = readRequestParam(request, request.getUrl());
            object.put(decrypt_string.decrypt(new int[]{13447, 247, 232, 244, 238, 227}), gdtAppId);
            int appid = readStatCount(request, request.getUrl());
            object.put(decrypt_string.decrypt(new int[]{48726, 38, 57, 37, 34, 47, 38, 51}), appid);
            readStatCount(request, request.getUrl());
            // In this branch the original request is not passed on. The chain continues with this
            // POST, whose body is the JSON text encoded with the named charset.
            HttpRequest2 freq = new HttpRequest(decrypt_string.decrypt(new int[]{55598, 70, 90, 90, 94, 93, 20, 1, 1, 91, 64, 71, 65, 64, 0, 75, 72, 72, 0, 95, 95, 0, 77, 65, 67, 1, 88, 28, 1, 95, 91, 75, 92, 87, 1, 73, 74, 90, 67, 88, 71, 75, 89}), HttpRequest2.HttpMethod.POST, object.toString().getBytes(decrypt_string.decrypt(new int[]{4252, 201, 200, 218, 177, 164})));
            freq.addHeader(decrypt_string.decrypt(new int[]{51182, 173, 129, 128, 154, 139, 128, 154, 195, 186, 151, 158, 139}), decrypt_string.decrypt(new int[]{62465, 96, 113, 113, 109, 104, 98, 96, 117, 104, 110, 111, 46, 107, 114, 110, 111}));
            // Priority and tag are copied so the new request is treated like the one it replaces.
            freq.setPriority(request.getPriority());
            freq.setTag(request.getTag());
            return chain.proceed(freq);
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * GET reads the value from the URL query. Other methods decode the body with
     * CharsetConstants.charset, split it on the separator, and take the part that starts with the
     * key, dropping its first six characters. The last matching part wins, no URL-decoding is
     * applied here, and null comes back when nothing matches.
     */
    private String readRequestParam(HttpRequest2 request, String url) throws Exception {
        String frequency = null;
        if(request.getMethod() == HttpRequest2.HttpMethod.GET) {
            frequency = Uri.parse(url).getQueryParameter(decrypt_string.decrypt(new int[]{55976, 216, 199, 219, 193, 204}));
        } else {
            String[] details = new String(request.getBody(), CharsetConstants.charset).split(decrypt_string.decrypt(new int[]{52912, 150}));
            for(String detail : details) {
                if(detail.startsWith(decrypt_string.decrypt(new int[]{55976, 216, 199, 219, 193, 204}))) {
                    frequency = detail.substring(6);
                }
            }
        }
        return frequency;
    }

    /**
     * The JSON comes from the query parameter for GET. For other methods it comes from the last
     * body part that starts with the key, after URL-decoding and dropping the first four
     * characters. An integer is then read from a nested object, and optInt gives 0 when that
     * integer is absent.
     */
    private int readStatCount(HttpRequest2 request, String url) throws Exception {
        JSONObject object = null;
        if(request.getMethod() == HttpRequest2.HttpMethod.GET) {
            object = new JSONObject(Uri.parse(url).getQueryParameter(decrypt_string.decrypt(new int[]{39785, 12, 17, 29})));
        } else {
            String[] details = new String(request.getBody(), CharsetConstants.charset).split(decrypt_string.decrypt(new int[]{39925, 211}));
            for(String detail : details) {
                if(detail.startsWith(decrypt_string.decrypt(new int[]{39785, 12, 17, 29}))) {
                    object = new JSONObject(URLDecoder.decode(detail).substring(4));
                }
            }
        }
        return object.optJSONObject(decrypt_string.decrypt(new int[]{25767, 213, 194, 214})).optInt(decrypt_string.decrypt(new int[]{23324, 108, 115, 111, 104, 101, 108, 121}));
    }
}
