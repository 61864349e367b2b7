/*
 * Routes live-room operations for an ad through the inherited bridge object. Each status query
 * issues bridge.call with opcode 3 and a numeric selector: state, fail code, live type, source,
 * default code and scheme. Each falls back to a fixed value when the bridge is null, throws or
 * replies with an unexpected type. openLive checks the request and isLive, then sends a URL built
 * by buildLiveUrl from buildParams with opcode 0, may open a deep link and a LiveOpener, and
 * reports through reportEvent. buildParams also feeds sendEvent, which onLiveProgress schedules to
 * push progress metrics with opcode 4.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.u.u.u.u.f;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.live.callback.PrepareResult;
import com.bytedance.sdk.openadsdk.core.live.opener.LiveOpener;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most answers come from the bridge rather than local state; the only field read directly is the
 * inherited extras object.
 */
public class LiveBridgeHandler extends LiveBaseHandler {
    @Override
    protected boolean shouldReportLive() {
        return true;
    }

    /**
     * Video state notifications are ignored by this handler.
     */
    @Override
    public void notifyVideoState(String event, boolean success) {
    }

    @Override
    public int onPrepareResult(PrepareResult prepareResult, boolean success) {
        // The prepare result is not used; 0 is returned for every input.
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isReady(AdInfo adInfo) {
        // Both conditions must hold; checkRequest runs first, so it is evaluated even when bridge
        // is null.
        return checkRequest(adInfo) && this.bridge != null;
    }

    @Override
    public int validateLive(Context context, AdInfo adInfo, Map<String, Object> map) {
        // No validation happens here; -1 comes back for every context, ad and map.
        return -1;
    }

    // Opens the live room through the bridge and reports the outcome.
    @Override
    public int openLive(Context context, AdInfo adInfo, Map<String, Object> params) {
        // A null context or adInfo skips all work, including reporting, and returns -1.
        if (context != null && adInfo != null) {
            boolean passed = checkRequest(adInfo);
            String tag = decrypt_string.decrypt(new int[]{15164, 104, 104, 112, 85, 74, 89, 111, 120, 87, 126, 78, 85, 88, 91, 89});
            if (!passed) {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{16133, 104, 100, 113, 100, 37, 109, 100, 118, 37, 107, 106, 113, 37, 105, 96, 37, 117, 119, 106, 117, 96, 119, 113, 124}));
                // A failed checkRequest returns -1 without calling reportEvent, unlike the later
                // exits.
                return -1;
            }
            // A null params map gives a fixed fallback string, while a map without the key gives
            // null; a non-String value under the key makes the cast throw ClassCastException.
            String openSource = params != null
                    ? (String) params.get(decrypt_string.decrypt(new int[]{59687, 66, 81, 66, 73, 83, 120, 83, 70, 64}))
                    : decrypt_string.decrypt(new int[]{44351});
            int openMode = adInfo.getOpenMode();
            boolean live = isLive();
            int result = 1;
            // Without a live state nothing goes over the bridge; the report carries 1 in the mode
            // slot and status 1 for openMode 7, else 2. Example: openMode 7 reports (7, 1, 1),
            // openMode 3 reports (3, 1, 2).
            if (!live) {
                reportEvent(adInfo, openSource, openMode, 1, openMode == 7 ? 1 : 2);
                return 1;
            }
            int status;
            // With no bridge, status is 1 and result keeps its initial 1, so the caller gets 1.
            if (this.bridge != null) {
                status = 0;
                // Opcode 0 receives the URL from buildLiveUrl, and the Integer reply is unboxed
                // into result; 0 means the bridge accepted the URL, and any other value sets
                // status to 3.
                result = this.bridge.call(0, com.bykv.u.u.u.u.f.u().u(0, buildLiveUrl(adInfo, params)).f(), Integer.class);
                if (result == 0) {
                    // The deep link is tried only for a direct-live ad, and LiveOpener runs only
                    // when openDeepLink returned 0; any other deep-link status is reported as is.
                    if (isDirectLive(adInfo, 0)) {
                        status = openDeepLink(adInfo);
                        if (status == 0) {
                            try {
                                new LiveOpener().setUrl(openSource).openLive(context, adInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                                status = 3;
                            }
                        }
                    }
                } else {
                    status = 3;
                }
                // Success logs a fixed message; failure logs a fixed prefix followed by the
                // numeric result.
                LogUtils.debug(tag, result == 0
                        ? decrypt_string.decrypt(new int[]{12976, 220, 213, 144, 223, 192, 213, 222, 220, 217, 198, 144, 195, 197, 211, 211})
                        : decrypt_string.decrypt(new int[]{14486, 245, 247, 250, 250, 196, 172, 182}) + result);
            } else {
                status = 1;
            }
            // The returned result and the reported status can differ. If the opener throws, status
            // becomes 3 but result stays 0, so callers still see success. If isDirectLive is false,
            // status stays 0 even though nothing was opened.
            reportEvent(adInfo, openSource, openMode, openMode, status);
            return result;
        }
        return -1;
    }

