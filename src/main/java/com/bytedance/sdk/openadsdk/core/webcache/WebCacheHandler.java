/*
 * Serves a web page's subresources from a prepackaged cache instead of the network and counts how
 * each request fared. A handler is built for one page URL and fetches that page's ResourcePackage
 * from ResourceCacheManager. While no package is found, it retries the fetch on each request.
 * shouldIntercept counts the request, then loadResource looks the request URL up by its hash and
 * turns a hit into a WebResourceResponse through buildResponse. The outcome is then counted as a
 * hit or an error. After release, requests are still served but no longer counted.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.core.webcache.log.WebCacheLogger;
import com.bytedance.sdk.openadsdk.core.report.state.ResourceCacheManager;
import com.bytedance.sdk.openadsdk.core.webcache.storage.ResourcePackage;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebCacheHandler {
    private String url;
    public RequestStats stats;
    /**
     * Filled in later by loadResource when the constructor found no package; volatile so that
     * later assignment is visible across threads.
     */
    private volatile ResourcePackage resourceCache;

    public WebCacheHandler(String url) {
        this.url = url;

        if (resourceCache== null){
            resourceCache = ResourceCacheManager.getInstance().getPackage(url);
        }

        stats = new RequestStats();

        // The total is the number of cached resources, or 0 when there is no package yet;
        // loadResource resets it once a package appears.
        double total = resourceCache != null && resourceCache.resources != null ? resourceCache.resources.size() : 0;

        stats.setTotal(total);
    }

    public WebResourceResponse shouldIntercept(WebResourceRequest request) {

        // stats is read into a local each time because release can set it to null between calls; a
        // null simply skips the count.
        RequestStats currentStats = stats;
        if (currentStats != null) {
            currentStats.recordRequest();
        }

        WebResourceResponse response = loadResource(request);

        currentStats = stats;
        if (currentStats != null) {
            // loadResource returns null on a plain cache miss too, so every miss is counted as an
            // error, not only failures.
            if (response == null) {
                currentStats.recordError();
            } else {
                currentStats.recordHit();
            }
        }
        return response;
    }

    private WebResourceResponse loadResource(WebResourceRequest request) {
        // Retried on each request until the manager returns a package, so a package that becomes
        // available after construction is still used.
        if (resourceCache == null) {
            resourceCache = ResourceCacheManager.getInstance().getPackage(url);

            RequestStats currentStats = stats;
            if (currentStats != null) {
                double total = resourceCache != null && resourceCache.resources != null ? resourceCache.resources.size() : 0;
                currentStats.setTotal(total);
            }
        }

        if (resourceCache != null && request != null) {
            String requestUrl = request.getUrl() != null ? request.getUrl().toString() : null;
            String s = decrypt_string.decrypt(new int[]{61644,163,190,165,171,165,162,173,160,153,190,160,129,168,249,246,236});

            // Resources are keyed by the hash of the full request URL; a null hash ends the lookup
            // with no response and no log line.
            String urlHash = HashUtils.hash(requestUrl);
            if (urlHash == null) {
                return null;
            }

            ResourcePackage.CachedResource cachedResource = resourceCache.resources != null ? resourceCache.resources.get(urlHash) : null;

            // An entry without data is treated and logged as a miss.
            if (cachedResource != null && cachedResource.data != null) {
                ByteArrayInputStream it = new ByteArrayInputStream(cachedResource.data);

                Map<String, String> header = cachedResource.getHeaders();
                WebResourceResponse resourceResponse = buildResponse(it, header);

                logInfo(s+urlHash+decrypt_string.decrypt(new int[]{32877,77,4,30,37,4,25,87,77})+(resourceResponse != null));

                return resourceResponse;
            }

            String s1 = decrypt_string.decrypt(new int[]{52006,6,79,85,110,79,82,28,6,64,71,74,85,67});
            logInfo(s+urlHash+s1);
        }

        return null;
    }

    /**
     * Returns null when the stream is null or when building the response throws; null headers are
     * replaced by an empty map.
     */
    public WebResourceResponse buildResponse(InputStream it, Map<String, String> headers) {
        if (it == null) {
            return null;
        }

        try {
            if (headers == null) {
                headers = new HashMap<>();
            }

            String typeKey = decrypt_string.decrypt(new int[]{18012,63,51,50,40,57,50,40,113,40,37,44,57});

            String mineType = headers.get(typeKey);

            // The type is read under a second header key when the first is missing or empty, and
            // stays null if neither is present.
            if (TextUtils.isEmpty(mineType)) {
                String fallbackTypeKey = decrypt_string.decrypt(new int[]{64649,202,230,231,253,236,231,253,164,221,240,249,236});

                mineType = headers.get(fallbackTypeKey);
            }

            boolean isOff = false;
            if (mineType != null) {
                String marker = decrypt_string.decrypt(new int[]{51232,70,79,78,84,15,84,84,70});
                isOff = mineType.contains(marker);
            }

            WebResourceResponse response;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // When the type contains the marker, the full constructor sets status 200, a
                // reason phrase and the headers in one call; otherwise the three-argument
                // constructor is followed by setResponseHeaders.
                if (isOff) {
                    String reason = decrypt_string.decrypt(new int[]{54763,164,160});
                    String name = decrypt_string.decrypt(new int[]{44575});

                    response = new WebResourceResponse(mineType, name, 200, reason, headers, it);
                } else {
                    String name = decrypt_string.decrypt(new int[]{54571});
                    response = new WebResourceResponse(mineType, name, it);
                    response.setResponseHeaders(headers);
                }
            } else {
                String name = decrypt_string.decrypt(new int[]{54571});
                response = new WebResourceResponse(mineType, name, it);

                // No header setter before Lollipop, so the field is set through reflection
                Class<? extends WebResourceResponse> aClass = response.getClass();
                String fieldName = decrypt_string.decrypt(new int[]{3026,191,128,183,161,162,189,188,161,183,154,183,179,182,183,160,161});
                Field field = aClass.getDeclaredField(fieldName);

                field.setAccessible(true);
                field.set(response, headers);
            }
            return response;
        } catch (Throwable t) {
            logError(decrypt_string.decrypt(new int[]{39296,231,229,244,210,229,243,240,239,238,243,229,215,233,244,232,200,229,225,228,229,242,243,160,229,242,242,239,242}));
        }
        return null;
    }

    public static boolean isGetRequest(String method) {
        // Case-insensitive, so "get" matches; a null method gives false.
        return "GET".equalsIgnoreCase(method);
    }

    private void logInfo(String message) {
        String s = decrypt_string.decrypt(new int[]{24314,218,192,218});

        // Prefixes each message with this handler's page url and a separator.
        String logMessage = url + s + message;
        WebCacheLogger.info(logMessage);
    }

    private void logError(String message) {
        String s = decrypt_string.decrypt(new int[]{7138,194,216,194});

        String logMessage = url + s + message;

        WebCacheLogger.error(logMessage);
    }

    public void release() {
        // After this, shouldIntercept still returns responses but stops counting them.
        if (stats != null) {
            stats = null;
        }
    }

}
