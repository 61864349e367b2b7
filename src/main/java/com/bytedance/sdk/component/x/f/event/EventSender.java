/*
 * Sends batches of cached event items and single JSON events to a reporting endpoint and turns
 * each HTTP exchange into a ReportResult. For a batch, sendEvents reshapes every item through
 * enrichEvents, lets the network provider build and encode a root object, and posts it through
 * postRequest. postRequest parses the reply, checks a signed timestamp field via
 * checkSignatureAndTime, then mirrors the same body to a backup URL through postAsync. The lazily
 * fetched RequestContext is shared by every path and supplies the settings, network provider and
 * logging context. sendJson follows a shorter single-event path with its own success rules.
 */
package com.bytedance.sdk.component.x.f.event;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.api.sender.Sender;
import com.bytedance.sdk.component.report.api.net.Request;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.bytedance.sdk.component.report.api.net.ResultCallback;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.ReportUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the Sender contract; each public entry point returns null when reporting is switched
 * off or there is nothing to send, and a ReportResult otherwise.
 */
public class EventSender implements Sender {

    /**
     * One shared formatter for every instance, used by enrichEvents to turn an event's millisecond
     * time into a formatted text field.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            com.common.decrypt_string.decrypt(new int[]{27526, 255, 255, 255, 255, 171, 203, 203, 171, 226, 226, 166, 206, 206, 188, 235, 235, 188, 245, 245}),
            Locale.US);
    /**
     * Computed once in the constructor and passed to every buildRoot call, so a marker file
     * created later is not seen by this instance.
     */
    private final boolean markerFilePresent;
    /**
     * Filled lazily by getClient; code that reads this field directly relies on getClient having
     * run earlier in the same call.
     */
    private RequestContext client;
    private final String cacheTag = com.common.decrypt_string.decrypt(new int[]{2423, 15, 90, 7, 16, 27, 20, 14, 7, 31, 18, 5});

    /**
     * Fetches the request context from the registry on first use and caches it. A null result is
     * not cached, so the lookup repeats on the next call.
     */
    private RequestContext getClient() {
        if (client == null) {
            client = ComponentRegistry.getManager(com.common.decrypt_string.decrypt(new int[]{62176, 131, 147, 138})).getRequestContext();
        }
        return client;
    }