    /**
     * Appends every entry from buildParams as query parameters to a fixed base URI joined from
     * three strings. A null info or any Throwable while parsing or appending yields the same fixed
     * fallback string instead of a URL.
     */
    private String buildLiveUrl(AdInfo info, Map<String, Object> params) {
        String result;
        if (info == null) {
            return decrypt_string.decrypt(new int[]{4370});
        }
        // buildParams may make two bridge calls, so each URL build costs those round trips before
        // opcode 0 is sent.
        Map<String, String> paramsForLoad = buildParams(info, params);
        try {
            Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{4428, 63, 63, 32, 35, 47, 45, 32}) + decrypt_string.decrypt(new int[]{25180, 102, 115, 115}) + decrypt_string.decrypt(new int[]{62673, 166, 180, 179, 178, 176, 162, 165, 142, 163, 190, 190, 188}));
            Uri tmpUri = UrlUtils.appendQueryParams(uri, paramsForLoad);
            LogUtils.debug(decrypt_string.decrypt(new int[]{23814, 82, 82, 74, 111, 112, 99, 85, 66, 109, 68, 116, 111, 98, 97, 99}), decrypt_string.decrypt(new int[]{57763, 207, 202, 205, 200, 153, 131}) + tmpUri.toString());
            result = tmpUri.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(decrypt_string.decrypt(new int[]{23814, 82, 82, 74, 111, 112, 99, 85, 66, 109, 68, 116, 111, 98, 97, 99}), decrypt_string.decrypt(new int[]{19003, 87, 82, 85, 80, 1, 27, 85, 78, 87, 87}));
            result = decrypt_string.decrypt(new int[]{4370});
        }
        return result;
    }

    /**
     * Collects string parameters for loading the live room into a new HashMap, so values may be
     * null; a null adInfo yields an empty map.
     */
    public Map<String, String> buildParams(AdInfo adInfo, Map<String, Object> params) {
        Map<String, String> paramsForLoad = new HashMap<>();
        if (adInfo == null) {
            return paramsForLoad;
        }
        String extraStr = adInfo.getExtraString();
        paramsForLoad.put(decrypt_string.decrypt(new int[]{51150, 188, 161, 161, 163, 145, 167, 170}), extraStr);
        // Both bridge values depend on the ad type from AdUtils2, and opcode 2 also gets the ad as
        // JSON; with no bridge these two keys are left out entirely.
        if (this.bridge != null) {
            int type = AdUtils2.getAdTypeValue(adInfo);
            String firstBridgeValue = this.bridge.call(1, com.bykv.u.u.u.u.f.u().u(0, type).f(), String.class);
            String secondBridgeValue = this.bridge.call(2, com.bykv.u.u.u.u.f.u().u(0, type).u(1, AdInfo.toJsonObject(adInfo)).f(), String.class);
            paramsForLoad.put(decrypt_string.decrypt(new int[]{63081, 12, 7, 29, 12, 27, 54, 15, 27, 6, 4, 54, 4, 12, 27, 14, 12}), firstBridgeValue);
            paramsForLoad.put(decrypt_string.decrypt(new int[]{22775, 146, 153, 131, 146, 133, 168, 154, 146, 131, 159, 152, 147}), secondBridgeValue);
        }
        // Two fixed key and value pairs are added whether or not the bridge exists.
        paramsForLoad.put(decrypt_string.decrypt(new int[]{11981, 165, 162, 190, 185}), decrypt_string.decrypt(new int[]{41929, 168, 190, 172, 164, 172}));
        paramsForLoad.put(decrypt_string.decrypt(new int[]{2616, 81, 75, 103, 87, 76, 80, 93, 74, 103, 91, 80, 89, 86, 86, 93, 84}), decrypt_string.decrypt(new int[]{58171, 78, 85, 82, 84, 85, 100, 90, 95}));
        String logEvent = adInfo.getEventExtra();
        String mergedExtra = mergeExtras(adInfo, logEvent, params);
        // The merged extras entry is added only when mergeExtras returns a non-empty string.
        if (!TextUtils.isEmpty(mergedExtra)) {
            paramsForLoad.put(decrypt_string.decrypt(new int[]{44629, 48, 54, 58, 56, 10, 57, 60, 35, 48, 10, 37, 52, 39, 52, 56, 38}), mergedExtra);
        }
        AdExtraInfo extraObj = adInfo.getLiveLinkInfo();
        // The live-link section runs only when the link info has a non-empty key, which is then
        // parsed as a URI.
        if (extraObj != null && !TextUtils.isEmpty(extraObj.getKey())) {
            try {
                Uri uri = Uri.parse(extraObj.getKey());
                // If the URI lacks this query parameter or it is not valid JSON, the constructor
                // throws and the catch skips the rest of the section, keeping entries already
                // added.
                JSONObject extraJSON = new JSONObject(uri.getQueryParameter(decrypt_string.decrypt(new int[]{16912, 113, 116, 79, 116, 113, 100, 113, 79, 96, 113, 98, 113, 125, 99})));
                String nestedExtra = extraJSON.optString(decrypt_string.decrypt(new int[]{35004, 208, 211, 219, 227, 217, 196, 200, 206, 221}));
                JSONObject extraOrig = new JSONObject();
                // The nested JSON is enriched with a field of the outer JSON, three URI query
                // parameters, SDK info and a fixed flag, then stored both in the result map and in
                // extraOrig.
                if (!TextUtils.isEmpty(nestedExtra)) {
                    JSONObject extraJSON_KS = new JSONObject(nestedExtra);
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{47761, 240, 245, 206, 244, 231, 244, 255, 229, 206, 240, 248, 245}), extraJSON.optString(decrypt_string.decrypt(new int[]{47789, 204, 196, 201})));
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{58902, 119, 114, 73, 115, 96, 115, 120, 98, 73, 101, 121, 99, 100, 117, 115}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{19093, 230, 250, 224, 231, 246, 240})));
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{20827, 58, 63, 4, 62, 45, 62, 53, 47, 4, 60, 63, 4, 55, 58, 57, 62, 55}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{7588, 195, 192, 251, 200, 197, 198, 193, 200})));
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{27975, 38, 35, 24, 34, 49, 34, 41, 51, 24, 50, 41, 46, 40, 41, 24, 50, 52, 34, 53, 24, 46, 35}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{14269, 200, 211, 212, 210, 211, 226, 200, 206, 216, 207, 226, 212, 217})));
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{14844, 157, 152, 163, 153, 138, 153, 146, 136, 163, 157, 140, 140, 163, 143, 149, 136, 153, 149, 152}), AdSdkManager.getInstance().getSdkInfo());
                    extraJSON_KS.put(decrypt_string.decrypt(new int[]{43633, 16, 21, 46, 20, 7, 20, 31, 5, 46, 29, 24, 7, 20, 46, 5, 8, 1, 20}), decrypt_string.decrypt(new int[]{29107, 130}));
                    paramsForLoad.put(decrypt_string.decrypt(new int[]{35004, 208, 211, 219, 227, 217, 196, 200, 206, 221}), extraJSON_KS.toString());
                    extraOrig.put(decrypt_string.decrypt(new int[]{35004, 208, 211, 219, 227, 217, 196, 200, 206, 221}), extraJSON_KS.toString());
                }
                // optString returns an empty string for a missing key, so this entry is written
                // even when the outer JSON lacks it.
                String extraInfo = extraJSON.optString(decrypt_string.decrypt(new int[]{26695, 36, 46, 35}));
                extraOrig.put(decrypt_string.decrypt(new int[]{55390, 61, 44, 59, 63, 42, 55, 40, 59, 23, 26}), extraInfo);
                paramsForLoad.put(decrypt_string.decrypt(new int[]{53463, 180, 165, 178, 182, 163, 190, 161, 178, 136, 190, 179}), extraInfo);
                // extraOrig is serialized here, holding extraInfo and, when present, the enriched
                // nested JSON.
                paramsForLoad.put(decrypt_string.decrypt(new int[]{55276, 165, 169, 191, 160, 133, 154, 137, 169, 138, 138, 137, 143, 152, 173, 136, 184, 158, 141, 143, 135, 169, 148, 152, 158, 141, 191, 137, 158, 154, 133, 143, 137, 167, 137, 149}), extraOrig.toString());
                // The first query parameter wins; the second is read only when the first is empty,
                // and whatever results is stored under the first name, even if empty.
                String mainValue = UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{49019, 20, 12, 21, 30, 9, 36, 20, 11, 30, 21, 36, 18, 31}));
                if (TextUtils.isEmpty(mainValue)) {
                    mainValue = UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{18775, 34, 36, 50, 37, 8, 62, 51}));
                }
                paramsForLoad.put(decrypt_string.decrypt(new int[]{49019, 20, 12, 21, 30, 9, 36, 20, 11, 30, 21, 36, 18, 31}), mainValue);
                // This optional parameter is added only when non-empty, unlike the unconditional
                // copy below.
                String optionalValue = UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{35868, 108, 125, 114, 123, 112, 121, 67, 112, 117, 106, 121, 67, 110, 115, 115, 113, 67, 120, 125, 104, 125}));
                if (!TextUtils.isEmpty(optionalValue)) {
                    paramsForLoad.put(decrypt_string.decrypt(new int[]{35868, 108, 125, 114, 123, 112, 121, 67, 112, 117, 106, 121, 67, 110, 115, 115, 113, 67, 120, 125, 104, 125}), optionalValue);
                }
                // Copied unconditionally, so the value is whatever UrlUtils.getQueryParam returns
                // for a missing parameter.
                paramsForLoad.put(decrypt_string.decrypt(new int[]{55859, 65, 86, 66, 70, 86, 64, 71, 108, 90, 87}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{55859, 65, 86, 66, 70, 86, 64, 71, 108, 90, 87})));
            } catch (Exception e) {
                // The method still returns the partial map built before the failure.
                e.printStackTrace();
            }
        }
        return paramsForLoad;
    }

    /**
     * Sends one progress event over opcode 4 as a JSON payload. The payload holds device info,
     * values copied from buildParams, two fixed strings and the progress as a string. A null
     * bridge returns early, and any Throwable is swallowed and logged only in debug mode, so
     * callers never see failures.
     */
    private void sendEvent(String event, AdInfo adInfo, long progress) {
        try {
            if (this.bridge == null) {
                return;
            }
            Map<String, String> params = buildParams(adInfo, null);
            // The device info is copied into a new HashMap so the puts below go into a map this
            // method owns.
            Map<String, Object> metricsInfo = new java.util.HashMap<String, Object>(LiveMetricsReporter.buildDeviceInfo(AppContext.getContext()));
            metricsInfo.put(decrypt_string.decrypt(new int[]{8674, 144, 141, 141, 143, 189, 139, 134}), params.get(decrypt_string.decrypt(new int[]{8674, 144, 141, 141, 143, 189, 139, 134})));
            // Unlike its neighbours, this metric key differs from the params key it reads.
            metricsInfo.put(decrypt_string.decrypt(new int[]{20499, 114, 125, 112, 123, 124, 97, 76, 122, 119}), params.get(decrypt_string.decrypt(new int[]{16080, 191, 167, 190, 181, 162, 143, 191, 160, 181, 190, 143, 185, 180})));
            metricsInfo.put(decrypt_string.decrypt(new int[]{23408, 21, 30, 4, 21, 2, 47, 22, 2, 31, 29, 47, 29, 21, 2, 23, 21}), params.get(decrypt_string.decrypt(new int[]{23408, 21, 30, 4, 21, 2, 47, 22, 2, 31, 29, 47, 29, 21, 2, 23, 21})));
            metricsInfo.put(decrypt_string.decrypt(new int[]{37448, 45, 38, 60, 45, 58, 23, 37, 45, 60, 32, 39, 44}), params.get(decrypt_string.decrypt(new int[]{37448, 45, 38, 60, 45, 58, 23, 37, 45, 60, 32, 39, 44})));
            metricsInfo.put(decrypt_string.decrypt(new int[]{6876, 189, 191, 168, 181, 179, 178, 131, 168, 165, 172, 185}), decrypt_string.decrypt(new int[]{61499, 88, 87, 82, 88, 80}));
            metricsInfo.put(decrypt_string.decrypt(new int[]{41307, 41, 62, 42, 46, 62, 40, 47, 4, 50, 63}), params.get(decrypt_string.decrypt(new int[]{41307, 41, 62, 42, 46, 62, 40, 47, 4, 50, 63})));
            // Concatenating with a string converts the long progress to text.
            metricsInfo.put(decrypt_string.decrypt(new int[]{16931, 71, 86, 81, 66, 87, 74, 76, 77}), progress + decrypt_string.decrypt(new int[]{5573}));
            metricsInfo.put(decrypt_string.decrypt(new int[]{39967, 118, 108, 64, 112, 107, 119, 122, 109, 64, 124, 119, 126, 113, 113, 122, 115}), decrypt_string.decrypt(new int[]{3729, 228, 255, 248, 254, 255, 206, 240, 245}));
            metricsInfo.put(decrypt_string.decrypt(new int[]{1500, 149, 153, 143, 144, 181, 170, 185, 153, 186, 186, 185, 191, 168, 157, 184, 136, 174, 189, 191, 183, 153, 164, 168, 174, 189, 143, 185, 174, 170, 181, 191, 185, 151, 185, 165}), params.get(decrypt_string.decrypt(new int[]{1500, 149, 153, 143, 144, 181, 170, 185, 153, 186, 186, 185, 191, 168, 157, 184, 136, 174, 189, 191, 183, 153, 164, 168, 174, 189, 143, 185, 174, 170, 181, 191, 185, 151, 185, 165})));
            JSONObject jsonObject = new JSONObject();
            // Missing params keys give null values, and org.json put with null removes the key, so
            // such entries are absent from the payload.
            for (Map.Entry<String, Object> entry : metricsInfo.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            this.bridge.call(4, com.bykv.u.u.u.u.f.u().u(0, event).u(1, jsonObject).f(), Void.class);
        } catch (Throwable e) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{45714, 198, 198, 219, 252, 252, 247, 224, 222, 251, 228, 247, 218, 247, 254, 226, 247, 224}), decrypt_string.decrypt(new int[]{34068, 64, 124, 102, 123, 99, 117, 118, 120, 113, 52, 46, 52}), e);
            }
        }
    }

    @Override
    public void onLiveProgress(final String event, final AdInfo adInfo, final long progress) {
        // The send goes through ThreadUtils2.postOrRun, and the runnable captures the three final
        // arguments.
        ThreadUtils2.postOrRun(new NamedRunnable(decrypt_string.decrypt(new int[]{10495, 156, 140, 149, 160, 147, 150, 137, 154, 160, 147, 144, 152, 160, 154, 137, 154, 145, 139, 160, 137, 205})) {
            @Override
            public void run() {
                LiveBridgeHandler.this.sendEvent(event, adInfo, progress);
            }
        });
    }

    @Override
    public int getState() {
        // Selector 1 of opcode 3; only an Integer reply is returned, and a null bridge, another
        // type or a throw gives 0.
        if (this.bridge != null) {
            try {
                Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 1).f(), Object.class);
                if (object != null && (object instanceof Integer)) {
                    return (Integer) object;
                }
            } catch (Throwable e) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{28804, 208, 208, 200, 237, 242, 225, 215, 192, 239, 198, 246, 237, 224, 227, 225}), e);
            }
        }
        return 0;
    }

    @Override
    public int getFailCode(AdInfo adInfo) {
        if (this.bridge != null) {
            // An id of 0 from getAdIdAsLong returns 1 before the bridge is asked.
            long adId = getAdIdAsLong(adInfo);
            if (adId == 0) {
                return 1;
            }
            try {
                Bundle bundle = new Bundle();
                bundle.putLong(decrypt_string.decrypt(new int[]{63241, 123, 102, 102, 100, 86, 96, 109}), adId);
                // Selector 2 with the ad id in a Bundle; a non-Integer reply gives 0, and a throw
                // is logged and also ends at 0.
                Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 2).u(1, bundle).f(), Object.class);
                if (object != null && (object instanceof Integer)) {
                    return (Integer) object;
                }
                return 0;
            } catch (Throwable e) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{2770, 134, 134, 158, 187, 164, 183, 129, 150, 185, 144, 160, 187, 182, 181, 183}), e);
            }
        }
        return 0;
    }

    @Override
    public int getLiveType() {
        boolean isLive = false;
        if (this.bridge != null) {
            try {
                // Selector 3; a Boolean true reply gives 2, and anything else, including a null
                // bridge or a throw, gives 1.
                Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 3).f(), Object.class);
                if (object != null && (object instanceof Boolean)) {
                    isLive = (Boolean) object;
                }
            } catch (Throwable e) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{36258, 246, 246, 238, 203, 212, 199, 241, 230, 201, 224, 208, 203, 198, 197, 199}), e);
            }
        }
        return isLive ? 2 : 1;
    }

    @Override
    public boolean isLive() {
        // Live means getState returned exactly 2, so a missing bridge or failed call reads as not
        // live, and openLive then takes its early report path.
        return getState() == 2;
    }

    @Override
    public String getLiveSource() {
        if (this.bridge != null) {
            try {
                // Selector 4; only a String reply is returned, and every other outcome gives null.
                Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 4).f(), Object.class);
                if (object != null && (object instanceof String)) {
                    return (String) object;
                }
            } catch (Throwable e) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{3937, 53, 53, 45, 8, 23, 4, 50, 37, 10, 35, 19, 8, 5, 6, 4}), e);
            }
        }
        return null;
    }

    @Override
    public int getDefaultCode(AdInfo adInfo) {
        // A missing ad or empty room key returns -1 before the bridge is touched.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getRoomKey())) {
            return -1;
        }
        if (this.bridge == null) {
            return -1;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{48616, 155, 139, 128, 141, 133, 137}), adInfo.getRoomKey());
            // Selector 5 with the room key in a Bundle.
            Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 5).u(1, bundle).f(), Object.class);
            // A null reply maps to 4, distinct from the -1 given for another type or a throw.
            if (object == null) {
                return 4;
            }
            if (object instanceof Integer) {
                return (Integer) object;
            }
            return -1;
        } catch (Throwable th) {
            return -1;
        }
    }

    @Override
    public JSONObject getExtraInfo() {
        // Returns the inherited extras object itself, so changes by a caller affect this handler.
        return this.extras;
    }

    @Override
    public int openScheme(String message) {
        // Selector 6 with the message in a Bundle; an Integer reply is logged and returned,
        // otherwise 0. A null bridge makes the call throw a NullPointerException, which the catch
        // also turns into 0.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{61043, 0, 16, 27, 22, 30, 18}), message);
            Object object = this.bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 6).u(1, bundle).f(), Object.class);
            if (object instanceof Integer) {
                LogUtils.info(decrypt_string.decrypt(new int[]{12096, 20, 20, 12, 41, 54, 37, 19, 4, 43, 2, 50, 41, 36, 39, 37}), decrypt_string.decrypt(new int[]{4671, 31, 86, 81, 81, 90, 77, 31, 87, 94, 81, 91, 83, 90, 108, 92, 87, 90, 82, 94, 31, 5, 31}) + object);
                return (Integer) object;
            }
            return 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
