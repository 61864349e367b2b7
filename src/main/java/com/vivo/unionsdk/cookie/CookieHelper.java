/*
 * Moves data between the app and web pages through the WebView CookieManager. syncCookies reads
 * two identifier values from a page's existing cookies, builds a signed map of device fields
 * through buildCookieMap and ParamSigner, and writes it back. putDeviceInfo adds app and OS fields
 * on top and writes the result to the given URL and to a fixed second URL. parseAccountInfo and
 * parsePayInfo go the other way, turning the name/value pairs from readCookies into AppInfo or
 * PushMessage objects. Every write goes through setCookies, and both public writers first require
 * UrlWhitelist.isAllowedUrl to accept the URL.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.cache.OpenIdInfo;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.AppInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过cookie传递数据
 */
public class CookieHelper {

    /**
     * Returns false without writing anything when ctx is null, the URL fails the whitelist, or the
     * URL has no cookies yet; in every other case it writes the signed map and returns true.
     */
    public static boolean syncCookies(Context ctx, final String url) {
        if (ctx == null || !UrlWhitelist.isAllowedUrl(url)) {
            return false;
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }
        // Splits the cookie header into entries using a decoded separator; empty entries are
        // skipped below.
        String[] arr = cookies.split(decrypt_string.decrypt(new int[]{21885, 70}));
        int length = arr.length;
        String openId = decrypt_string.decrypt(new int[]{40052});
        // Both identifiers start from the same decoded default and keep it when no cookie with the
        // matching name is found.
        String vaid = openId;
        for (int i = 0; i < length; i++) {
            String s = arr[i];
            if (!TextUtils.isEmpty(s)) {
                String[] pairs = s.split(decrypt_string.decrypt(new int[]{64102, 91}));
                // Only entries that split into exactly two parts count, so an entry with no
                // separator or with the separator repeated in its value is ignored; only the name
                // is trimmed, not the value.
                if (pairs.length == 2) {
                    // If a matching name occurs more than once, the last occurrence wins because
                    // the loop keeps overwriting.
                    if (TextUtils.equals(pairs[0].trim(), decrypt_string.decrypt(new int[]{50714, 108, 115, 108, 117, 69, 123, 121, 121, 117, 111, 116, 110, 69, 121, 117, 117, 113, 115, 127, 69, 115, 107, 117, 117, 69, 108, 115, 108, 117, 110, 117, 113, 127, 116}))) {
                        openId = pairs[1];
                    } else if (TextUtils.equals(pairs[0].trim(), decrypt_string.decrypt(new int[]{35334, 112, 111, 112, 105, 89, 103, 101, 101, 105, 115, 104, 114, 89, 101, 105, 105, 109, 111, 99, 89, 111, 119, 105, 105, 89, 105, 118, 99, 104, 111, 98}))) {
                        vaid = pairs[1];
                    }
                }
            }
        }
        // When the page URL contains this decoded string, the cookies are written to that string
        // instead of the page URL; otherwise they go to the page URL itself.
        String newUrl = decrypt_string.decrypt(new int[]{20339, 93, 5, 26, 5, 28, 93, 16, 28, 30, 93, 16, 29});
        if (!url.contains(newUrl)) {
            newUrl = url;
        }
        // The values read from the cookies, or the defaults, are passed in so they become part of
        // the signed map.
        HashMap<String, String> hashMap = buildCookieMap(ctx, openId, vaid);
        setCookies(newUrl, hashMap);
        return true;
    }

