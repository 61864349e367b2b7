package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.cookie.ParamSigner;
import com.vivo.unionsdk.dynamic.client.internal.ContextProvider;
import com.vivo.unionsdk.report.ReportParams;

import java.util.HashMap;
import java.util.Map;

/**
 * URL building and the common request parameters.
 */
public class UrlHelpers {
    /** The name of the signature parameter of a POST request. */
    private static final String SIGN_KEY = "s";

    /** The url with each pair added to its query; a null or empty map leaves it as it is. */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The device ids every request carries. */
    public static void appendDeviceParams(Context context, HashMap<String, String> params) {
        ReportParams.fillDeviceIds(params, context);
    }

    /** The device ids plus the caller's package and version, for the account pages. */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        appendDeviceParams(activity, params);
        params.put("pkgName", activity.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(activity));
    }

    /**
     * The signature pair (name, value) of a POST body; empty when there is no context to sign
     * with.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return new String[0];
        }
        return new String[]{SIGN_KEY, ParamSigner.buildSignedQuery(context, params)};
    }
}
