/*
 * Sends GET requests and returns the whole body as a string, either blocking through execute or
 * through enqueue with a listener. Unless directUrl is set, the URL is rebuilt from the parsed
 * scheme, host, port and path. Query parameters read from url are merged into queryParams with
 * those from addParam, and each pair with a non-empty key is URL-encoded and added. Each request
 * gets applyHeaders, the requestConfig cache control (noCacheConfig unless changed) and the
 * request id as tag. queryParams is instance state, so addParam must run before execute or
 * enqueue, and parameters copied from url stay in it for later calls.
 */
package com.bytedance.sdk.component.download.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.http.Headers2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.HttpUrl;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.http.CacheControl;
import com.bytedance.sdk.component.net.http.ResponseBody2;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlLoader extends BaseRequest {

    /**
     * Shared presets: noCacheConfig sets no-cache, while defaultConfig is built with no options.
     */
    public static final CacheControl noCacheConfig = new CacheControl.Builder().noCache().build();
    public static final CacheControl defaultConfig = new CacheControl.Builder().build();

    private CacheControl requestConfig = noCacheConfig;
    /**
     * When true, url is sent as given and queryParams is never applied.
     */
    private boolean directUrl = false;
    /**
     * A HashMap, so query parameters are added in no fixed order.
     */
    private Map<String, String> queryParams = new HashMap<>();

    public UrlLoader(CallContext con) {
        super(con);
    }

    /**
     * A null key is logged and dropped; a null value is stored and later replaced by the default
     * value when the query is built, and an empty key is stored but skipped then.
     */
    public void addParam(String key, String value) {
        if (key == null) {
            Logger2.info(decrypt_string.decrypt(new int[]{19469, 74, 104, 121, 72, 117, 104, 110, 120, 121, 98, 127}), decrypt_string.decrypt(new int[]{63995, 149, 154, 150, 158, 219, 152, 154, 149, 149, 148, 143, 219, 153, 158, 219, 149, 142, 151, 151, 219, 218, 218, 218}));
            return;
        }
        queryParams.put(key, value);
    }

    @Override
    public DownloadResponse execute() {
        // Charset name passed to URLEncoder.encode; an unsupported name throws, which the catch
        // turns into a null result.
        String urlCoder = decrypt_string.decrypt(new int[]{49213, 104, 105, 123, 16, 5});
        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            String dfvalue = decrypt_string.decrypt(new int[]{13306});
            if (directUrl) {
                builder.url(url);
            } else {
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                // Uri.getPort returns -1 when the URL names no port, and that value is passed to
                // the builder as is.
                Uri inputUri = Uri.parse(url);
                urlBuilder.scheme(inputUri.getScheme());
                urlBuilder.host(inputUri.getHost());
                urlBuilder.port(inputUri.getPort());
                String inputPath = inputUri.getEncodedPath();
                if (!TextUtils.isEmpty(inputPath)) {
                    String splitStr = decrypt_string.decrypt(new int[]{64833, 110});
                    // A path that begins with splitStr loses its first character before being
                    // handed to the builder.
                    urlBuilder.path(inputPath.startsWith(splitStr) ? inputPath.substring(1) : inputPath);
                }
                Set<String> queryParamsKey = inputUri.getQueryParameterNames();
                if (queryParamsKey != null && queryParamsKey.size() > 0) {
                    for (String key : queryParamsKey) {
                        // Values from url overwrite addParam values with the same key, and
                        // getQueryParameter yields only the first value of a repeated key.
                        queryParams.put(key, inputUri.getQueryParameter(key));
                    }
                }
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        // Key and value are encoded here before reaching the builder; a null value
                        // is sent as dfvalue.
                        urlBuilder.addQueryParameter(URLEncoder.encode(key, urlCoder), URLEncoder.encode(value == null ? dfvalue : value, urlCoder));
                    }
                }
                builder.url(urlBuilder.build());
            }
            applyHeaders(builder);
            builder.cacheControl(requestConfig);
            builder.tag(getRequestId());
            Request2 request = builder.get().build();
            HttpResponse2 response = client.newCall(request).execute();
            // Unlike BytesLoader, any non-null response is returned, including error codes, with
            // isSuccessful recording the outcome.
            if (response != null) {
                Map<String, String> headers = new HashMap<>();
                Headers2 headers2 = response.headers();
                if (headers2 != null) {
                    for (int i = 0; i < headers2.size(); i++) {
                        headers.put(headers2.name(i), headers2.value(i));
                    }
                }
                String body = dfvalue;
                ResponseBody2 respBody = response.body();
                if (respBody != null) {
                    // The whole body is read into memory; without a body, dfvalue is kept.
                    body = respBody.string();
                }
                return new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headers,
                        body, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the response is null or anything was thrown.
        return null;
    }

    public void enqueue(DownloadListener2 listener) {
        // Builds the request in the same way as execute, then hands the call to the client's
        // callback API.
        String urlCoder = decrypt_string.decrypt(new int[]{2440, 221, 220, 206, 165, 176});
        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            if (directUrl) {
                builder.url(url);
            } else {
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                Uri inputUri = Uri.parse(url);
                urlBuilder.scheme(inputUri.getScheme());
                urlBuilder.host(inputUri.getHost());
                urlBuilder.port(inputUri.getPort());
                String inputPath = inputUri.getEncodedPath();
                if (!TextUtils.isEmpty(inputPath)) {
                    String splitStr = decrypt_string.decrypt(new int[]{23203, 140});
                    urlBuilder.path(inputPath.startsWith(splitStr) ? inputPath.substring(1) : inputPath);
                }
                Set<String> queryParamsKey = inputUri.getQueryParameterNames();
                if (queryParamsKey != null && queryParamsKey.size() > 0) {
                    for (String key : queryParamsKey) {
                        queryParams.put(key, inputUri.getQueryParameter(key));
                    }
                }
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        urlBuilder.addQueryParameter(URLEncoder.encode(key, urlCoder), URLEncoder.encode(value == null ? decrypt_string.decrypt(new int[]{43526}) : value, urlCoder));
                    }
                }
                builder.url(urlBuilder.build());
            }
            applyHeaders(builder);
            builder.cacheControl(requestConfig);
            builder.tag(getRequestId());
            Request2 request = builder.get().build();
            client.newCall(request).enqueue(new Callback2() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.onFailure(UrlLoader.this, e);
                    }
                }

                @Override
                public void onResponse(Call call, HttpResponse2 response) throws IOException {
                    if (listener != null) {
                        Map<String, String> headers = new HashMap<>();
                        // For a null response the listener receives no call at all.
                        if (response != null) {
                            Headers2 headers2 = response.headers();
                            if (headers2 != null) {
                                for (int i = 0; i < headers2.size(); i++) {
                                    headers.put(headers2.name(i), headers2.value(i));
                                }
                            }
                            String body = decrypt_string.decrypt(new int[]{21284});
                            ResponseBody2 respBody = response.body();
                            if (respBody != null) {
                                // An IOException from reading the body leaves onResponse before
                                // the listener is called, and it is not turned into onFailure
                                // here.
                                body = respBody.string();
                            }
                            DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(),
                                    response.message(), headers, body, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                            listener.onResponse(UrlLoader.this, downloadResponse);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers errors while building or queuing the request; the listener receives only the
            // message, wrapped in a new IOException.
            if (Logger2.isEnabled()) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onFailure(UrlLoader.this, new IOException(e.getMessage()));
            }
        }
    }
}
