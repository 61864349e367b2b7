/*
 * Creates EdgeEvent instances for each reporting case by resolving a JSON config string and
 * passing it to EdgeEvent.Builder. Most factories read the string through ConfigCache and prefer a
 * key combined with the ad type when the plugin statistics hold a value for that key. They return
 * EdgeEvent.EMPTY when the string is empty or equals a fixed sentinel checked by isInvalidUrl.
 * Builder setters are chained before the build call so parsing sees event type, product type,
 * secret and encryption type. The list factories also attach an attributes object that
 * buildEventsArray assembles from a list of event JSON objects.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeEventFactory {
    
    public static EdgeEvent createFallbackEvent() {
        // The three no-argument event factories differ only in the config key and default value
        // passed to createEventWithUrl.
        return createEventWithUrl(decrypt_string.decrypt(new int[]{47904, 69, 65, 69, 67, 67}), decrypt_string.decrypt(new int[]{33978}));
    }
    
    public static EdgeEvent createShowEvent() {
        return createEventWithUrl(decrypt_string.decrypt(new int[]{44534, 147, 159, 151, 149}), decrypt_string.decrypt(new int[]{19061}));
    }
    
    public static EdgeEvent createLoadEvent() {
        return createEventWithUrl(decrypt_string.decrypt(new int[]{22189, 200, 204, 202, 222, 192}), decrypt_string.decrypt(new int[]{44173}));
    }

    /**
     * Event type 4 with encryption type 2, so the parsed page id gets the product type appended.
     * adType must be non-null once a config string is found, because setProductType calls getId.
     */
    public static EdgeEvent createEventForProduct(AdType adType) {
        String dKey = decrypt_string.decrypt(new int[]{58701, 40, 44, 61, 46, 43, 42});
        String dValue = decrypt_string.decrypt(new int[]{46994});
        String url = buildUrlInternal(adType, dKey, dValue, dValue);
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        return new EdgeEvent.Builder().setEventType(4).setTimestamp(-1).setProductType(adType).setEncryptType(2).setPageId(decrypt_string.decrypt(new int[]{16644, 97, 101, 116, 118})).buildFromString(url);
    }

    public static EdgeEvent createEventWithParams(AdType adType, String secret, JsonWrapper params) {
        // Same shape as createEventForProduct, but the lookup goes through buildUrlWithConfig with
        // params; secret is only the lookup's suffix argument and is not set on the event.
        String dKey = decrypt_string.decrypt(new int[]{48362, 143, 139, 143, 158, 137, 140, 141});
        String dValue = decrypt_string.decrypt(new int[]{54343});
        String url = buildUrlWithConfig(adType, dKey, dValue, secret, params);
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        return new EdgeEvent.Builder().setEventType(4).setTimestamp(-1).setProductType(adType).setEncryptType(2).setPageId(decrypt_string.decrypt(new int[]{49939, 118, 114, 118, 103})).buildFromString(url);
    }

    public static EdgeEvent createEventWithList(String url, AdType adType, String secret, List<JSONObject> events, int type) {
        // There is no isInvalidUrl check, so an empty string still returns a new event carrying
        // attributes that then fails isValid. setExpire(1, 2) gives 60 seconds, and encryption
        // type 3 appends the secret to the page id. events must be non-null.
        JSONObject attributes = buildEventsArray(secret, adType, events, type);
        return new EdgeEvent.Builder().setProductType(adType).setExpire(1, 2).setEncryptType(3).setSecret(secret).setPageId(decrypt_string.decrypt(new int[]{20794, 74, 91, 73, 72})).setAttributes(attributes).buildFromString(url);
    }

    public static EdgeEvent createEventWithTimes(String url, long pay, long expose) {
        // eventType stays 0 here, so the config's status gate passes only when its status is -1 or
        // missing, because any status AND 0 is 0.
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        JSONObject attributes = new JsonBuilder().put(decrypt_string.decrypt(new int[]{29497, 85, 75, 77}), pay).put(decrypt_string.decrypt(new int[]{2148, 2, 13, 17, 16}), expose).getJson();
        return new EdgeEvent.Builder().setPageId(decrypt_string.decrypt(new int[]{41637, 198, 214, 208, 215})).setExpire(1, 2).setAttributes(attributes).buildFromString(url);
    }

    public static EdgeEvent createEventFromAd(AdRecord ad) {
        // The ad's loader, position id and data model become the product type, the lookup suffix
        // and the config params.
        return createEventWithParams(ad.getAdLoader(), ad.getPosId(), ad.getAdDataModel());
    }

    public static EdgeEvent createEventFromAdData(AdRecord ad, JSONObject adData, int type) {
        // ad may be null, which leaves product type and secret unset; a null adData returns the
        // event unparsed.
        EdgeEvent.Builder builder = new EdgeEvent.Builder().setEventType(type);
        if (ad != null) {
            builder.setProductType(ad.getAdLoader()).setSecret(ad.getPosId());
        }
        return builder.buildFromJson(adData);
    }

    private static EdgeEvent createEventWithUrl(String dKey, String dValue) {
        // Uses a fixed suffix and no params, then builds an event of type 1 with timestamp -1.
        String url = buildUrlFromConfig(dKey, dValue, decrypt_string.decrypt(new int[]{1179}), null);
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        return new EdgeEvent.Builder().setEventType(1).setTimestamp(-1).buildFromString(url);
    }

    public static String buildUrlWithSuffix(AdType adType, String suffix) {
        // Returns the resolved config string itself rather than an event.
        String dKey = decrypt_string.decrypt(new int[]{19159, 178, 182, 167, 182, 163, 180});
        String dValue = decrypt_string.decrypt(new int[]{18661});
        return buildUrlInternal(adType, dKey, dValue, suffix);
    }

    public static String buildDefaultUrl() {
        String dKey = decrypt_string.decrypt(new int[]{30884, 193, 197, 199, 215, 209, 199});
        String dValue = decrypt_string.decrypt(new int[]{26712});
        return buildUrlFromConfig(dKey, dValue, dValue, null);
    }
    public static String buildUrl(AdType adType, String secret) {
        String dKey = decrypt_string.decrypt(new int[]{2765, 182, 176});
        // Although named dKey, this string is passed as the default value argument of
        // buildUrlInternal, and rewarded video ads get a long fixed default in its place.
        if (AdType.REWARDVIDEOAD == adType) {
            dKey = decrypt_string.decrypt(new int[]{34110, 69, 28, 77, 80, 28, 4, 28, 93, 95, 15, 93, 88, 8, 90, 95, 93, 15, 91, 92, 12, 95, 10, 91, 88, 11, 11, 93, 15, 92, 6, 95, 93, 90, 11, 7, 6, 88, 13, 14, 28, 18, 28, 78, 28, 4, 69, 28, 93, 82, 87, 91, 80, 74,
                    108, 91, 76, 95, 80, 85, 91, 76, 123, 70, 78, 28, 4, 28, 14, 16, 11, 18, 14, 16, 7, 29, 15, 14, 12, 14, 14, 13, 10, 4, 19, 14, 16, 11, 18, 15, 14, 12, 12, 14,
                    15, 8, 4, 19, 14, 16, 11, 18, 10, 14, 14, 14, 14, 14, 14, 4, 15, 16, 11, 29, 15, 28, 67,
                    18, 28, 76, 77, 91, 28, 4, 15, 18, 28, 78, 88, 28, 4, 15, 67});
        }
        String dKey2 = decrypt_string.decrypt(new int[]{42746, 159, 155, 138, 155, 137, 153});
        return buildUrlInternal(adType, dKey2, dKey, secret);
    }
    // prefers the ad type specific key when a value is configured for it
    private static String buildUrlInternal(AdType adType, String dKey, String dValue, String suffix) {
        // With no ad type the lookup uses a fixed product name. Otherwise the statistics are
        // checked for the combined key, and the base key is used when that entry is empty.
        if (adType == null) {
            return ConfigCache.getStringForKey(dKey, decrypt_string.decrypt(new int[]{45816, 185, 168, 168}), suffix, dValue);
        }
        String newKey = com.qq.e.comm.plugin.cache.ConfigCache.composeKey(dKey, adType);
        String tmp = PluginManager.getInstance().getStatistics().getString(newKey, suffix, null);
        String product = adType.getName();
        if (TextUtils.isEmpty(tmp)) {
            return ConfigCache.getStringForKey(dKey, product, suffix, dValue);
        }
        return ConfigCache.getStringForKey(newKey, product, suffix, dValue);
    }
    private static String buildUrlWithConfig(AdType adType, String dKey, String dValue, String suffix, JsonWrapper params) {
        // Follows the same combined-key preference as buildUrlInternal, but without a product name
        // and with params passed through to ConfigCache.getString4.
        if (adType != null) {
            String newKey = com.qq.e.comm.plugin.cache.ConfigCache.composeKey(dKey, adType);
            String tmp = PluginManager.getInstance().getStatistics().getString(newKey, suffix, null);
            if (!TextUtils.isEmpty(tmp)) {
                return buildUrlFromConfig(newKey, dValue, suffix, params);
            }
        }
        return buildUrlFromConfig(dKey, dValue, suffix, params);
    }

    private static String buildUrlFromConfig(String dKey, String dValue, String suffix, JsonWrapper params) {
        return ConfigCache.getString4(dKey, suffix, dValue, params);
    }

    private static JSONObject buildEventsArray(String jsonStr, AdType adType, List<JSONObject> events, int type) {
        // Each input event is copied field by field under new names into a fresh object, and the
        // results are wrapped with type and the jsonStr argument, which callers fill with the
        // secret or the source.
        JSONArray eventsArray = new JSONArray();
        for (JSONObject event : events) {
            JsonBuilder eventBuilder = new JsonBuilder();
            eventBuilder.put(decrypt_string.decrypt(new int[]{1355, 42, 34, 47}), event.opt(decrypt_string.decrypt(new int[]{52617, 234, 229}))).put(decrypt_string.decrypt(new int[]{49172, 100, 102, 125, 112}), event.opt(decrypt_string.decrypt(new int[]{39813, 245, 247, 234, 225, 240, 230, 241, 236, 225})))
                    .put(decrypt_string.decrypt(new int[]{37448, 60, 33, 44}), event.opt(decrypt_string.decrypt(new int[]{8822, 2, 4, 23, 21, 19, 31, 18}))).put(decrypt_string.decrypt(new int[]{34325, 116, 112, 97, 124, 120, 112}), event.opt(decrypt_string.decrypt(new int[]{41926, 167, 162, 153, 163, 190, 182, 175, 180, 163})))
                    .put(decrypt_string.decrypt(new int[]{45153, 0, 2, 21, 8, 12, 4}), event.opt(decrypt_string.decrypt(new int[]{43567, 78, 75, 108, 78, 76, 71, 74, 75, 123, 70, 66, 74})));
            String cKey = decrypt_string.decrypt(new int[]{32473, 169, 171, 181, 189});
            // The same key is read and written, and it defaults to 0 when missing.
            eventBuilder.put(cKey, event.optInt(cKey, 0));
            long timestamp = event.optLong(decrypt_string.decrypt(new int[]{57510, 199, 194, 244, 195, 210, 211, 212, 200, 242, 207, 203, 195}));
            // The expiry is written only when both the timestamp and the configured minutes are
            // positive. Example: timestamp 1000 with 5 minutes gives 1000 + 5 * 60 * 1000 =
            // 301000.
            if (timestamp > 0) {
                int mins = EdgeAnalyticsConfig.getExpireMinutes(adType);
                if (mins > 0) {
                    long expired = timestamp + mins * 60 * 1000L;
                    eventBuilder.put(decrypt_string.decrypt(new int[]{17185, 84, 71, 91, 85, 72, 76, 68}), expired);
                }
            }
            String key = decrypt_string.decrypt(new int[]{15865, 156, 154, 137, 148});
            int status = event.optInt(key, -1);
            // A status of -1 or a missing status is left out of the copied event.
            if (status != -1) {
                eventBuilder.put(key, status);
            }
            // A sequence of -1 means none was found, and it is then omitted.
            int sequence = AdRecord.parseSequence(event, jsonStr);
            if (sequence != -1) {
                eventBuilder.put(decrypt_string.decrypt(new int[]{6803, 254, 227}), sequence);
            }
            JSONObject payload = event.optJSONObject(decrypt_string.decrypt(new int[]{52006, 67, 94, 82, 21}));
            eventBuilder.put(decrypt_string.decrypt(new int[]{56665, 56, 61, 60, 33, 45}), payload);
            eventsArray.put(eventBuilder.getJson());
        }
        JsonBuilder builder = new JsonBuilder();
        builder.put(decrypt_string.decrypt(new int[]{40096, 195, 201, 206, 196, 197, 216}), type).put(decrypt_string.decrypt(new int[]{58554, 202, 211, 222}),
                jsonStr).put(decrypt_string.decrypt(new int[]{62548, 53, 56, 61, 39, 32}), eventsArray);
        return builder.getJson();
    }
    public static EdgeEvent createProductEvent(AdType adType) {
        String dKey = decrypt_string.decrypt(new int[]{8393, 172, 168, 185, 170, 175, 174, 251});
        String dValue = decrypt_string.decrypt(new int[]{6297});
        // Uses the same steps as createEventForProduct with a different config key, default value
        // and page id.
        String url = buildUrlInternal(adType, dKey, dValue, dValue);
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        return new EdgeEvent.Builder().setEventType(4).setTimestamp(-1).setProductType(adType).setEncryptType(2).setPageId(decrypt_string.decrypt(new int[]{10562, 39, 35, 50, 48, 112})).buildFromString(url);
    }

    public static EdgeEvent createEventWithListAndSource(String url, AdType adType, String source, List<JSONObject> events, int type) {
        // There is no expiry, encryption type or invalid-string check here; the default page id is
        // a fixed prefix followed by source.
        JSONObject attributes = buildEventsArray(source, adType, events, type);
        return new EdgeEvent.Builder().setProductType(adType).setPageId(decrypt_string.decrypt(new int[]{14195, 3, 18, 7, 1, 44}) + source).setAttributes(attributes).buildFromString(url);
    }

    public static EdgeEvent createEvent() {
        // Params come from the NumberResolver singleton and are passed to the config lookup.
        JsonWrapper params = NumberResolver.getInstance().getParams();
        String dKey = decrypt_string.decrypt(new int[]{26948, 37, 32, 48, 39, 33, 39});
        String dValue = decrypt_string.decrypt(new int[]{8086});
        String url = buildUrlFromConfig(dKey, dValue, dValue, params);
        if (isInvalidUrl(url)) {
            return EdgeEvent.EMPTY;
        }
        return new EdgeEvent.Builder().setPageId(decrypt_string.decrypt(new int[]{45585, 112, 117, 101, 114})).setTimestamp(-1).buildFromString(url);
    }

    public static boolean isInvalidUrl(String url) {
        // Null, empty or a fixed sentinel value all count as invalid.
        return TextUtils.isEmpty(url) || decrypt_string.decrypt(new int[]{9194, 145, 151}).equals(url);
    }
}
