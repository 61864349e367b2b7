/*
 * Puts network details into NetRecords through one shared instance. All three callbacks look up
 * the same record by trace id from NetRecordManager. onRequest stores the start time, method,
 * content type, request size and, depending on config, headers and a small body. onResponse adds
 * the status code and, when enabled, the response headers. interceptStream hands the body stream
 * to NetStreamReader, and callers must keep using the stream it returns.
 */
package com.efs.sdk.net.model.collect;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetTrafficInterceptor implements NetInterceptor {
    private static NetTrafficInterceptor instance;

    private static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Its startTimes map is where onRequest stores the start time for each request id.
     */
    private NetStreamReader streamReader = new NetStreamReader();

    // 单例模式
    public static synchronized NetTrafficInterceptor getInstance() {
        if (instance == null) {
            instance = new NetTrafficInterceptor();
        }
        return instance;
    }

    private NetTrafficInterceptor() {
    }

    @Override
    public final void onInit() {
        Log.d(decrypt_string.decrypt(new int[]{52817, 31, 52, 37, 5, 35, 48, 50, 52, 124, 24, 63, 37, 52, 35, 50, 52, 33, 37, 62, 35}), decrypt_string.decrypt(new int[]{63025, 85, 80, 69, 80, 17, 66, 84, 95, 69}));
    }

    @Override
    public final void onRequest(RequestInfo requestInfo) {
        String matchedHeader;
        String primaryHeader = decrypt_string.decrypt(new int[]{41926, 133, 169, 168, 178, 163, 168, 178, 235, 146, 191, 182, 163});
        String tag_onRequest = decrypt_string.decrypt(new int[]{24578, 76, 103, 118, 86, 112, 99, 97, 103, 47, 75, 108, 118, 103, 112, 97, 103, 114, 118, 109, 112});
        String msg_onRequest = decrypt_string.decrypt(new int[]{33721, 203, 220, 200, 204, 220, 202, 205, 153, 206, 208, 213, 213, 153, 219, 220, 153, 202, 220, 215, 205});
        Log.d(tag_onRequest, msg_onRequest);

        // Any failure below is printed and ignored, and the record keeps whatever fields were
        // already set.
        try {
            String traceId = requestInfo.id();
            streamReader.startTimes.put(requestInfo.id(), System.currentTimeMillis());
            String format = decrypt_string.decrypt(new int[]{11586, 49, 35, 52, 39, 98, 48, 39, 51, 55, 39, 49, 54});
            Log.i(tag_onRequest, format);

            NetRecord record = NetRecordManager.getInstance().get(traceId);
            // Despite its name, this holds the request method. An empty value leaves the record's
            // existing method in place.
            String newUrl = requestInfo.method();
            if (!TextUtils.isEmpty(newUrl)) {
                record.method = newUrl;
            }
            record.contentType = requestInfo.contentType();
            // Headers are always gathered, because the body check below reads them, but they are
            // stored only when header collection is on. If a name repeats, the later value
            // replaces the earlier one.
            Map<String, String> requestHeaders = new HashMap<String, String>();
            int requestHeadersCount = requestInfo.headerCount();
            for (int i = 0; i < requestHeadersCount; i++) {
                String headerKey = requestInfo.headerName(i);
                String headerValue = requestInfo.headerValue(i);
                requestHeaders.put(headerKey, headerValue);
            }
            if (NetManager.getNetConfigManager().getNetRequestHeaderCollectState()) {
                record.requestHeaders = requestHeaders;
            }
            // The size is recorded even when body collection is off or is stopped by one of the
            // early returns below.
            record.requestSize = NetStreamReader.getBodySize(requestInfo);
            if (NetManager.getNetConfigManager().getNetRequestBodyCollectState()) {
                // A content type equal to the first decrypted name never has its body captured.
                if (record.contentType != null && record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{56890, 93, 95, 78}))) {
                    return;
                }
                if (record.contentType != null && record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{48391, 119, 104, 116, 115}))) {
                    // For the second content type, bodies of 10240 bytes or more are skipped.
                    if (record.requestSize >= 1024 * 10) {
                        return;
                    }
                    // The header names are matched with exact case. The first name is preferred,
                    // and the second is used only when the first is missing or empty.
                    if (requestHeaders.containsKey(primaryHeader)
                            || requestHeaders.containsKey(
                            decrypt_string.decrypt(new int[]{43131, 24, 20, 21, 15, 30, 21, 15, 86, 15, 2, 11, 30}))) {
                        matchedHeader = requestHeaders.get(primaryHeader);
                        if (TextUtils.isEmpty(matchedHeader)) {
                            matchedHeader = requestHeaders.get(
                                    decrypt_string.decrypt(new int[]{43131, 24, 20, 21, 15, 30, 21, 15, 86, 15, 2, 11, 30}));
                        }
                        if (matchedHeader == null) {
                            return;
                        }
                        // The body is kept only if the header value contains one of two decrypted
                        // substrings.
                        if (matchedHeader.contains(decrypt_string.decrypt(new int[]{4421, 36, 53, 53, 41, 44, 38, 36, 49, 44, 42, 43, 106, 47, 54, 42, 43}))
                                || matchedHeader.contains(
                                decrypt_string.decrypt(new int[]{55910, 7, 22, 22, 10, 15, 5, 7, 18, 15, 9, 8, 73, 30, 75, 17, 17, 17, 75, 0, 9, 20, 11, 75, 19, 20, 10, 3, 8, 5, 9, 2, 3, 2}))) {
                            // The bytes are decoded with the platform default charset.
                            record.requestBody = new String(requestInfo.body());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onResponse(ResponseInfo responseInfo) {
        String tag_onResponse = decrypt_string.decrypt(new int[]{22365, 19, 56, 41, 9, 47, 60, 62, 56, 112, 20, 51, 41, 56, 47, 62,
                56, 45, 41, 50, 47});
        String msg = decrypt_string.decrypt(new int[]{27136, 114, 101, 115, 112, 111, 110, 115, 101, 32, 104, 101, 97, 100, 101, 114, 115,
                32, 114, 101, 99, 101, 105, 118, 101, 100});
        Log.d(tag_onResponse, msg);

        NetStreamReader streamReader = this.streamReader;
        String msg_collect = decrypt_string.decrypt(new int[]{10363, 8, 26, 13, 30, 91, 9, 30, 8, 11, 20, 21, 8, 30});
        Log.i(tag_onResponse, msg_collect);

        String traceId = responseInfo.id();
        if (streamReader.startTimes != null) {
            NetRecord record = NetRecordManager.getInstance().get(traceId);
            // The status code is stored even when response-header collection is off.
            record.statusCode = responseInfo.statusCode();
            try {
                if (NetManager.getNetConfigManager().getNetResponseHeaderCollectState()) {
                    Map<String, String> resHeaders = new HashMap<String, String>();
                    int resHeadersCount = responseInfo.headerCount();
                    for (int j = 0; j < resHeadersCount; j++) {
                        String resKey = responseInfo.headerName(j);
                        String resValue = responseInfo.headerValue(j);
                        // If a response header name repeats, the last value wins.
                        resHeaders.put(resKey, resValue);
                    }
                    record.responseHeaders = resHeaders;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final InputStream interceptStream(String traceId, String url, String contentEncoding, InputStream stream) {
        String tag = decrypt_string.decrypt(new int[]{25233, 223, 244, 229, 197, 227, 240, 242, 244, 188, 216, 255, 229, 244, 227, 242, 244, 225, 229, 254, 227});
        Log.d(tag, decrypt_string.decrypt(new int[]{45860, 77, 74, 80, 65, 86, 84, 86, 65, 80, 4, 86, 65, 87, 84, 75, 74, 87, 65, 4, 87, 80, 86, 65, 69, 73}));
        // The returned stream can be a replay of bytes already read, so the original stream must
        // not be read after this.
        return NetStreamReader.readAndRecord(traceId, url, contentEncoding, stream);
    }
}
