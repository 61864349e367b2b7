/*
 * Answers WebView resource requests for express ads from local resources. resolveWebResponse
 * classifies the URL with DimenUtils.getResourceType. Images are served from
 * NativeExpressInfoJson.findParamValue. Other URLs that equal an ad template's URL, after both go
 * through the same prefix rewrite, are served from that template's resource key. Anything else
 * goes to the handler's handleRequest. createWebResponse opens a stream through ResourceLoader and
 * wraps it in a WebResourceResponse with a fixed encoding, adding one fixed header on API 21 and
 * later. Locally built results carry type 5.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.info;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.image.DimenUtils;
import com.bytedance.sdk.component.adexpress.web.intercept.InterceptResult;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.resource.ResourceLoader;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ResourceInterceptor {

    /**
     * shouldIntercept controls whether non-image URLs are matched against templates, and
     * handleRequest is the fallback when nothing was served locally.
     */
    public interface ResourceHandler {
        boolean shouldIntercept();
        InterceptResult handleRequest(String str, DimenUtils.ResourceType type, String resType);
    }

    public static InterceptResult resolveWebResponse(WebView webView, AdInfo adInfo, String originalUrl, ResourceHandler handler) {
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }
        DimenUtils.ResourceType type = DimenUtils.getResourceType(originalUrl);
        boolean intercept = handler != null && handler.shouldIntercept();
        AdTemplate matchedTemplate = null;
        // Images skip template matching and are served below even when handler is null or
        // declines, and adInfo may then reach findParamValue as null.
        if (type != DimenUtils.ResourceType.IMAGE && intercept && adInfo != null) {
            for (AdTemplate template : adInfo.getTemplates()) {
                // Templates with an empty URL are skipped. When several templates match, the first
                // one wins because of the break.
                if (!TextUtils.isEmpty(template.getUrl()) && !TextUtils.isEmpty(originalUrl)) {
                    // Both URLs are normalized by the same prefix replacement before comparing
                    String templateUrl = template.getUrl();
                    String prefix = decrypt_string.decrypt(new int[]{64501,157,129,129,133,134});
                    boolean hasPrefix = templateUrl.startsWith(prefix);
                    String replacement = decrypt_string.decrypt(new int[]{31305,33,61,61,57});
                    if (hasPrefix) {
                        templateUrl = templateUrl.replaceFirst(prefix, replacement);
                    }
                    // For example, "<prefix>a.js" and "<replacement>a.js" become equal after both
                    // are rewritten, so either spelling matches a template written in the other
                    // form.
                    String reqUrl = originalUrl.startsWith(prefix) ? originalUrl.replaceFirst(prefix, replacement) : originalUrl;
                    if (reqUrl.equals(templateUrl)) {
                        matchedTemplate = template;
                        break;
                    }
                }
            }
        }
        if (type == DimenUtils.ResourceType.IMAGE) {
            InterceptResult result = new InterceptResult();
            result.setType(5);
            // A result is returned even when createWebResponse gives null, so an image request
            // never falls through to the handler.
            result.setResponse(createWebResponse(originalUrl, NativeExpressInfoJson.findParamValue(adInfo, originalUrl)));
            return result;
        }
        if (matchedTemplate != null) {
            InterceptResult result = new InterceptResult();
            result.setResponse(createWebResponse(originalUrl, matchedTemplate.getResourceKey()));
            result.setType(5);
            return result;
        }
        if (handler != null) {
            // Reached only for non-image URLs with no matching template, which includes every case
            // where shouldIntercept returned false.
            return handler.handleRequest(originalUrl, type, decrypt_string.decrypt(new int[]{13684}));
        }
        return null;
    }

    /**
     * Returns null for an empty URL or a null stream. If any later step throws, it logs the error
     * and returns whatever response had already been built, which may be null or may lack the
     * extra header.
     */
    private static WebResourceResponse createWebResponse(String originalUrl, String actualUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }
        Throwable error = null;
        WebResourceResponse webResponse = null;
        InputStream inputStream = null;
        String mimeType = null;
        try {
            inputStream = ResourceLoader.openStream(originalUrl, actualUrl);
            if (inputStream == null) {
                return null;
            }
            // The MIME type follows the resource type of the requested URL.
            mimeType = DimenUtils.getResourceType(originalUrl).getType();
        } catch (Throwable th) {
            error = th;
        }
        if (error == null) {
            String encoding = decrypt_string.decrypt(new int[]{9270,67,66,80,27,14});
            try {
                webResponse = new WebResourceResponse(mimeType, encoding, inputStream);
            } catch (Throwable th) {
                error = th;
            }
        }
        if (error == null) {
            Map<String, String> headers = null;
            try {
                // WebResourceResponse gained response headers in API 21, so older versions get the
                // response without the extra header.
                if (Build.VERSION.SDK_INT < 21) {
                    return webResponse;
                }
                headers = webResponse.getResponseHeaders();
                // getResponseHeaders may be null on a fresh response, so an empty map is created
                // before the put.
                if (headers == null) {
                    headers = new HashMap<>();
                }
            } catch (Throwable th) {
                error = th;
            }
            if (error == null) {
                String headerName = decrypt_string.decrypt(new int[]{35541,148,182,182,176,166,166,248,150,186,187,161,167,186,185,248,148,185,185,186,162,248,154,167,188,178,188,187});
                String headerValue = decrypt_string.decrypt(new int[]{1423,165});
                try {
                    headers.put(headerName, headerValue);
                    webResponse.setResponseHeaders(headers);
                    return webResponse;
                } catch (Throwable th) {
                    error = th;
                }
            }
        }
        // Reached only after a throw. webResponse is null if opening the stream or building the
        // response failed, and it is non-null if only the header step failed.
        LogUtils.logError(decrypt_string.decrypt(new int[]{57568,163,129,131,136,133,169,142,148,133,146,131,133,144,148,181,148,137,140}),
                decrypt_string.decrypt(new int[]{493,138,136,153,205,132,128,140,138,136,205,186,136,143,191,136,158,130,152,159,142,136,191,136,158,157,130,131,158,136,205,136,159,159,130,159}), error);
        return webResponse;
    }
}