    /**
     * 通过cookie写入设备信息
     */
    public static void putDeviceInfo(final Context ctx, String url) {
        // The same whitelist check runs again inside syncCookies, so a false result there can only
        // come from the URL having no cookies.
        if (ctx == null || !UrlWhitelist.isAllowedUrl(url)) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        boolean success = syncCookies(ctx, url);
        // When syncCookies succeeded, the signed map was already written, so the fields below go
        // into a fresh empty map; otherwise a signed map is built here with null openId and vaid.
        if (!success) {
            param = buildCookieMap(ctx, null, null);
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        param.put(decrypt_string.decrypt(new int[]{45471, 233, 233, 252, 192, 254, 233}), sdkVersion);
        String osVersion = Build.VERSION.RELEASE;
        param.put(decrypt_string.decrypt(new int[]{32306, 68, 68, 81, 109, 83, 92}), osVersion);
        String appPkgName = ctx.getPackageName();
        // The key is kept so that a package value in the URL's query can replace the context's
        // package name below.
        String pkgKey = decrypt_string.decrypt(new int[]{1843, 69, 69, 80, 108, 67, 93});
        param.put(pkgKey, appPkgName);
        if (!TextUtils.isEmpty(url)) {
            String pkg = decrypt_string.decrypt(new int[]{65191, 215, 198, 196, 204, 198, 192, 194, 233, 198, 202, 194});
            // The contains test is a cheap check before the full query string is parsed.
            if (url.contains(pkg)) {
                Map<String, String> uriQueryMap = UrlHelpers.getUriQueryMap(url);
                if (uriQueryMap != null && uriQueryMap.containsKey(pkg)) {
                    param.put(pkgKey, uriQueryMap.get(pkg));
                }
            }
        }
        // The version code field is always written as "0".
        String sdkVersionCode = String.valueOf(0);
        param.put(decrypt_string.decrypt(new int[]{14685, 43, 43, 62, 2, 50, 47, 52, 58, 52, 51}), sdkVersionCode);
        String pkgVersion = Helpers.formatPackageVersion(ctx);
        param.put(decrypt_string.decrypt(new int[]{58057, 191, 191, 170, 150, 186, 173, 162, 191, 172, 187, 186, 160, 166, 167}), pkgVersion);
        String channel = ChannelManager.getInstance().getChannel();
        param.put(decrypt_string.decrypt(new int[]{9089, 247, 247, 226, 222, 226, 233, 224, 239, 239, 228, 237, 222, 232, 239, 231, 238}), channel);
        // The flag value depends only on Helpers.isVivoMobile, and picks one of two decoded
        // constants.
        String isVivo = (Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{53671, 150}) : decrypt_string.decrypt(new int[]{2616, 8,}));
        param.put(decrypt_string.decrypt(new int[]{20438, 160, 160, 181, 137, 191, 165, 137, 160, 191, 160, 185}), isVivo);
        // This field always gets the same decoded value as the true branch of the flag above.
        param.put(decrypt_string.decrypt(new int[]{4362, 124, 124, 105, 85, 121, 110, 97, 85, 121, 127, 122, 122, 101, 120, 126}), decrypt_string.decrypt(new int[]{53671, 150}));
        // The map is written twice, once for the page URL and once for a fixed decoded URL, so
        // both carry the same fields.
        setCookies(url, param);
        setCookies(decrypt_string.decrypt(new int[]{30628, 138, 210, 205, 210, 203, 138, 199, 203, 201, 138, 199, 202}), param);
    }


    /**
     * 从url的cookie中解析用户信息
     */
    public static AppInfo parseAccountInfo(final String url) {
        // Names missing from the cookies give null fields, because readCookies returns an empty
        // map rather than null.
        Map<String, String> cookies = readCookies(url);
        String userName = cookies.get(decrypt_string.decrypt(new int[]{36670, 72, 87, 72, 81, 97, 95, 93, 93, 81, 75, 80, 74, 97, 93, 81, 81, 85, 87, 91, 97, 87, 79, 81, 81, 97, 81, 78, 91, 80, 87, 90}));
        String token = cookies.get(decrypt_string.decrypt(new int[]{51800, 46, 46, 62, 7, 43, 45, 58, 55, 40, 61, 54, 49, 60}));
        String openId = cookies.get(decrypt_string.decrypt(new int[]{16751, 25, 6, 25, 0, 48, 14, 12, 12, 0, 26, 1, 27, 48, 12, 0, 0, 4, 6, 10, 48, 6, 30, 0, 0, 48, 25, 6, 25, 0, 27, 0, 4, 10, 1}));
        return new AppInfo(userName, token, openId);
    }

    /**
     * 从url的cookie中解析支付信息
     */
    public static PushMessage parsePayInfo(final String url) {
        Map<String, String> cookies = readCookies(url);
        String price = cookies.get(decrypt_string.decrypt(new int[]{46038, 160, 191, 160, 185, 137, 183, 181, 181, 185, 163, 184, 162, 137, 181, 185, 185, 189, 191, 179, 137, 191, 167, 185, 185, 137, 160, 191, 160, 185, 162, 185, 189, 179, 184}));
        String iconUrl = cookies.get(decrypt_string.decrypt(new int[]{54573, 91, 91, 75, 114, 66, 93, 72, 67, 89, 66, 70, 72, 67}));
        String productName = cookies.get(decrypt_string.decrypt(new int[]{909, 251, 251, 235, 210, 254, 248, 239, 226, 253, 232, 227, 228, 233}));
        String productDes = cookies.get(decrypt_string.decrypt(new int[]{11720, 190, 190, 174, 151, 184, 160, 167, 166, 173}));
        String refkey = cookies.get(decrypt_string.decrypt(new int[]{63156, 194, 221, 194, 219, 235, 213, 215, 215, 219, 193, 218, 192, 235, 215, 219, 219, 223, 221, 209, 235, 221, 197, 219, 219, 235, 219, 196, 209, 218, 221, 208}));
        PushMessage request = new PushMessage();
        request.setExtra(productDes);
        request.setTitle(productName);
        request.setIconUrl(iconUrl);
        request.setContent(price);
        // The ref key is set only when it differs from the product name; when both are null,
        // TextUtils.equals treats them as equal and nothing is set.
        if (!TextUtils.equals(refkey, productName)) {
            request.setRefKey(refkey);
        }
        return request;
    }

