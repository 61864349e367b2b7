/*
 * Bridges a web page's rewarded-video requests to native ad objects and sends every outcome back
 * to the page as JSON through the page's event sink. execute checks the action name, target and
 * params, then takes one of three actions. The first creates a RewardVideoAdImpl paired with an
 * AdEventListener and stores the pair under the page-supplied ad index. The other two look up that
 * index and call loadAD or showAD, so creation must come first for a given index. Later ad events
 * reach the listener, which turns each one into a response built by buildResponse and addressed to
 * the creating request.
 */
package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.g0.prefetch.AdPrefetcher;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoAd;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoRequestHandler extends BaseJsHandler {

    /**
     * Keyed by the page's ad index; each value is a listener that also holds its ad. Insertion
     * order is kept, and the size is checked against a configurable cap before each put. Putting
     * an existing index replaces the earlier pair without growing the map.
     */
    private final LinkedHashMap<String, AdEventListener> adListeners = new LinkedHashMap<>();

    @Override
    public Result2<String> execute(PageView view, final ActionRequest request) {
        String action = request.getAction();
        JSONObject params = request.getParams();
        String callbackId = request.getTarget();
        EventSink responder = view.getEventSink();
        // Action and target must both be non-empty; either missing sends an ERROR event and
        // reports sub-code 1.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(callbackId)) {
            // A request with a valid action but no params gets a FAILURE event and is reported
            // with sub-code 4.
            if (params == null) {
                responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.FAILURE, com.common.decrypt_string.decrypt(new int[]{51623, 237, 212, 200, 201, 135, 81988, 110135, 112500, 110139, 100253, 111581, 135, 134}), 1));
                Logger2.logInfo(action + com.common.decrypt_string.decrypt(new int[]{47509, 175, 181, 223, 230, 250, 251, 181, 77942, 122373, 116550, 122377, 128943, 115695, 181, 180}));
                StatReporter.report(21072, null, 4);
                return new Result2<>(null);
            } else {
                // optString yields an empty string for an absent key, so the TextUtils.isEmpty
                // checks below also catch missing fields.
                final String adIndex = params.optString(com.common.decrypt_string.decrypt(new int[]{24605, 116, 115, 110, 105, 124, 115, 126, 120, 66, 116, 121}));
                String posId = params.optString(com.common.decrypt_string.decrypt(new int[]{15291, 203, 215, 218, 216, 222, 214, 222, 213, 207, 228, 210, 223}));
                String sessionToken = params.optString(com.common.decrypt_string.decrypt(new int[]{46175, 58, 39, 43, 0, 42, 45, 51}));
                String extraInfo = params.optString(com.common.decrypt_string.decrypt(new int[]{37189, 61, 35, 41, 42, 50, 26, 53, 42, 54, 26, 44, 33}));
                // One callback tagged with the ad type and position id is reused by every stat
                // report for this request.
                final ReportCallback reportCallback = new ReportCallback().setAdType(AdType.REWARDVIDEOAD).setPosId(posId);
                // First action: create and register an ad object for the given index.
                if (com.common.decrypt_string.decrypt(new int[]{48715, 57, 46, 44, 34, 56, 63, 46, 57, 25, 46, 60, 42, 57, 47, 29, 34, 47, 46, 36, 10, 15}).equals(action)) {
                    StatReporter.report(21012, reportCallback);
                    // Index, position id and session token are required; extraInfo may be empty
                    // and is passed through as is.
                    if (!TextUtils.isEmpty(adIndex) && !TextUtils.isEmpty(posId) && !TextUtils.isEmpty(sessionToken)) {
                        // The listener is built before the ad because the ad constructor takes it.
                        // The ad is then set back on the listener, which stays null until then.
                        // Any event that arrived before setAdWrapper would report an expire time
                        // of 0.
                        AdEventListener listener = new AdEventListener(responder, request);
                        AdEventListener adWrapper = listener;
                        RewardVideoAdImpl ad = new RewardVideoAdImpl(PluginManager.getInstance().getAppContext(), PluginManager.getInstance().getCacheStore().getAppId(), posId, listener, sessionToken, extraInfo);
                        adWrapper.setAdWrapper(ad);
                        // The cap on stored ads comes from the statistics config and defaults to
                        // 100 when no value is set.
                        int allowListeners = PluginManager.getInstance().getStatistics().getInt(com.common.decrypt_string.decrypt(new int[]{14737, 252, 240, 233, 195, 244, 230, 240, 227, 245, 199, 248, 245, 244, 254, 208, 245, 226, 193, 244, 227, 198, 244, 243, 231, 248, 244, 230}), 100);
                        // Example: with the cap at 100 and 100 entries stored, this fails even for
                        // an existing index. The new ad object is then discarded, and the page
                        // gets code 4001.
                        if (this.adListeners.size() < allowListeners) {
                            this.adListeners.put(adIndex, adWrapper);
                            // Success reply with code 0, no message and no expire field, because
                            // buildResponse drops an empty message and a zero time.
                            responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, this.buildResponse(com.common.decrypt_string.decrypt(new int[]{13755, 212, 213, 233, 222, 220, 210, 200, 207, 222, 201, 232, 206, 216, 216, 222, 200, 200}), 0, (String)null, 0L), 1));
                        } else {
                            responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, this.buildResponse(com.common.decrypt_string.decrypt(new int[]{18775, 56, 57, 18, 37, 37, 56, 37}), 4001, com.common.decrypt_string.decrypt(new int[]{28818, 81842, 74231, 67094, 74576, 71138, 71579, 124299, 129917}), 0L), 1));
                            StatReporter.report(21002, reportCallback);
                        }

                        return new Result2<>(null);
                    } else {
                        // A missing required field gets code 4001 with a message and is reported
                        // with sub-code 6.
                        responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, this.buildResponse(com.common.decrypt_string.decrypt(new int[]{49308, 243, 242, 217, 238, 238, 243, 238}), 4001, com.common.decrypt_string.decrypt(new int[]{57393, 110353, 110932, 104117, 111603, 99649, 100152, 95528, 93150}), 0L), 1));
                        StatReporter.report(21072, reportCallback, 6);
                        return new Result2<>(null);
                    }
                } else if (com.common.decrypt_string.decrypt(new int[]{38963, 95, 92, 82, 87, 97, 86, 68, 82, 65, 87, 101, 90, 87, 86, 92, 114, 119}).equals(action)) {
                    StatReporter.report(21022, reportCallback);
                    // A missing index is only logged and reported with sub-code 2; no event goes
                    // back to the page.
                    if (TextUtils.isEmpty(adIndex)) {
                        StatReporter.report(21072, reportCallback, 2);
                        Logger2.logInfo(com.common.decrypt_string.decrypt(new int[]{48593, 189, 190, 176, 181, 131, 180, 166, 176, 163, 181, 135, 184, 181, 180, 190, 144, 149, 241, 235, 241, 184, 191, 162, 165, 176, 191, 178, 180, 152, 149, 241, 184, 162, 241, 180, 188, 161, 165, 168, 241, 240}));
                        return new Result2<>(null);
                    } else {
                        AdEventListener listenerWrapper = this.adListeners.get(adIndex);
                        RewardVideoAdImpl ad = listenerWrapper == null ? null : listenerWrapper.getAdWrapper();
                        // An index never created, or rejected by the cap, gets code 4017 on this
                        // request's target.
                        if (ad == null) {
                            responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, this.buildResponse(com.common.decrypt_string.decrypt(new int[]{45625, 86, 87, 124, 75, 75, 86, 75}), 4017, com.common.decrypt_string.decrypt(new int[]{21442, 69053, 67464, 67676, 72777, 69592, 79080, 66052, 68293, 68287}), 0L), 1));
                        } else {
                            // The load result arrives later as an ad event and is dispatched by
                            // the stored listener against the creating request, not this one.
                            ad.loadAD();
                        }

                        return new Result2<>(null);
                    }
                } else if (com.common.decrypt_string.decrypt(new int[]{9629, 238, 245, 242, 234, 207, 248, 234, 252, 239, 249, 203, 244, 249, 248, 242, 220, 217}).equals(action)) {
                    StatReporter.report(21032, reportCallback);
                    if (TextUtils.isEmpty(adIndex)) {
                        // Missing index here is reported with sub-code 3 and logged, again without
                        // a reply to the page.
                        StatReporter.report(21072, reportCallback, 3);
                        Logger2.logInfo(com.common.decrypt_string.decrypt(new int[]{47669, 70, 93, 90, 66, 103, 80, 66, 84, 71, 81, 99, 92, 81, 80, 90, 116, 113, 21, 15, 21, 92, 91, 70, 65, 84, 91, 86, 80, 124, 113, 21, 92, 70, 21, 80, 88, 69, 65, 76, 21, 20}));
                        return new Result2<>(null);
                    } else {
                        AdEventListener listenerWrapper = this.adListeners.get(adIndex);
                        RewardVideoAdImpl ad = listenerWrapper == null ? null : listenerWrapper.getAdWrapper();
                        if (ad == null) {
                            responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, this.buildResponse(com.common.decrypt_string.decrypt(new int[]{3266, 173, 172, 135, 176, 176, 173, 176}), 4017, com.common.decrypt_string.decrypt(new int[]{21191, 68792, 67213, 67929, 73036, 69341, 79341, 66305, 68544, 68538}), 0L), 1));
                        } else {
                            // Show-related events such as shown, clicked and closed come back
                            // asynchronously through the listener.
                            ad.showAD();
                        }

                        return new Result2<>(null);
                    }
                } else {
                    // Any other action is reported with sub-code 5 and answered through the return
                    // value instead of the sink.
                    StatReporter.report(21072, reportCallback, 5);
                    return new Result2<>(1000, com.common.decrypt_string.decrypt(new int[]{13684, 33, 26, 7, 1, 4, 4, 27, 6, 0, 17, 16, 84, 21, 23, 0, 29, 27, 26}));
                }
            }
        } else {
            // Uses ERROR status, unlike the SUCCESS-status error replies used once the request is
            // well formed.
            responder.dispatch(new JsEvent(request, JsEvent.ResponseStatus.ERROR, com.common.decrypt_string.decrypt(new int[]{55545, 169, 152, 139, 152, 148, 138, 217, 188, 148, 137, 141, 128, 217, 216}), 1));
            Logger2.logInfo(action + com.common.decrypt_string.decrypt(new int[]{9949, 231, 253, 141, 188, 175, 188, 176, 174, 253, 152, 176, 173, 169, 164, 253, 252}));
            StatReporter.report(21072, null, 1);
            return new Result2<>(null);
        }
    }

    /**
     * Builds a top-level object with the numeric code and a nested data object. The data object
     * always has the status string; it has the message only if non-empty and the expire time only
     * if positive.
     */
    private String buildResponse(String status, int errorCode, String errorMsg, long expireTimeSecond) {
        JSONObject response = new JSONObject();
        try {
            response.put(com.common.decrypt_string.decrypt(new int[]{5463, 52, 56, 51, 50}), errorCode);
            JSONObject dataJson = new JSONObject();
            // The nested object is attached before it is filled; org.json keeps the reference, so
            // later puts still appear in the serialized output.
            response.put(com.common.decrypt_string.decrypt(new int[]{19873, 197, 192, 213, 192}), dataJson);
            dataJson.put(com.common.decrypt_string.decrypt(new int[]{963, 162, 160, 183, 170, 172, 173}), status);
            if (!TextUtils.isEmpty(errorMsg)) {
                dataJson.put(com.common.decrypt_string.decrypt(new int[]{2504, 165, 173, 187, 187, 169, 175, 173}), errorMsg);
            }

            if (expireTimeSecond > 0L) {
                dataJson.put(com.common.decrypt_string.decrypt(new int[]{49526, 19, 14, 6, 31, 4, 19, 18, 34, 31, 27, 19, 5, 2, 23, 27, 6}), expireTimeSecond);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response.toString();
    }

    public String getAdapterName() {
        return com.common.decrypt_string.decrypt(new int[]{1116, 52, 105, 14, 57, 43, 61, 46, 56, 10, 53, 56, 57, 51});
    }

    /**
     * One instance exists per created ad and keeps the creating request. All later replies for
     * that ad, including load and show results, are addressed to that request's target.
     */
    class AdEventListener implements ADListener {
        private final EventSink responder;
        private final ActionRequest request;
        private RewardVideoRequestHandler.RewardVideoAdImpl adWrapper;

        public RewardVideoAdImpl getAdWrapper() {
            return this.adWrapper;
        }

        public void setAdWrapper(RewardVideoAdImpl adWrapper) {
            this.adWrapper = adWrapper;
        }

        public AdEventListener(EventSink responder, ActionRequest request) {
            this.responder = responder;
            this.request = request;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            // Event types not listed here are ignored and produce no reply.
            switch (adEvent.getType()) {
                case 100:
                    this.reportExpireTime();
                    break;
                case 102:
                    this.onAdClosed();
                    break;
                case 103:
                    this.onAdShown();
                    break;
                case 104:
                    // The message is taken from parameter 0 as a String. A null message drops the
                    // event, so nothing is dispatched for it.
                    String message = adEvent.getParam(0, String.class);
                    if (message != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(com.common.decrypt_string.decrypt(new int[]{58281, 221, 219, 200, 199, 218, 224, 205}), message);
                        this.onCustomEvent(map);
                    }
                    break;
                case 105:
                    this.onAdLoaded();
                    break;
                case 106:
                    this.onAdExpired();
                    break;
                case 107:
                    // The numeric code from parameter 0 is converted into an AdError carrying both
                    // a code and a message; a null code sends nothing.
                    Integer errorCode = adEvent.getParam(0, Integer.class);
                    if (errorCode != null) {
                        this.onError(AdErrorConvertor.formatErrorCode(errorCode));
                    }
                    break;
                case 201:
                    this.onAdPageOpened();
                    break;
                case 206:
                    this.onAdClicked();
            }

        }

        /**
         * Ad errors are still sent with SUCCESS status; the failure shows only in the code and
         * message fields of the JSON.
         */
        private void onError(AdError adError) {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{17428, 123, 122, 81, 102, 102, 123, 102}), adError.getErrorCode(), adError.getErrorMsg(), 0L), 1));
        }

        private void onCustomEvent(Map<String, Object> map) {
            // The reply carries code 0 and only its status string; the map built by the caller is
            // not read here.
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{6405, 106, 107, 87, 96, 114, 100, 119, 97}), 0, null, 0L), 1));
        }

        private void onAdLoaded() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{40986, 117, 116, 91, 94, 89, 118, 115, 121, 113}), 0, null, 0L), 1));
        }

        private void onAdExpired() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{63825, 62, 63, 16, 21, 18, 61, 62, 34, 52}), 0, null, 0L), 1));
        }

        private void onAdShown() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{21251, 108, 109, 66, 71, 70, 123, 115, 108, 112, 102}), 0, null, 0L), 1));
        }

        private void reportExpireTime() {
            // If no ad has been attached yet, the time is 0, and buildResponse then leaves the
            // expire field out entirely.
            long expireTime = this.adWrapper == null ? 0L : this.adWrapper.getExpireTimestamp() - SystemClock.elapsedRealtime() + System.currentTimeMillis() / 1000L;
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{40684, 131, 130, 173, 168, 160, 131, 141, 136}), 0, null, expireTime), 1));
        }

        private void onAdClosed() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{11263, 144, 145, 190, 187, 172, 151, 144, 136}), 0, null, 0L), 1));
        }

        private void onAdPageOpened() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{14981, 234, 235, 211, 236, 225, 224, 234, 198, 228, 230, 237, 224, 225}), 0, null, 0L), 1));
        }

        private void onAdClicked() {
            this.responder.dispatch(new JsEvent(this.request, JsEvent.ResponseStatus.SUCCESS, RewardVideoRequestHandler.this.buildResponse(com.common.decrypt_string.decrypt(new int[]{17823, 240, 241, 201, 246, 251, 250, 240, 220, 240, 242, 239, 243, 250, 235, 250}), 0, null, 0L), 1));
        }
    }

    /**
     * Rewarded video ad that adds the page's session token and extra info to its ad request.
     */
    class RewardVideoAdImpl extends RewardVideoAd {
        private final String sessionToken;
        private final String extraInfo;

        public RewardVideoAdImpl(Context context, String appId, String posId, ADListener adListener, String sessionToken, String extraInfo) {
            // Passes a fixed one-character string to the superclass along with the app id,
            // position id and listener.
            super(context, appId, posId, com.common.decrypt_string.decrypt(new int[]{28045}), adListener);
            this.sessionToken = sessionToken;
            this.extraInfo = extraInfo;
        }

        @Override
        protected boolean handleAdEvent(int event) {
            // Logs a warning and returns false for every event type, whatever the argument.
            Logger2.logWarning(AdPrefetcher.TAG, com.common.decrypt_string.decrypt(new int[]{62243, 70, 77, 66, 65, 79, 70, 115, 81, 70, 79, 76, 66, 71, 15, 3, 107, 22, 3, 105699, 106898, 96997, 93106, 113966, 113756, 99851, 93095, 106883, 97374, 106940, 95198}));
            return false;
        }

        @Override
        protected AdRequestConfig buildRequestParams() {
            // Starts from the superclass config and limits it to one page. It carries the session
            // token in the title field and extraInfo in the description field.
            AdRequestConfig adRequestConfig = super.buildRequestParams();
            adRequestConfig.setPageCount(1);
            adRequestConfig.setTitle(this.sessionToken);
            adRequestConfig.setDescription(this.extraInfo);
            return adRequestConfig;
        }
    }
}
