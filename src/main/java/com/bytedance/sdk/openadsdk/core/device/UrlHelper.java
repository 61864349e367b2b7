/*
 * Helps build outgoing requests. It reads a text file from a fixed directory. When debug logging
 * and the SDK manager both report enabled, it adds a token and a fixed version value to URLs or
 * header maps. appendQuery and addHeaders both gate on isEnabled and take the token from
 * AdSdkManager. appendQuery names its token parameter through getKey, which decodes a Base64 value
 * once and caches it in a static field. replaceParamValue swaps one fixed substring of a URL.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

public class UrlHelper {

    /**
     * The path is built from two fixed prefixes, a separator and the given name. A missing file
     * yields null. Otherwise the result is all lines concatenated, because readLine strips line
     * terminators. If reading throws, the trace is printed and whatever was read so far is
     * returned, which may be empty.
     */
    public static String readFile(String filename) {
        FileReader fileReader = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();

        String basePath = decrypt_string.decrypt(new int[]{64362, 9, 5, 7, 68, 31, 4, 3, 5, 4, 53, 30, 15, 25, 30,
                68, 30, 5, 31, 30, 3, 11, 5});

        try {
            StringBuilder pathBuilder = new StringBuilder();
            String firstPart = decrypt_string.decrypt(new int[]{15173, 33, 36, 49, 36, 106, 33, 36, 49, 36, 106});
            String separator = decrypt_string.decrypt(new int[]{51421, 242});

            String fullPath = pathBuilder.append(firstPart).append(basePath).append(separator).append(filename).toString();
            File file = new File(fullPath);

            if (!file.exists()) {
                return null;
            }

            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing one reader still lets the other
            // close.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }

        return content.toString();
    }

    public static boolean isEnabled() {
        // Outside debug logging this returns false, so appendQuery and addHeaders leave requests
        // unchanged.
        if (!LogUtils.isDebug()) {
            return false;
        }
        return AdSdkManager.getInstance().isEnabled();
    }

    public static String replaceParamValue(String url, String newValue) {
        String param = decrypt_string.decrypt(new int[]{34789, 141, 145, 145, 149, 150, 223, 202, 202, 132, 149, 140, 200,
                132, 134, 134, 128, 150, 150, 203, 149, 132, 139, 130, 138, 137, 140, 139, 200, 150, 129, 142, 200, 145,
                138, 144, 145, 140, 132, 138, 203, 134, 138, 136});
        // String.replace swaps every occurrence, not just the first. A null url throws here.
        if (url.contains(param)) {
            return url.replace(param, newValue);
        }
        return url;
    }

    public static String appendQuery(String rawUrl) {
        try {
            if (!isEnabled()) {
                return rawUrl;
            }

            String token = AdSdkManager.getInstance().getToken();
            // A null or empty token returns the URL unchanged, so neither parameter is added.
            if (TextUtils.isEmpty(token)) {
                return rawUrl;
            }

            Uri originalUri = Uri.parse(rawUrl);
            Uri.Builder builder = originalUri.buildUpon();

            // appendQueryParameter encodes the value and adds it. An existing parameter with the
            // same name is kept, so the name can appear twice.
            builder.appendQueryParameter(getKey(), token);

            String sdk = decrypt_string.decrypt(new int[]{22619, 58, 50, 63});
            String sdkVersion = decrypt_string.decrypt(new int[]{63446, 227, 230, 230, 231, 231, 228, 231});
            builder.appendQueryParameter(sdk, sdkVersion);

            return builder.toString();
        } catch (Throwable e) {
            return rawUrl;
        }
    }

    public static void addHeaders(Map<String, String> headers) {
        if (!isEnabled()) {
            return;
        }

        String headerName = decrypt_string.decrypt(new int[]{179, 203, 158, 210, 195, 195, 158, 218, 215});
        String headerValue = decrypt_string.decrypt(new int[]{28778, 95, 90, 90, 91, 91, 88, 91});
        // put overwrites any existing value under the same header name. The map must be non-null
        // and mutable.
        headers.put(headerName, headerValue);

        String token = AdSdkManager.getInstance().getToken();
        // The version header is added whenever enabled, but the token header only when a non-empty
        // token exists.
        if (!TextUtils.isEmpty(token)) {
            String tokenHeader = decrypt_string.decrypt(new int[]{4192, 24, 77, 4, 5, 22, 9, 3, 5, 77, 9, 4});
            headers.put(tokenHeader, token);
        }
    }

    /**
     * Filled on the first getKey call. There is no locking, so concurrent first calls may each
     * decode, and they store equal strings.
     */
    private static String cachedKey;

    public static String getKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            String key = decrypt_string.decrypt(new int[]{4355, 89, 68, 85, 49, 98, 84, 77, 111, 91, 49, 111, 104});
            // Flag 0 is Base64.DEFAULT. The bytes become a String in the platform's default
            // charset.
            byte[] bytes = Base64.decode(key, 0);
            cachedKey = new String(bytes);
        }
        return cachedKey;
    }
}