    /**
     * Order matters: the signature covers only the fields put before it, so any field added after
     * the sign step is left unsigned. Each value passes through GlobalConfig.encodeValue first,
     * and ParamSigner URL-decodes values again before signing.
     */
    private static HashMap<String, String> buildCookieMap(final Context context, final String openId, final String vaid) {
        HashMap<String, String> param = new HashMap<String, String>();
        // May add two more device-id fields, which are then covered by the signature too.
        putDeviceIds(param, context);
        // 手机型号
        String model = Device.getProductName();
        model = GlobalConfig.encodeValue(model);
        param.put(decrypt_string.decrypt(new int[]{58849, 151, 151, 130, 190, 140, 142, 133, 132, 141}), model);
        String cacheVaid = GlobalConfig.encodeValue(vaid);
        param.put(decrypt_string.decrypt(new int[]{13875, 69, 69, 80, 108, 92, 67, 86, 93, 90, 87}), cacheVaid);
        String cacheOpenId = GlobalConfig.encodeValue(openId);
        param.put(decrypt_string.decrypt(new int[]{51729, 103, 103, 114, 78, 99}), cacheOpenId);
        // timestamp
        String timeStamp = String.valueOf(SystemClock.elapsedRealtime());
        timeStamp = GlobalConfig.encodeValue(timeStamp);
        param.put(decrypt_string.decrypt(new int[]{19666, 164, 164, 177, 141, 183, 190, 179, 162, 161, 183, 182, 166, 187, 191, 183}), timeStamp);
        String sign = ParamSigner.buildSignedQuery(context, param);
        param.put(decrypt_string.decrypt(new int[]{27854, 184, 184, 173, 145, 189}), sign);
        return param;
    }

    /**
     * 从url中读取cookies
     */
    private static Map<String, String> readCookies(final String url) {
        // Never returns null, so callers can call get on the result directly; when a name repeats,
        // the last pair wins.
        String cookies = CookieManager.getInstance().getCookie(url);
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookies)) {
            return params;
        }
        String[] arr = cookies.split(decrypt_string.decrypt(new int[]{62770, 9}));
        for (String s : arr) {
            if (!TextUtils.isEmpty(s)) {
                String[] pair = s.split(decrypt_string.decrypt(new int[]{5229, 80}));
                if (pair.length == 2) {
                    params.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return params;
    }

    /**
     * Adds nothing when Device.isSupportVaid is false. When no id object is available, both keys
     * get the same decoded marker. When the id object is not an OpenIdInfo, only the openid key
     * gets the marker and the vaid is still written.
     */
    private static void putDeviceIds(HashMap<String, String> param, Context context) {
        if (Device.isSupportVaid()) {
            IdInfo adid = Device.getDeviceAvalidIds(context);
            final String vaid = decrypt_string.decrypt(new int[]{26484, 2, 2, 23, 43, 2, 21, 29, 16});
            final String openid = decrypt_string.decrypt(new int[]{24733, 235, 235, 254, 194, 242, 252, 244, 249});
            String notMap = decrypt_string.decrypt(new int[]{56906});
            if (adid != null) {
                if (adid instanceof OpenIdInfo) {
                    String openId = ((OpenIdInfo) adid).getOpenId();
                    param.put(openid, GlobalConfig.encodeValue(openId));
                } else {
                    param.put(openid, notMap);
                }
                param.put(vaid, GlobalConfig.encodeValue(adid.getVaid()));
            } else {
                param.put(openid, notMap);
                param.put(vaid, notMap);
            }
        }
    }

    /**
     * 为url设置cookies
     */
    private static void setCookies(final String url, Map<String, String> param) {
        // Does nothing for a null URL or an empty map. Each entry is its own setCookie call, with
        // a decoded separator between name and value and a decoded suffix after the value.
        if (url == null || param == null || param.size() <= 0) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                cookieManager.setCookie(url, key + decrypt_string.decrypt(new int[]{28847, 146}) + value + decrypt_string.decrypt(new int[]{23238, 253, 182, 167, 178, 174, 251, 233, 253}));
            }
            // The sync runs once after all entries are set. Any Throwable is caught and printed,
            // so callers never see a failure, and entries set before the failure stay set.
            CookieSyncManager.getInstance().sync();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every cookie held by the WebView cookie store, not only the ones written by this
     * class.
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies and flush exist from API 21 on; older releases use removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            // Passing a null callback means the caller gets no notice when the removal finishes.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