    /**
     * A null object yields an empty array rather than null, so callers can always read the length.
     */
    public static byte[] toUtf8Bytes(JSONObject jsonObject) {
        return jsonObject == null ? new byte[0] : jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reports whether either of two fixed file paths exists. The second path is checked only when
     * the first is absent. Any exception, for example a security check on file access, is treated
     * as no file present.
     */
    private static boolean checkMarkerFiles() {
        String markerFile = com.common.decrypt_string.decrypt(new int[]{40303, 64, 28, 22, 28, 27, 10, 2, 64, 13, 6, 1, 64, 28, 26});
        try {
            if (new File(markerFile).exists()) return true;
            return new File(com.common.decrypt_string.decrypt(new int[]{30845, 82, 14, 4, 14, 9, 24, 16, 82, 5, 31, 20, 19, 82, 14, 8})).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public EventSender() {
        markerFilePresent = checkMarkerFiles();
    }

    /**
     * Returns null when settings are missing or disabled, the network provider is missing, or the
     * list is null or empty. Any throwable inside becomes a failed result with code 509.
     */
    @Override
    public ReportResult sendEvents(List<CacheItem> cacheItems) {
        LogSettings status = getClient().getLogSettings();
        byte[] originBytes = null;
        if (status != null) {
            try {
                boolean hasUploadItem = false;
                // Default tag and messages used for the status record when no item matches the tag
                // checked below.
                String eventTag = com.common.decrypt_string.decrypt(new int[]{64638});
                String firstSentMessage = com.common.decrypt_string.decrypt(new int[]{21391, 190, 252, 251, 253, 234, 254, 230, 235});
                String lastSentMessage = com.common.decrypt_string.decrypt(new int[]{19248, 2, 94, 84, 66, 85, 65, 89, 84});
                if (status.isEnabled()) {
                    NetworkInfo2 dataProvider = status.getNetworkInfo();
                    if (dataProvider != null && cacheItems != null && !cacheItems.isEmpty()) {
                        List<CacheItem> filteredCacheItems = new ArrayList<>();
                        // Every item is copied into the new list whatever its tag; the tag check
                        // only gathers values for the status record built after sending.
                        for (CacheItem retEvent : cacheItems) {
                            // Calling getClient here initializes the client field before the lines
                            // below read it directly.
                            String tag = ReportUtils.getTag(retEvent, getClient());
                            // For matching items, eventTag ends up as the tag of the last match.
                            // The first match supplies firstSentMessage and each later match
                            // overwrites lastSentMessage, so with three matches A, B, C the record
                            // reads A's message, then C's.
                            if (TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{44714, 217, 194, 197, 221}), tag)) {
                                eventTag = ReportUtils.getEventTag(retEvent.getJson(), client);
                                if (!hasUploadItem) {
                                    firstSentMessage = ReportUtils.getEventMessage(retEvent, client);
                                } else {
                                    lastSentMessage = ReportUtils.getEventMessage(retEvent, client);
                                }
                                hasUploadItem = true;
                            }
                            filteredCacheItems.add(retEvent);
                        }

                        // The provider's JSON version controls both the encoding below and which
                        // headers and body type postRequest receives.
                        int jsonVersion = dataProvider.getJsonVersion();
                        if (!filteredCacheItems.isEmpty()) {
                            List<CacheItem> inflowList = enrichEvents(filteredCacheItems);
                            JSONObject rootObj = dataProvider.buildRoot(inflowList, markerFilePresent);
                            // A non-null result is the encoded body sent with version-based
                            // headers. Null means the provider did not encode it, and the plain
                            // body path below is used instead.
                            originBytes = dataProvider.encodeBody(rootObj, jsonVersion);
                            ReportResult result;
                            if (originBytes != null) {
                                result = postRequest(originBytes, buildHeaders(jsonVersion), getVersionTag(jsonVersion));
                            } else {
                                // Fallback path: the plain object is sent as UTF-8 JSON with
                                // headers from buildInfoMap and a fixed body type instead of the
                                // version tag.
                                JSONObject headerObj = dataProvider.toPlainBody(rootObj);
                                originBytes = toUtf8Bytes(headerObj);
                                result = postRequest(originBytes, buildInfoMap(headerObj), com.common.decrypt_string.decrypt(new int[]{36137, 72, 89, 89, 69, 64, 74, 72, 93, 64, 70, 71, 6, 67, 90, 70, 71, 18, 9, 74, 65, 72, 91, 90, 76, 93, 20, 92, 93, 79, 4, 17}));
                            }
                            // Without any matching item the result is returned as is, and no
                            // status record is written.
                            if (!hasUploadItem) {
                                return result;
                            }
                            if (result != null) {
                                // Joins the first and last messages with a fixed separator for the
                                // status record. The byte count logged is the length of whichever
                                // body was actually sent.
                                String extra = firstSentMessage + com.common.decrypt_string.decrypt(new int[]{31489, 125}) + lastSentMessage;
                                ReportUtils.buildStatusJson(result.success, result.code, result.message, extra, originBytes != null ? originBytes.length : 0, eventTag);
                            }
                            return result;
                        }
                    }
                }
            } catch (Throwable throwable) {
                String sendTag = com.common.decrypt_string.decrypt(new int[]{54408, 198, 237, 252, 201, 248, 225, 193, 229, 248, 228});
                CacheLog.e(sendTag, com.common.decrypt_string.decrypt(new int[]{42438, 179, 182, 170, 169, 167, 162, 131, 176, 163, 168, 178, 230, 163, 180, 180, 169, 180}) + throwable.getMessage(), getClient());
                // Code 509 marks a failure thrown anywhere in building or sending the batch, as
                // distinct from 510 and 511 in postRequest.
                return new ReportResult(false, 509, throwable.getMessage(), false, com.common.decrypt_string.decrypt(new int[]{13595, 126, 105, 105, 116, 105}));
            }
        }
        // Reached whenever a precondition fails, so callers must handle null as nothing sent.
        return null;
    }

    /**
     * Rebuilds each item as a new CacheItem with the same id, priority and event type, holding a
     * normalized JSON object with time fields and a params object. An item that throws while being
     * rebuilt is logged and dropped, so the output can be shorter than the input.
     */
    public List<CacheItem> enrichEvents(List<CacheItem> cacheItems) {
        String time = com.common.decrypt_string.decrypt(new int[]{47380, 120, 117, 118, 113, 120});
        String params = com.common.decrypt_string.decrypt(new int[]{44229, 181, 164, 183, 164, 168, 182});
        List<CacheItem> newCacheList = new ArrayList<>();
        for (CacheItem retEvent : cacheItems) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject event = retEvent.getJson();
                String timeKey = com.common.decrypt_string.decrypt(new int[]{38780, 25, 10, 25, 18, 8});
                // The time text is taken from the first key, falling back to a second key when the
                // first is missing or empty. It is stored under that second key either way.
                String timeString = event.optString(time);
                if (TextUtils.isEmpty(timeString)) {
                    timeString = event.optString(timeKey);
                }
                jsonObject.putOpt(timeKey, timeString);
                // When the event has no numeric time field, the current clock is used, so the
                // formatted date below is always present.
                long timeLong = event.optLong(com.common.decrypt_string.decrypt(new int[]{21949, 216, 203, 216, 211, 201, 226, 201, 206}), System.currentTimeMillis());
                String timeLongKey = com.common.decrypt_string.decrypt(new int[]{16781, 225, 226, 238, 236, 225, 210, 249, 228, 224, 232, 210, 224, 254});
                jsonObject.putOpt(timeLongKey, timeLong);
                jsonObject.putOpt(com.common.decrypt_string.decrypt(new int[]{45359, 75, 78, 91, 74, 91, 70, 66, 74}), dateFormat.format(new Date(timeLong)));
                JSONObject paramsJson = new JSONObject();

                // An event that already has both a params object and the time key keeps its params
                // object unchanged. Otherwise every field except the first time key is copied into
                // a fresh params object, including fields such as the second time key.
                if (event.has(params) && event.has(timeKey)) {
                    paramsJson = event.optJSONObject(params);
                } else {
                    Iterator<String> keys = event.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!TextUtils.equals(key, time)) {
                            paramsJson.putOpt(key, event.opt(key));
                        }
                    }
                }
                jsonObject.putOpt(params, paramsJson);
                // A concrete CacheItem from the log core package is created so the reshaped JSON
                // travels with the original id.
                CacheItem cacheItem = new com.bytedance.sdk.component.log.core.model.item.CacheItem(retEvent.getId(), jsonObject);
                cacheItem.setPriority(retEvent.getPriority());
                cacheItem.setEventType(retEvent.getEventType());
                newCacheList.add(cacheItem);
            } catch (Exception e) {
                CacheLog.e(e.getMessage(), getClient());
            }
        }
        return newCacheList;
    }

    /**
     * Builds headers for the encoded-body path. Versions 4 and above add two extra headers, one
     * carrying the version as text; for example, version 3 gets only the header set after the if.
     */
    private Map<String, String> buildHeaders(int jsonVersion) {
        Map<String, String> headers = new HashMap<>();
        if (jsonVersion >= 4) {
            headers.put(com.common.decrypt_string.decrypt(new int[]{53498, 185, 149, 148, 142, 159, 148, 142, 215, 191, 148, 153, 149, 158, 147, 148, 157}), com.common.decrypt_string.decrypt(new int[]{12656, 5, 30, 25, 31, 30, 47, 3, 20, 27, 47, 21, 30, 19, 31, 20, 21}));
            headers.put(com.common.decrypt_string.decrypt(new int[]{10430, 198, 147, 206, 217, 210, 221, 199, 206, 214, 219, 204}), String.valueOf(jsonVersion));
        }
        // The same version tag is also passed to setBody in postRequest, so header and body type
        // agree.
        headers.put(com.common.decrypt_string.decrypt(new int[]{1957, 230, 202, 203, 209, 192, 203, 209, 136, 241, 220, 213, 192}), getVersionTag(jsonVersion));
        return headers;
    }

    /**
     * Headers for the plain JSON fallback: one fixed header always, and a second fixed header only
     * when the object has at least one key.
     */
    private Map<String, String> buildInfoMap(JSONObject headerObj) {
        Map<String, String> params = new HashMap<>();
        params.put(com.common.decrypt_string.decrypt(new int[]{36000, 227, 207, 206, 212, 197, 206, 212, 141, 244, 217, 208, 197}), com.common.decrypt_string.decrypt(new int[]{25717, 20, 5, 5, 25, 28, 22, 20, 1, 28, 26, 27, 90, 31, 6, 26, 27, 78, 85, 22, 29, 20, 7, 6, 16, 1, 72, 0, 1, 19, 88, 77}));
        if (hasContent(headerObj)) {
            params.put(com.common.decrypt_string.decrypt(new int[]{59032, 219, 247, 246, 236, 253, 246, 236, 181, 221, 246, 251, 247, 252, 241, 246, 255}), com.common.decrypt_string.decrypt(new int[]{61753, 76, 87, 80, 86, 87, 102, 74, 93, 82, 102, 92, 87, 90, 86, 93, 92}));
        }
        return params;
    }

    /**
     * Posts a body synchronously to the batch URL and maps the reply to a ReportResult. A null
     * response yields code 510, and any throwable yields code 511. Otherwise success requires a
     * success status in the body and a passing signature and time check.
     */
    private ReportResult postRequest(byte[] bodyBytes, Map<String, String> headers, String versionTag) {
        // Default value for the last ReportResult field; it may be replaced from a response header
        // below.
        String jumpUrl = com.common.decrypt_string.decrypt(new int[]{49121, 132, 147, 147, 142, 147});
        try {
            LogSettings status = getClient().getLogSettings();
            NetworkInfo2 dataProvider = status.getNetworkInfo();
            RequestBuilder builder = dataProvider.newRequestBuilder();
            builder.setUrl(dataProvider.getBatchUrl());
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // The body is set before the settings header is added, and the extra headers are added
            // before both.
            builder.setBody(versionTag, bodyBytes);
            builder.addHeader(com.common.decrypt_string.decrypt(new int[]{37580, 153, 191, 169, 190, 225, 141, 171, 169, 162, 184}), status.getHeaderValue());
            ResponseInfo response = builder.execute();
            if (response == null) return new ReportResult(false, 510, com.common.decrypt_string.decrypt(new int[]{20304, 2, 3, 0, 112, 25, 3, 112, 30, 5, 28, 28}), false, com.common.decrypt_string.decrypt(new int[]{38465, 36, 51, 51, 46, 51}));
            boolean isSuccess = false;
            boolean isServerSuccess = false;
            int signResult = 0;
            // The body is parsed only for a successful HTTP status with a non-empty body.
            // Otherwise both checks keep their defaults: server success false and signResult 0.
            if (response.isSuccessful()) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    String responseBodyStr = response.getBody();
                    JSONObject responseBodyObj = new JSONObject(responseBodyStr);
                    isServerSuccess = isSuccessResponse(responseBodyObj);
                    signResult = checkSignatureAndTime(responseBodyObj);
                }
            }
            int code = response.getCode();
            if (response.getHeaders() != null) {
                // Whenever a header map exists, this replaces the default, and the value becomes
                // null if that header is absent.
                jumpUrl = response.getHeaders().get(com.common.decrypt_string.decrypt(new int[]{23578, 98, 55, 110, 110, 55, 118, 117, 125, 115, 126}));
            }

            // doAction flags an HTTP 200 reply whose body does not report success.
            boolean doAction = !isServerSuccess && code == 200;
            String msg = response.getMessage();
            if (msg == null || TextUtils.isEmpty(msg)) {
                msg = com.common.decrypt_string.decrypt(new int[]{3732, 208, 209, 210, 213, 193, 216, 192, 180, 219, 223});
            }
            // A failed signature or time check replaces the HTTP code with its own result code
            if (signResult != 0) {
                code = signResult;
                msg = com.common.decrypt_string.decrypt(new int[]{28272, 34, 35, 32, 80, 54, 49, 57, 60});
                doAction = true;
            } else {
                isSuccess = isServerSuccess;
            }
            // The backup copy is sent after the main reply has been read, whatever its outcome,
            // but only on paths that reached a response.
            postAsync(bodyBytes, headers, versionTag);
            return new ReportResult(isSuccess, code, msg, doAction, jumpUrl);

        } catch (Throwable throwable) {
            String tag = com.common.decrypt_string.decrypt(new int[]{33092, 10, 33, 48, 5, 52, 45, 13, 41, 52, 40});
            CacheLog.e(tag, com.common.decrypt_string.decrypt(new int[]{27826, 199, 194, 222, 221, 211, 214, 247, 196, 215, 220, 198, 146, 215, 192, 192, 221, 192}) + throwable.getMessage(), getClient());
            return new ReportResult(false, 511, throwable.getMessage(), false, jumpUrl);
        }
    }

    /**
     * Fire-and-forget copy of a request to the backup URL. It does nothing for a null or empty
     * body, a missing context, missing settings or provider, or when backup is disabled. Its
     * outcome is only logged, never reported to the caller.
     */
    private void postAsync(byte[] bodyBytes, Map<String, String> headers, String versionTag) {
        if (bodyBytes == null || bodyBytes.length == 0) return;
        RequestContext requestContext = getClient();
        if (requestContext == null) return;
        LogSettings status = requestContext.getLogSettings();
        if (status == null) return;
        NetworkInfo2 dataProvider = status.getNetworkInfo();
        if (dataProvider == null || !dataProvider.isBackupEnabled()) return;
        RequestBuilder builder = dataProvider.newRequestBuilder();
        builder.setUrl(dataProvider.getBackupUrl());

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.setBody(versionTag, bodyBytes);
        builder.addHeader(com.common.decrypt_string.decrypt(new int[]{9343, 42, 12, 26, 13, 82, 62, 24, 26, 17, 11}), status.getHeaderValue());
        // The callback runs on the builder's thread and only writes debug log lines. A failed or
        // null response is logged without a body.
        builder.enqueue(new ResultCallback() {
            @Override
            public void onResponse(Request request, ResponseInfo responseInfo) {
                String debugTag = com.common.decrypt_string.decrypt(new int[]{26389, 91, 112, 97, 84, 101, 124, 92, 120, 101, 121});
                if (responseInfo == null || !responseInfo.isSuccessful()) {
                    CacheLog.d(debugTag, com.common.decrypt_string.decrypt(new int[]{3030, 185, 184, 132, 179, 165, 166, 185, 184, 165, 179, 236, 246, 152, 179, 162, 132, 179, 165, 166, 185, 184, 165, 179, 246, 191, 165, 246, 184, 163, 186, 186}), getClient());
                    return;
                }
                CacheLog.d(debugTag, com.common.decrypt_string.decrypt(new int[]{53843, 60, 61, 1, 54, 32, 35, 60, 61, 32, 54, 105, 115}) + responseInfo.getBody(), getClient());
            }

            @Override
            public void onFailure(Request request, IOException e) {
                String msg = com.common.decrypt_string.decrypt(new int[]{31462, 137, 136, 160, 135, 143, 138, 147, 148, 131, 220, 198}) + e.getMessage();
                CacheLog.d(com.common.decrypt_string.decrypt(new int[]{45842, 92, 119, 102, 83, 98, 123, 91, 127, 98, 126}), msg, getClient());
            }
        });
    }

    /**
     * True only when a status field in the body equals a fixed word, ignoring case. A missing
     * field gives an empty string and so false.
     */
    public boolean isSuccessResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String status = jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{27555, 206, 198, 208, 208, 194, 196, 198}));
                return status.equalsIgnoreCase(com.common.decrypt_string.decrypt(new int[]{39968, 83, 85, 67, 67, 69, 83, 83}));
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Builds a public key from a Base64 text constant that is X.509 encoded, using the algorithm
     * named by a decoded constant. It throws if the constant does not decode or parse.
     */
    private static PublicKey loadPublicKey() throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(com.common.decrypt_string.decrypt(new int[]{49048, 202, 203, 217}));
        String charsetName = com.common.decrypt_string.decrypt(new int[]{45717, 192, 193, 211, 184, 173});
        String publicKeyStr = com.common.decrypt_string.decrypt(new int[]{4760, 213, 222, 239, 239, 220, 201, 193, 210, 211, 247, 194, 209, 240, 238, 251, 214, 217, 201, 221, 218, 218, 201, 217, 220, 203, 239, 217, 239, 203, 217, 210, 218, 217, 211, 236, 242, 208, 218, 175, 200, 220, 243, 254, 244, 222, 244, 173, 250, 192, 172, 224, 183, 170, 173, 245, 221, 161, 224, 170, 183, 219, 174, 243, 252, 146, 160, 239, 206, 255, 226, 192, 222, 241, 219, 174, 175, 210, 224, 179, 245, 253, 232, 236, 237, 169, 240, 212, 173, 172, 192, 255, 246, 200, 246, 209, 179, 217, 238, 224, 192, 240, 221, 255, 214, 183, 179, 220, 194, 205, 245, 234, 202, 200, 252, 238, 218, 179, 205, 194, 221, 219, 217, 239, 221, 217, 217, 201, 165, 165});
        byte[] keyBytes = Base64.decode(publicKeyStr.getBytes(Charset.forName(charsetName)), Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Verifies a Base64 signature over the message bytes using the bundled key. The key is
     * re-parsed from its encoded form on each call. Any parse or verify exception propagates to
     * the caller.
     */
    private boolean verifySignature(String message, String sign) throws Exception {
        byte[] keyBytes = loadPublicKey().getEncoded();
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(com.common.decrypt_string.decrypt(new int[]{34925, 63, 62, 44}));
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        Signature signature = Signature.getInstance(com.common.decrypt_string.decrypt(new int[]{37691, 104, 83, 90, 10, 76, 82, 79, 83, 105, 104, 122}));
        signature.initVerify(publicKey);
        // Uses the platform default charset for the message, while the signature text is decoded
        // with a named charset.
        signature.update(message.getBytes());
        byte[] sb = Base64.decode(sign.getBytes(Charset.forName(com.common.decrypt_string.decrypt(new int[]{53127, 210, 211, 193, 170, 191}))), Base64.NO_WRAP);
        return signature.verify(sb);
    }

    /**
     * Returns 0 when the body is null or the signed time is valid and fresh, 513 when the
     * signature matches but the time is stale, and 512 for everything else. That covers a missing
     * field, a malformed field, a bad signature or any exception.
     */
    private int checkSignatureAndTime(JSONObject responseBody) {
        String splitterString = com.common.decrypt_string.decrypt(new int[]{63881, 214});
        if (responseBody == null) return 0;
        // Defaults to 512, so every early return and swallowed exception below reports a failed
        // signature check.
        int result = 512;
        String keyString = com.common.decrypt_string.decrypt(new int[]{48126, 141, 161, 141, 151, 153, 161, 138, 141});
        try {
            String signWithTimeString = responseBody.optString(keyString);
            if (signWithTimeString == null) return result;
            int split = signWithTimeString.indexOf(splitterString);
            // The field is split at the first separator. With the separator at index 10,
            // characters 0 to 9 are the time key and the rest is the signature. An index below 5,
            // including -1 when the separator is absent, is rejected.
            if (split < 5) return result;
            String timeKey = signWithTimeString.substring(0, split);
            String sign = signWithTimeString.substring(split + 1);
            // The signed message starts with a value from the provider's extra config, or with a
            // fixed constant when that config is null.
            JSONObject settings = getClient().getLogSettings().getNetworkInfo().getExtraConfig();
            String secrets = com.common.decrypt_string.decrypt(new int[]{6218});
            if (settings != null) {
                secrets = settings.optString(com.common.decrypt_string.decrypt(new int[]{35105, 69, 68, 87, 72, 66, 68, 126, 72, 69}));
            }
            // The signed message is the config value, the separator and the time key, in that
            // order, so the server must sign the same layout.
            if (verifySignature(secrets + splitterString + timeKey, sign)) {
                long timestamp = System.currentTimeMillis() / 1000;
                long serverTimestamp = Long.valueOf(timeKey);
                // Compares whole seconds. If now is 1000 and the server time is 1200, the
                // difference is 200, within 300, so the result is 0. If the server time is 1400,
                // the difference is 400 and the result is 513. A non-numeric time key throws and
                // leaves 512.
                result = Math.abs(timestamp - serverTimestamp) > 300 ? 513 : 0;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Sends one JSON object to the single-event URL. It returns null when settings are missing or
     * disabled, the object is null or empty, or the provider is missing. No backup copy is sent on
     * this path.
     */
    @Override
    public ReportResult sendJson(JSONObject jsonObject) {
        LogSettings status = getClient().getLogSettings();
        if (status != null && status.isEnabled() && jsonObject != null && jsonObject.length() > 0) {
            NetworkInfo2 dataProvider = status.getNetworkInfo();
            if (dataProvider == null) return null;

            RequestBuilder builder = dataProvider.newRequestBuilder();
            builder.setUrl(dataProvider.getSingleUrl());
            int jsonVersion = dataProvider.getJsonVersion();
            // A null encoding means the plain object is sent as a string body without the version
            // header; otherwise the encoded bytes go out with the version tag and a version
            // header.
            byte[] bodyBytes = dataProvider.encodeSingle(jsonObject, jsonVersion);
            if (bodyBytes == null) {
                builder.setStringBody(dataProvider.toPlainBody(jsonObject).toString());
            } else {
                builder.setBody(getVersionTag(jsonVersion), bodyBytes);
                builder.addHeader(com.common.decrypt_string.decrypt(new int[]{46327, 143, 218, 135, 144, 155, 148, 142, 135, 159, 146, 133}), String.valueOf(jsonVersion));
            }
            builder.addHeader(com.common.decrypt_string.decrypt(new int[]{63840, 53, 19, 5, 18, 77, 33, 7, 5, 14, 20}), status.getHeaderValue());

            boolean isSuccess = false;
            int code = 0;
            boolean doAction = false;
            // Default message kept when the call throws before a reply is read or the body is
            // empty.
            String msg = com.common.decrypt_string.decrypt(new int[]{26923, 78, 89, 89, 68, 89, 11, 94, 69, 64, 69, 68, 92, 69});

            try {
                ResponseInfo response = builder.execute();
                if (response == null) {
                    // A null response returns code 0 with the default message.
                    return new ReportResult(false, 0, msg, false, com.common.decrypt_string.decrypt(new int[]{41495, 126, 112, 121, 120, 101, 114}));
                }

                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        String responseBodyStr = response.getBody();
                        JSONObject responseBodyObj = new JSONObject(responseBodyStr);
                        // Success here comes from a numeric code in the body rather than a status
                        // word. A code of 20000 marks success and 60005 sets doAction; a missing
                        // code reads as -1 and counts as failure.
                        int status_code = responseBodyObj.optInt(com.common.decrypt_string.decrypt(new int[]{4520, 203, 199, 204, 205}), -1);
                        msg = responseBodyObj.optString(com.common.decrypt_string.decrypt(new int[]{53896, 236, 233, 252, 233}), com.common.decrypt_string.decrypt(new int[]{3091}));
                        isSuccess = status_code == 20000;
                        if (status_code == 60005) {
                            doAction = true;
                        }
                    }
                }
                // The HTTP code replaces the body code in the result. For an unsuccessful reply
                // the HTTP message replaces the default message.
                code = response.getCode();
                if (!response.isSuccessful()) {
                    msg = response.getMessage();
                }
            } catch (Throwable ignored) {
            }

            return new ReportResult(isSuccess, code, msg, doAction, com.common.decrypt_string.decrypt(new int[]{35764, 221, 211, 218, 219, 198, 209}));
        }
        return null;
    }

    /**
     * True only for a non-null object with at least one key.
     */
    private boolean hasContent(JSONObject headerObj) {
        return headerObj != null && headerObj.length() > 0;
    }

    /**
     * Chooses one of two fixed body type strings by version: 4 and above gets the first, and lower
     * versions get the second.
     */
    private String getVersionTag(int jsonVersion) {
        return jsonVersion >= 4 ? com.common.decrypt_string.decrypt(new int[]{11762, 147, 130, 130, 158, 155, 145, 147, 134, 155, 157, 156, 221, 157, 145, 134, 151, 134, 223, 129, 134, 128, 151, 147, 159}) :
                com.common.decrypt_string.decrypt(new int[]{38854, 167, 182, 182, 170, 175, 165, 167, 178, 175, 169, 168, 233, 169, 165, 178, 163, 178, 235, 181, 178, 180, 163, 167, 171, 253, 178, 178, 235, 162, 167, 178, 167, 251, 167});
    }
}
