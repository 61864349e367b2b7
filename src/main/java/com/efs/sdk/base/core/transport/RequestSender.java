/*
 * Sends signed uploads over HTTP and corrects the client clock from server replies. sendFile and
 * sendBytes follow the same steps: sign the context, add a URL suffix chosen by the context type,
 * put the signed string in one header, add trace id, timestamp and debug flag as parameters, and
 * fetch with ResponseListener attached. parseResponse checks a JSON reply, records its business
 * code and optional extra value, and updates serverTimeOffset. getServerTime, and through it the
 * signing in RequestContext, then uses that offset.
 */
package com.efs.sdk.base.core.transport;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.net.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends signed requests and keeps the offset between the local clock and the time reported by the server.
 */
public final class RequestSender {

    /**
     * -1 means no server time is known yet; otherwise it is the server time in ms minus
     * elapsedRealtime, so later changes to the device wall clock do not affect it. volatile makes
     * a new offset visible to all threads.
     */
    private static volatile long serverTimeOffset = -1;
    /**
     * An instance field, true by default, that only controls whether the URL is logged.
     */
    public boolean debugEnabled = true;
    private RequestSender() {
    }

    public static long getServerTime() {
        if (serverTimeOffset == -1) {
            return System.currentTimeMillis();
        } else {
            // Example: server time 1000000 ms with elapsedRealtime 400000 gives offset 600000;
            // 5000 ms later elapsedRealtime is 405000 and this returns 1005000.
            return SystemClock.elapsedRealtime() + serverTimeOffset;
        }
    }
    public static RequestSender getInstance() {
        return RequestSender.RequestSenderHolder.INSTANCE;
    }

