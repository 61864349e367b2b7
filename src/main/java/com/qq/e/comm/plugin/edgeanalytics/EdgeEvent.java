/*
 * Describes one analytics event whose fields come from a JSON config plus values the caller sets,
 * and turns it into a request URL and parameter string. The nested Builder fills one private
 * EdgeEvent, and its setters must run before buildFromString or buildFromJson. Parsing reads
 * eventType in checkStatus and productType in findMatchIndex, and appends productType or secret to
 * the page id for encryption types 2 and 3. If either gate fails or parsing throws, pageId is
 * cleared, so isValid returns false. Package-private getters expose the parsed values, and the
 * static parse helpers each read one field from raw event JSON.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.e.comm.plugin.request.AdType;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeEvent {
    /**
     * Has no userId or pageId, so isValid returns false; the factory methods return it when no
     * usable config string is found.
     */
    public static final EdgeEvent EMPTY = new EdgeEvent();
    /**
     * The result is the endpoint, a fixed separator and the string form of param; a null param
     * becomes the text "null" through string concatenation.
     */
    public static String appendValue(String endpoint, Object param) {
        return endpoint + decrypt_string.decrypt(new int[]{20244, 75}) + param;
    }

    public static class Builder {
        /**
         * Every setter and build call mutates and returns this one instance, so building twice
         * from one Builder yields the same EdgeEvent.
         */
        private final EdgeEvent event = new EdgeEvent();

        /**
         * The optInt and optLong fallbacks pass the current field value, so keys missing from json
         * keep the defaults or the values set earlier through the setters.
         */
        private Builder parseEvent(JSONObject json) {
            // findMatchIndex runs only when the status check passes; both store state (statusCode,
            // matchIndex) that the parsing below relies on.
            if (!event.checkStatus(json) || !event.findMatchIndex(json)) {
                event.pageId = null;
                return this;
            }
            try {
                event.params = json.optJSONObject(decrypt_string.decrypt(new int[]{25245, 237}));
                event.userId = json.optString(decrypt_string.decrypt(new int[]{19876, 215, 202}));
                // Without params the signature is just the userId; with params it is a digest of
                // userId, a separator and the params JSON text, so one user with different params
                // gets different signatures.
                event.signature = event.params == null ? event.userId : DigestUtil.digestOfString(event.userId + decrypt_string.decrypt(new int[]{18032, 80}) + event.params);
                event.payload = json.optJSONObject(decrypt_string.decrypt(new int[]{58436, 32, 54}));
                // A payload object is created when absent so the signature can always be stored in
                // it; a JSONException from put is caught below and clears pageId.
                if (event.payload == null) {
                    event.payload = new JSONObject();
                }
                event.payload.put(decrypt_string.decrypt(new int[]{8946, 130, 154}), event.signature);
                // The endpoint is a fixed prefix followed by userId, and both buildUrl and
                // buildParams start from it.
                event.endpoint = decrypt_string.decrypt(new int[]{48867, 133, 188}) + event.userId;
                // Missing keys default to 0, so these flags are true only for positive values.
                event.reportImmediately = json.optInt(decrypt_string.decrypt(new int[]{54579, 65, 64, 86}), 0) > 0;
                event.retryCount = json.optInt(decrypt_string.decrypt(new int[]{50773, 37, 51}));
                event.enabled = json.optInt(decrypt_string.decrypt(new int[]{43095, 39, 63, 33})) > 0;
                event.silent = json.optInt(decrypt_string.decrypt(new int[]{31542, 69, 84, 85}), 0) > 0;
                event.statusCode = json.optInt(decrypt_string.decrypt(new int[]{54031, 125, 108}), event.statusCode);
                event.expireSeconds = json.optInt(decrypt_string.decrypt(new int[]{28866, 171, 180}), event.expireSeconds);
                event.cacheTime = json.optLong(decrypt_string.decrypt(new int[]{10853, 17, 10}), event.cacheTime);
                JSONArray pageIds = json.optJSONArray(decrypt_string.decrypt(new int[]{32253, 143, 150, 145}));
                // Example: with a page id array ["a","b"] and the product found at index 1, pageId
                // becomes "b". With no array or no product filter, the single value is used,
                // falling back to the id given to setPageId. An index past the array end gives "",
                // which fails isValid.
                if (pageIds == null || event.matchIndex < 0) {
                    event.pageId = json.optString(decrypt_string.decrypt(new int[]{19116, 222, 199}), event.pageId);
                } else {
                    event.pageId = pageIds.optString(event.matchIndex);
                }
                event.encryptType = json.optInt(decrypt_string.decrypt(new int[]{39072, 196, 201, 205}), event.encryptType);
                // the page id gets the product type or the secret appended, depending on the type
                if (event.encryptType == 2) {
                    // productType is 0 here unless setProductType ran before the build call.
                    event.pageId = appendValue(event.pageId, event.productType);
                } else if (event.encryptType == 3) {
                    event.pageId = appendValue(event.pageId, event.secret);
                }
                event.timestamp = json.optLong(decrypt_string.decrypt(new int[]{43640, 11, 28}), event.timestamp);
            } catch (Exception e) {
                event.pageId = null;
                Logger2.logException(e.getMessage(), e);
            }
            return this;
        }

        public Builder setProductType(AdType adType) {
            // adType must be non-null, and the call must precede the build so findMatchIndex can
            // compare against it.
            event.productType = adType.getId();
            return this;
        }

        public Builder setSecret(String secret) {
            event.secret = secret;
            return this;
        }

        public Builder setEventType(int eventType) {
            event.eventType = eventType;
            return this;
        }

        public Builder setPageId(String pageId) {
            event.pageId = pageId;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        public Builder setAttributes(JSONObject attributes) {
            event.attributes = attributes;
            return this;
        }

        // converts the value to seconds according to the unit; unit 5 negates it
        public Builder setExpire(int value, int unit) {
            // Example: value 3 with unit 3 gives 10800 seconds, and unit 1 or any unknown unit
            // keeps value as seconds. With unit 4, values above 24855 days wrap around int.
            switch (unit) {
                case 2:
                    value = value * 60;
                    break;
                case 3:
                    value = value * 60 * 60;
                    break;
                case 4:
                    value = value * 24 * 60 * 60;
                    break;
                case 5:
                    value = -1 * value;
                    break;
                default:
                    break;
            }
            event.expireSeconds = value;
            return this;
        }

        public Builder setEncryptType(int encryptType) {
            event.encryptType = encryptType;
            return this;
        }

        public EdgeEvent buildFromString(String jsonStr) {
            // Null or empty input returns the event with only the setter values; with no userId it
            // fails isValid.
            if (TextUtils.isEmpty(jsonStr)) {
                return event;
            }
            return buildFromJson(JsonBuilder.of(jsonStr).getJson());
        }

        public EdgeEvent buildFromJson(JSONObject json) {
            // A null object skips parsing, with the same result as an empty string.
            if (json != null)
                parseEvent(json);
            return event;
        }
    }

    /**
     * statusCode -1 means no status restriction, matchIndex -1 means no product index was matched,
     * and encryptType 1 leaves the page id without a suffix.
     */
    private int eventType, statusCode = -1, productType, expireSeconds, matchIndex = -1, retryCount, encryptType = 1;
    private String signature, userId, pageId, endpoint, secret;
    private long timestamp, cacheTime;
    private boolean reportImmediately, enabled = false, silent = false;
    private JSONObject payload, params, attributes;
    /**
     * Held weakly so the event does not keep the listener alive; getListener returns null once it
     * has been collected.
     */
    private WeakReference<EdgeAnalyticsListener> listener;

    /**
     * The parameter shadows the attributes field; it is the config object being parsed, not the
     * event attributes.
     */
    private boolean checkStatus(JSONObject attributes) {
        statusCode = attributes.optInt(decrypt_string.decrypt(new int[]{12245, 167, 182}), statusCode);
        // -1 means no restriction. Otherwise the AND must be nonzero: status 3 with event
        // type 1 passes (3 & 1 = 1), and event type 4 passes when the status includes bit 4.
        return statusCode == -1 || (statusCode & eventType) != 0;
    }

    private EdgeEvent() {
    }

    /**
     * An absent product array means no product filter. Otherwise productType must appear in it,
     * and the first matching index is kept when values repeat.
     */
    private boolean findMatchIndex( JSONObject attributes) {
        JSONArray products = attributes.optJSONArray(decrypt_string.decrypt(new int[]{63396, 197, 208, 200}));
        if (products == null) {
            return true;
        }
        for (int i = 0; i < products.length(); i++) {
            if (products.optInt(i) == productType) {
                matchIndex = i;
                return true;
            }
        }
        return false;
    }

    public EdgeEvent setListener(EdgeAnalyticsListener listener) {
        // A null listener is ignored and any earlier listener stays in place.
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
        return this;
    }

    String getSignature() {
        return signature;
    }

    String buildUrl(String eventStr, JSONObject events, boolean withParams) {
        // The URL is a fixed prefix, the endpoint, a fixed path, eventStr and a fixed suffix.
        // Because buildParams also begins with the endpoint, the endpoint appears twice when
        // withParams is true.
        StringBuilder url = new StringBuilder();
        url.append(decrypt_string.decrypt(new int[]{2126, 56, 47, 60, 110}));
        url.append(endpoint).append(decrypt_string.decrypt(new int[]{9673, 244, 175, 188, 167, 170, 189, 160, 166, 167, 225, 185, 168, 187, 168, 164, 186, 224, 178}))
                .append(eventStr).append(decrypt_string.decrypt(new int[]{58745, 4, 66}));
        if (withParams) {
            url.append(buildParams(events));
        }
        return url.toString();
    }

    String buildParams(JSONObject events) {
        // pageId is always included; params, events, attributes, a non-zero productType and a
        // non-empty secret are added only when present. The JSON text is wrapped between the
        // endpoint plus a separator and a fixed trailing string.
        JsonBuilder builder = new JsonBuilder().put(decrypt_string.decrypt(new int[]{53931, 217, 192}), pageId);
        if (params != null) {
            builder.put(decrypt_string.decrypt(new int[]{55871, 79}), params);
        }
        if (events != null) {
            builder.put(decrypt_string.decrypt(new int[]{49914, 153, 136}), events);
        }
        if (productType != 0) {
            builder.put(decrypt_string.decrypt(new int[]{58910, 127, 122, 106}), productType);
        }
        if (!TextUtils.isEmpty(secret)) {
            builder.put(decrypt_string.decrypt(new int[]{10451, 163, 186, 183}), secret);
        }
        if (attributes != null) {
            builder.put(decrypt_string.decrypt(new int[]{2128, 53, 40, 36}), attributes);
        }
        return endpoint + decrypt_string.decrypt(new int[]{61829, 173}) + builder.getJson() + decrypt_string.decrypt(new int[]{41324, 69, 87});
    }

    int getEventType() {
        return eventType;
    }

    JSONObject getPayload() {
        return payload;
    }

    EdgeAnalyticsListener getListener() {
        return listener == null ? null : listener.get();
    }

    int getExpireSeconds() {
        return expireSeconds;
    }

    int getRetryCount() {
        return retryCount;
    }

    String getPageId() {
        return pageId;
    }

    String getEndpoint() {
        return endpoint;
    }

    String getUserId() {
        return userId;
    }

    long getTimestamp() {
        return timestamp;
    }

    long getCacheTime() {
        return cacheTime;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isValid() {
        // Both pageId and userId must be non-empty, so EMPTY, unparsed events and events whose
        // gates or parsing failed all fail this check.
        return !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(userId);
    }

    boolean isRealtime() {
        return reportImmediately;
    }

    boolean isSilent() {
        return silent;
    }

    static int parseStatus(JSONObject event) {
        // Returns 0 when the key is missing.
        return event.optInt(decrypt_string.decrypt(new int[]{58821, 181, 183, 160, 189, 181}));
    }

    static int parseFlags(JSONObject event) {
        return event.optInt(decrypt_string.decrypt(new int[]{32432, 211, 223, 195}), 0);
    }

    static int parseMode(JSONObject event) {
        // Unlike the status and flag readers, the mode defaults to 1 when absent.
        return event.optInt(decrypt_string.decrypt(new int[]{29039, 11, 6, 2}), 1);
    }

    static JSONArray parseIds( JSONObject event) {
        // A non-empty single id wins and is wrapped in a one-element array; otherwise the array
        // field is returned, which may be null.
        String id = event.optString(decrypt_string.decrypt(new int[]{5621, 135, 158}));
        if (!TextUtils.isEmpty(id)) {
            return new JSONArray().put(id);
        }
        return event.optJSONArray(decrypt_string.decrypt(new int[]{1629, 47, 54, 49}));
    }
}