    /**
     * Uploads a file; the request URL is logged when debugEnabled is set.
     */
    public final HttpResponse sendFile(String path, RequestContext requestContext, File file,
                                       boolean debug) {
        // Signing happens per call, so each request carries the server time of the moment it was
        // built.
        String signedParams = requestContext.buildSignedParams();
        String url = buildUrl(path, requestContext);
        if (debugEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{63472, 149, 150, 131, 222, 128, 136, 222, 145, 128, 153}),
                    decrypt_string.decrypt(new int[]{9634, 247, 210, 206, 205, 195, 198, 130, 196, 203, 206, 199, 142,
                            130, 215, 208, 206, 130, 203, 209, 130}).concat(String.valueOf(url)));
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{61346, 213, 210, 201, 143, 202, 199, 195, 198, 199, 208}), signedParams);
        HttpRequestBuilder builder = new HttpRequestBuilder(url).headers(headers);
        builder.request.file = file;
        // debug goes to the server as "true" or "false" and is independent of debugEnabled;
        // timestamp is sent as decimal text, 0 when the caller never set it.
        HttpResponse httpResponse = builder
                .param(decrypt_string.decrypt(new int[]{53298, 70, 75, 66, 87}), requestContext.traceId)
                .param(decrypt_string.decrypt(new int[]{35507, 192, 218, 201, 214}), "" + requestContext.timestamp)
                .param(decrypt_string.decrypt(new int[]{5710, 40, 34, 33, 57, 17, 34, 39, 35, 39, 58}), Boolean.toString(debug))
                .listener(ResponseListener.getInstance())
                .build()
                .fetch();
        return httpResponse;
    }

    /**
     * Same flow as sendFile, but the body is a byte array, sent as the file part (asFile).
     */
    public final HttpResponse sendBytes(String path, RequestContext requestContext,
                                        byte[] body, boolean debug) {
        String signedParams = requestContext.buildSignedParams();
        String url = buildUrl(path, requestContext);
        if (debugEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{61198, 107, 104, 125, 32, 126, 118, 32, 111, 126, 103}),
                    decrypt_string.decrypt(new int[]{31515, 110, 107, 119, 116, 122, 127, 59, 121, 110, 125, 125, 126,
                            105, 59, 125, 114, 119, 126, 55, 59, 110, 105, 119, 59, 114, 104, 59}).concat(String.valueOf(url)));
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{29531, 44, 43, 48, 118, 51, 62, 58, 63, 62, 41}), signedParams);
        HttpRequestBuilder builder = new HttpRequestBuilder(url).headers(headers);
        // No file object is set here; the byte array itself is the upload, marked with asFile.
        builder.request.body = body;
        builder.request.asFile = true;
        HttpResponse httpResponse = builder
                .param(decrypt_string.decrypt(new int[]{26703, 59, 54, 63, 42}), requestContext.traceId)
                .param(decrypt_string.decrypt(new int[]{15416, 75, 81, 66, 93}), "" + requestContext.timestamp)
                .param(decrypt_string.decrypt(new int[]{9516, 74, 64, 67, 91, 115, 64, 69, 65, 69, 88}), Boolean.toString(debug))
                .listener(ResponseListener.getInstance())
                .build()
                .fetch();
        return httpResponse;
    }

    private static String buildUrl(String uploadUrl, RequestContext requestContext) {
        String url = uploadUrl;
        // Type 0, any negative value and any value above 3 all take the default suffix.
        switch (requestContext.type) {
            case 1:
                url += decrypt_string.decrypt(new int[]{31889, 190, 240, 225, 252, 206, 253, 254, 246, 226});
                break;
            case 2:
                url += decrypt_string.decrypt(new int[]{37061, 234, 181, 160, 183, 163, 154, 176, 181, 169, 170, 164, 161});
                break;
            case 3:
                url += decrypt_string.decrypt(new int[]{45301, 218, 148, 133, 156, 218, 131, 196, 218, 152, 156, 141,
                        218, 128, 133, 153, 154, 148, 145});
                break;
            default:
                url += decrypt_string.decrypt(new int[]{28087, 152, 214, 199, 222, 152, 193, 134, 152, 197, 214, 192,
                        152, 194, 199, 219, 216, 214, 211});
                break;
        }
        return url;
    }

    /**
     * 通用应答校验
     */
    static void parseResponse(HttpResponse response) {
        // Failed or empty responses are left untouched, so their business code stays unset.
        if (null == response) {
            return;
        } else if (!response.succ) {
            return;
        }

        if (TextUtils.isEmpty(response.data)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(response.data);
            // A missing code falls back to a fixed default; any code other than the one expected
            // value turns the response into a failure.
            String code = object.optString(decrypt_string.decrypt(new int[]{39977, 74, 70, 77, 76}), decrypt_string.decrypt(new int[]{62693, 200, 212}));
            response.setBizCode(code);
            if (!decrypt_string.decrypt(new int[]{52930, 242}).equals(code)) {
                response.succ = false;
            }
            String extraKey = decrypt_string.decrypt(new int[]{3205, 230, 243, 224, 247});
            // The extra value is copied only when present, and RequestListener.onSuccess checks
            // for exactly this key.
            if (object.has(extraKey)) {
                response.extra.put(extraKey, object.getString(extraKey));
            }
            // adopt the server time when the local clock is off by more than 25 minutes
            long serverTime = object.getLong(decrypt_string.decrypt(new int[]{15009, 210, 213, 204})) * 1000;
            // The reply's time is in seconds and is scaled to ms; 25 * 60 * 1000 = 1500000 ms, so
            // a 10-minute difference leaves the offset as it is and a 30-minute one replaces it.
            if (Math.abs(serverTime - getServerTime()) > 25 * 60 * 1000) {
                serverTimeOffset = serverTime - SystemClock.elapsedRealtime();
            }
        } catch (Throwable e) {
            // Any parse error, a missing time field included, is logged; a code or extra value set
            // before the error stays on the response.
            Log.e(decrypt_string.decrypt(new int[]{11114, 15, 12, 25, 68, 26, 18, 68, 11, 26, 3}),
                    decrypt_string.decrypt(new int[]{36454, 5, 14, 3, 5, 13, 54, 30, 52, 3, 18, 19, 20, 8, 70, 3, 20,
                            20, 9, 20}), e);
        }
    }

    /**
     * Holder class for lazy, thread-safe creation of the singleton.
     */
    static final class RequestSenderHolder {
        private static final RequestSender INSTANCE = new RequestSender();
    }
}
