/*
 * Keeps one download or action controller per ad and drives it from JSON requests, keyed by the
 * report tag of the parsed ad. Each entry point (load, updateFromJson, loadFromJson, resumeAd)
 * takes a nested object out of the request and passes it to parseRequest. parseRequest either
 * builds a new AdInfo from that raw JSON or reparses the base ad's source JSON. The controllers
 * map is the shared state: startLoad adds entries, sendAdEvent removes one and destroy clears them
 * all. Controllers made by createController report download events through the AdReportCallback
 * and forward them to the optional listener, while updateAd attaches listeners that write progress
 * into the static AdStatsCache instead.
 */
package com.bytedance.sdk.openadsdk.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.action.util.AdActionBase;
import com.bytedance.sdk.openadsdk.core.action.util.DownloadLinkBase;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.core.appinfo.ActivityCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.EventData2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from create, since the constructor is private; every call on one instance
 * shares its controllers map and its paused and autoStart flags.
 */
public class AdLoadManager implements AdManagerApi {

    /**
     * Maps a report tag to the controller made for it, so at most one controller exists per tag; a
     * null tag is a legal HashMap key here.
     */
    private final Map<String, AdLifecycle> controllers;
    /**
     * Template for every parseRequest call: its slot id, expire time, source JSON, report tag and
     * extra info feed each parsed result.
     */
    private final AdInfo baseAd;
    /**
     * startLoad, sendAdEvent and resumeAd return early when this is null, so without it no
     * controller is created, removed or restarted by those paths.
     */
    private final AdReportCallback callback;
    /**
     * Optional second receiver of download events; each callback in createController checks it for
     * null before forwarding, so leaving it unset only drops the forwarding.
     */
    private DownloadEventListener listener;

    /**
     * paused and autoStart are only stored by their setters and copied into a controller's
     * download settings inside updateAd, so a change reaches an existing controller on its next
     * update only.
     */
    private boolean paused = false;
    private boolean autoStart = true;
    /**
     * Applied to every controller that createController or updateAd makes; startLoad then
     * overwrites it with its own per-call argument on AdActionBase controllers.
     */
    private boolean fromServer;

    private AdLoadManager(AdReportCallback callback, AdInfo baseAd, boolean fromServer) {
        this.controllers = new HashMap<>();
        this.callback = callback;
        this.baseAd = baseAd;
        this.fromServer = fromServer;
    }

    public static AdLoadManager create(AdReportCallback callback, AdInfo baseAd, boolean fromServer) {
        return new AdLoadManager(callback, baseAd, fromServer);
    }

    @Override
    public void pause() {

        // Only controllers already in the map are paused; the paused field is a separate setting
        // and is not changed here.
        for (AdLifecycle controller : controllers.values()) {
            if (controller != null) {
                controller.pause();
            }
        }
    }

    @Override
    public void resume() {
        for (AdLifecycle controller : controllers.values()) {
            if (controller != null) {
                controller.resume();
            }
        }
    }

    @Override
    public void destroy() {
        // Every stored controller is resumed first and then destroyed. After the clear the manager
        // holds none, but later load calls can still add new ones.
        resume();
        for (AdLifecycle controller : controllers.values()) {
            if (controller != null) {
                controller.destroy();
            }
        }
        controllers.clear();
    }

    /**
     * baseAd must be non-null, because it is dereferenced below. rebuild can only turn true when
     * rawData is non-null, through the tag test or the config test, so the rebuild branch can read
     * rawData freely. Example: rawData null leads to the fallback tag, rebuild stays false and the
     * base ad's source JSON is reparsed.
     */
    public static AdInfo parseRequest(AdInfo baseAd, JSONObject rawData, String key) {
        // The ad is rebuilt from the raw data when its report tag differs from the base ad or the config turns it off.
        boolean rebuild = false;
        String reportTag = null;
        boolean isStringUrl = false;
        // With no raw data the tag falls back to a fixed constant and isStringUrl stays false, so
        // a tag mismatch cannot cause a rebuild.
        if (rawData != null) {
            reportTag = rawData.optString(decrypt_string.decrypt(new int[]{48067, 167, 172, 180, 173, 175, 172, 162, 167, 156, 182, 177, 175}));
            isStringUrl = true;
        } else {
            reportTag = decrypt_string.decrypt(new int[]{48701});
        }
        // An empty tag clears isStringUrl, so a raw object without a tag never causes a rebuild
        // through the tag test alone.
        if (TextUtils.isEmpty(reportTag)) {
            isStringUrl = false;
        }
        // rebuild takes isStringUrl when the base ad has no report info, has no tag, or has a
        // different tag. Example: base tag "a" and raw tag "b" gives true; raw tag "a" leaves
        // false unless the config test below sets it.
        if (baseAd.getReportInfo() == null || baseAd.getReportInfo().getReportTag() == null || !baseAd.getReportInfo().getReportTag().equals(reportTag)) {
            rebuild = isStringUrl;
        }
        String switchKey = decrypt_string.decrypt(new int[]{29451, 99, 106, 120, 84, 125, 106, 103, 98, 111, 84, 111, 100, 124, 101, 103, 100, 106, 111, 84, 126, 121, 103});
        String configKey = decrypt_string.decrypt(new int[]{56137, 45, 38, 62, 39, 37, 38, 40, 45, 22, 42, 38, 39, 47, 32, 46, 22, 35, 58, 38, 39});
        // A config object whose switch is false forces a rebuild even when the tags match; a
        // missing switch defaults to true and leaves rebuild as it was.
        if (rawData != null) {
            JSONObject config = rawData.optJSONObject(configKey);
            if (config != null && !config.optBoolean(switchKey, true)) {
                rebuild = true;
            }
        }
        AdInfo result;
        if (rebuild) {
            result = new AdInfo();
            // Slot id and expire time are copied from the base ad; the expire time may be replaced
            // below by the optional expire object.
            result.setAdSlotId(baseAd.getAdSlotId());
            result.setExpireTime(baseAd.getExpireTime());
            result.setAdSlotType(rawData.optInt(decrypt_string.decrypt(new int[]{26925, 65, 93, 114, 73, 66, 90, 67, 114, 95, 88, 65, 72})));
            // The ad type is fixed to 4 for every rebuilt ad, whatever the raw data holds.
            result.setAdType(4);
            result.setDefaultKey(rawData.optString(decrypt_string.decrypt(new int[]{51701, 156, 145})));
            result.setImpressionUrls(rawData.optString(decrypt_string.decrypt(new int[]{50757, 54, 42, 48, 55, 38, 32})));
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setReportLabel(rawData.optString(decrypt_string.decrypt(new int[]{18930, 130, 153, 149, 173, 156, 147, 159, 151})));
            reportInfo.setReportAction(rawData.optString(decrypt_string.decrypt(new int[]{35860, 122, 117, 121, 113})));
            // The tag read from rawData becomes the result's report tag, which the controllers map
            // is later keyed by.
            reportInfo.setReportTag(reportTag);
            result.setReportInfo(reportInfo);
            JSONObject settingsJson = rawData.optJSONObject(configKey);
            // The same config object supplies the settings, and its switch marks the ad closed.
            // Any rebuild forced by that switch therefore yields a closed ad.
            if (settingsJson != null) {
                result.setAdSettings(new AdSettings(settingsJson));
                if (!settingsJson.optBoolean(switchKey, true)) {
                    result.setClosed(true);
                }
            }

            JSONObject appJson = rawData.optJSONObject(decrypt_string.decrypt(new int[]{39458, 67, 82, 82, 125, 79, 67, 76, 67, 69, 71, 125, 72, 81, 77, 76}));
            if (appJson != null) {
                // A fresh AdInfo may or may not already carry app info or a template, so both are
                // created only when absent.
                AdAppInfo appInfo = result.getAppInfo();
                if (appInfo == null) {
                    appInfo = new AdAppInfo();
                }

                appInfo.setAppType(appJson.optInt(decrypt_string.decrypt(new int[]{34335, 108, 124, 112, 109, 122})));
                appInfo.setPermissions(appJson.optJSONArray(decrypt_string.decrypt(new int[]{29452, 111, 126, 105, 109, 120, 101, 122, 105, 83, 120, 109, 107, 127})));
                result.setAppInfo(appInfo);
                // The whole app object is also kept as text in the extra config.
                result.setExtraConfig(appJson.toString());
                AdTemplate template = result.getTemplate();
                if (template == null) {
                    template = new AdTemplate();
                }

                template.setTemplateId(appJson.optString(decrypt_string.decrypt(new int[]{28966, 79, 69, 73, 72, 121, 83, 84, 74})));
                result.setTemplate(template);
                result.setName(appJson.optString(decrypt_string.decrypt(new int[]{22082, 38, 39, 49, 33})));
            }

            JSONObject expireJson = rawData.optJSONObject(decrypt_string.decrypt(new int[]{37786, 251, 234, 234, 197, 247, 251, 244, 251, 253, 255, 197, 238, 227, 234, 255, 197, 240, 233, 245, 244}));
            if (expireJson != null) {
                result.setExpireTime(expireJson.optInt(decrypt_string.decrypt(new int[]{45257, 168, 185, 185, 150, 164, 168, 167, 168, 174, 172, 150, 189, 176, 185, 172})));
            }

            int mediaType = rawData.optInt(decrypt_string.decrypt(new int[]{34116, 40, 45, 50, 33, 27, 45, 42, 48, 33, 54, 37, 39, 48, 45, 43, 42, 27, 48, 61, 52, 33}));
            String countdown = rawData.optString(decrypt_string.decrypt(new int[]{38923, 103, 98, 125, 110, 84, 121, 100, 100, 102, 84, 98, 111}));
            // Media type and countdown are set only together: a positive type with a non-empty
            // countdown. Example: type 0 with countdown text leaves both unset.
            if (mediaType > 0 && !TextUtils.isEmpty(countdown)) {
                result.setMediaType(mediaType);
                result.setCountdown(countdown);
            }

            result.setNativeType(rawData.optInt(decrypt_string.decrypt(new int[]{63899, 250, 255, 196, 239, 226, 235, 254})));
            EventData2 eventData = EventData2.fromJson(rawData.optJSONObject(decrypt_string.decrypt(new int[]{45925, 18, 6, 58, 8, 12, 11, 12, 4, 21, 21, 58, 12, 11, 3, 10})));
            // Event data is set only when fromJson gives a non-null result.
            if (eventData != null) {
                result.setEventData(eventData);
            }

            String reportUrl = rawData.optString(decrypt_string.decrypt(new int[]{18974, 111, 107, 119, 125, 117, 65, 127, 110, 110, 65, 107, 108, 114}));
            // An empty or missing report URL leaves the report info built above untouched;
            // otherwise the URL is added to it.
            if (!TextUtils.isEmpty(reportUrl)) {
                ReportInfo urlReportInfo = null;
                if (result.getReportInfo() != null) {
                    urlReportInfo = result.getReportInfo();
                } else {
                    urlReportInfo = new ReportInfo();
                }

                urlReportInfo.setReportUrl(reportUrl);
                result.setReportInfo(urlReportInfo);
            }
        } else {
            // Without a rebuild the result is a fresh parse of the base ad's source JSON. Raw
            // fields other than the extra block are ignored, and the report tag comes from that
            // parse.
            result = AdModelParser.parse(baseAd.getSourceJson());
        }
        // The key is applied on both paths; a null or empty key keeps whatever tag the parse
        // produced.
        if (!TextUtils.isEmpty(key)) {
            result.setTag(key);
        }

        if (rawData != null) {
            // When rawData has an extra object, a new AdExtraInfo is built by merging the base
            // ad's extra info first and the raw extra object second. This happens whether or not
            // the ad was rebuilt.
            JSONObject extraJson = rawData.optJSONObject(decrypt_string.decrypt(new int[]{50970, 126, 127, 127, 106, 69, 118, 115, 116, 113}));
            if (extraJson != null) {
                AdExtraInfo extraInfo = new AdExtraInfo();
                if (baseAd.getExtraInfo() != null) {
                    extraInfo.merge(baseAd.getExtraInfo());
                }

                extraInfo.merge(new AdExtraInfo(extraJson));
                result.setExtraInfo(extraInfo);
            }
        }

        return result;
    }

    @Override
    public void load(Context context, JSONObject obj, String key, int actionType, boolean checkClick,
                     boolean fromServer) {
        // A null context or request, or a request without the nested ad object, ends the call
        // silently with nothing loaded.
        if (context == null || obj == null) {
            return;
        }
        JSONObject adJson = obj.optJSONObject(decrypt_string.decrypt(new int[]{41590, 18, 23, 2, 23}));
        if (adJson == null) {
            return;
        }

        AdInfo adInfo = parseRequest(baseAd, adJson, key);
        int priority = 0;
        // The click type is computed from the parsed ad only when checkClick is set; otherwise
        // priority 0 is passed on.
        if (checkClick) {
            priority = AdViewHelper.getClickType(adInfo);
        }

        startLoad(context, adInfo, adJson, actionType, priority, fromServer);
    }

    private void startLoad(Context context, AdInfo adInfo, JSONObject adJson, int actionType, int priority,
                           boolean fromServer) {
        // Each of these must be present; the callback check means a manager created without a
        // callback never stores controllers.
        if (context == null || adInfo == null || adInfo.getReportInfo() == null || adJson == null
                || callback == null) {
            return;
        }
        AdLifecycle controller = controllers.get(adInfo.getReportInfo().getReportTag());
        // An existing controller for the same tag only gets its click type updated; actionType and
        // fromServer from this call are ignored and no second controller is made.
        if (controller != null) {
            controller.setClickType(priority);
            return;
        }

        String action = AdUtils2.getAdTypeName(actionType);
        // An action type that AdUtils2 maps to an empty name aborts without creating anything.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // createController has already set the constructor's fromServer and the reporting
        // listener; the next lines apply the per-call click type and fromServer.
        controller = createController(context, adInfo, adJson, action);
        controller.setClickType(priority);
        if (controller instanceof AdActionBase) {
            ((AdActionBase) controller).setFromServer(fromServer);
        }
        controllers.put(adInfo.getReportInfo().getReportTag(), controller);
    }

    @Override
    public void updateFromJson(Context context, JSONObject obj, String action, String key) {
        // Same extraction as load, but the action string is passed straight to updateAd instead of
        // going through AdUtils2.
        if (context == null || obj == null) {
            return;
        }
        JSONObject adJson = obj.optJSONObject(decrypt_string.decrypt(new int[]{59318, 210, 215, 194, 215}));
        if (adJson == null) {
            return;
        }
        AdInfo adInfo = parseRequest(baseAd, adJson, key);
        updateAd(context, adInfo, action);
    }

    /**
     * Takes one of two paths. Without report info, a one-off controller is created and restarted
     * but not stored, so pause, resume and destroy never reach it. With report info, only an
     * already stored controller is updated; an unknown tag does nothing apart from the status
     * update at the end.
     */
    private void updateAd(Context context, AdInfo adInfo, String action) {
        if (context == null || adInfo == null) {
            return;
        }
        if (adInfo.getReportInfo() == null) {
            AdLifecycle adController = ControllerFactory.create(context, adInfo, action);
            if (adController instanceof AdActionBase) {
                ((AdActionBase) adController).setFromServer(fromServer);
            }
            adController.restart();
        } else {
            // The stats key is the ad's rotation value, captured here for the listener below; the
            // report tag is used only to find the controller.
            String adTag = adInfo.getRotation();
            String reportTag = adInfo.getReportInfo().getReportTag();
            AdLifecycle adController = controllers.get(reportTag);
            if (adController != null) {
                // Copies the manager's current paused and autoStart flags into whichever download
                // settings type the controller exposes; other controller types keep their own
                // settings.
                if (adController instanceof AdActionBase) {
                    ((AdActionBase) adController).getDownloadSettings().setPaused(paused);
                    ((AdActionBase) adController).getDownloadSettings().setAutoStart(autoStart);
                } else if (adController instanceof DownloadLinkBase) {
                    ((DownloadLinkBase) adController).getDownloadSettings().setPaused(paused);
                    ((DownloadLinkBase) adController).getDownloadSettings().setAutoStart(autoStart);
                }
                // The controller restarts before the stats listener is attached.
                adController.restart();
                // These events are stored in AdStatsCache under the ad's rotation value, not its
                // report tag. Codes: 1 start, 2 paused, 3 progress, 5 finished, 6 failed.
                adController.setDownloadEventListener(new DownloadEventListener() {
                    @Override
                    public void onIdle() {
                        AdStatsCache.recordEvent(adTag, 1, 0);
                    }

                    @Override
                    public void onDownloadActive(long total, long current, String fileName, String appName) {
                        if (total > 0) {
                            // The percentage is computed in long arithmetic before the cast.
                            // Example: current 512 of total 2048 gives 51200 / 2048 = 25. A total
                            // of zero or less records nothing, so there is no division by zero.
                            int i = (int)(current * 100L / total);
                            AdStatsCache.recordEvent(adTag, 3, i);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long total, long current, String fileName, String appName) {
                        if (total > 0) {
                            int i = (int)(current * 100L / total);
                            // Same percentage rule as active progress, but stored with the paused
                            // code.
                            AdStatsCache.recordEvent(adTag, 2, i);
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        // The downloader tells no resume (a resumed download is active again), and
                        // an install has no code of its own: the stats stay at finished.
                    }

                    @Override
                    public void onDownloadFinished(long total, String fileName, String appName) {
                        // Finished records progress 100 without using the size passed in.
                        AdStatsCache.recordEvent(adTag, 5, 100);
                    }

                    @Override
                    public void onDownloadFailed(long total, long current, String fileName, String appName) {
                        // Failure also records progress 100, whatever part of the file had been
                        // downloaded.
                        AdStatsCache.recordEvent(adTag, 6, 100);
                    }
                });
            }
        }
        // Any context that is an ActivityCallback gets status 1 after either path, even when no
        // stored controller was found.
        if (context instanceof ActivityCallback) {
            ((ActivityCallback) context).setStatus(1);
        }
    }

    @Override
    public void loadFromJson(JSONObject obj) {
        // Parses with a null key, so the ad keeps its parsed tag, then hands off to sendAdEvent.
        if (obj == null) {
            return;
        }
        JSONObject adJson = obj.optJSONObject(decrypt_string.decrypt(new int[]{36051, 183, 178, 167, 178}));
        if (adJson == null) {
            return;
        }
        AdInfo adInfo = parseRequest(baseAd, adJson, null);
        sendAdEvent(adInfo, adJson);
    }

    private void sendAdEvent(AdInfo adInfo, JSONObject adJson) {
        // Does nothing unless the parsed tag is already in the map. Otherwise it removes that
        // controller, destroys it and sends one report that carries the raw ad JSON.
        if (callback == null || adInfo == null || adInfo.getReportInfo() == null) {
            return;
        }
        String tag = adInfo.getReportInfo().getReportTag();
        if (!controllers.containsKey(tag)) {
            return;
        }
        // The entry is removed before the try, so it is gone from the map even if building the
        // report throws.
        AdLifecycle adController = controllers.remove(tag);
        try {
            if (adController != null) {
                adController.destroy();
            }
            JSONObject obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{3534, 163, 171, 189, 189, 175, 169, 171}), decrypt_string.decrypt(new int[]{55625, 58, 60, 42, 42, 44, 58, 58}));
            obj.put(decrypt_string.decrypt(new int[]{53519, 124, 123, 110, 123, 122, 124}), decrypt_string.decrypt(new int[]{46753, 212, 207, 210, 212, 195, 210, 194, 211, 200, 195, 196, 197}));
            obj.put(decrypt_string.decrypt(new int[]{29864, 201, 216, 216, 201, 204}), adJson);
            callback.report(decrypt_string.decrypt(new int[]{41998, 111, 126, 126, 81, 111, 106, 81, 107, 120, 107, 96, 122}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeAd(JSONObject obj) {
        // Needs a callback even though only an existing controller is restarted; nothing is
        // created here.
        if (obj == null || callback == null) {
            return;
        }
        JSONObject adJson = obj.optJSONObject(decrypt_string.decrypt(new int[]{7803, 31, 26, 15, 26}));
        if (adJson == null) {
            return;
        }

        AdInfo fromJson = parseRequest(baseAd, adJson, null);
        if (fromJson == null || fromJson.getReportInfo() == null) {
            return;
        }
        // An unknown tag is ignored, so resuming an ad that was never loaded does nothing.
        AdLifecycle controller = controllers.get(fromJson.getReportInfo().getReportTag());
        if (controller != null) {
            controller.restart();
        }
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        // Only stored; it reaches a controller the next time updateAd finds that controller.
        this.autoStart = autoStart;
    }

    @Override
    public void setSilent(String key, boolean isSilent) {
        // The key is used directly as a report tag, with no parsing; an empty key or an unknown
        // tag is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AdLifecycle controller = controllers.get(key);
        if (controller != null) {
            controller.setSkipped(isSilent);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // Only stored, like autoStart; existing controllers see it on their next updateAd.
        this.paused = paused;
    }

    /**
     * Each callback of the listener attached here first reports through the callback and then
     * forwards to the listener field if it is set. onInstalled only forwards, with no report.
     */
    private AdLifecycle createController(Context context, AdInfo adInfo, JSONObject adJson, final String action) {
        final AdLifecycle adController = ControllerFactory.create(context, adInfo, action);
        if (adController instanceof AdActionBase) {
            ((AdActionBase) adController).setFromServer(fromServer);
        }
        adController.setDownloadEventListener(new DownloadEventListener() {
            // Takes alternating key and value strings; a null or odd-length array is dropped
            // silently. Example: six arguments add three pairs after the two fixed entries.
            private void sendEvent(String... data) {
                if (data == null || data.length % 2 != 0) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(decrypt_string.decrypt(new int[]{18901, 184, 176, 166, 166, 180, 178, 176}), decrypt_string.decrypt(new int[]{47643, 104, 110, 120, 120, 126, 104, 104}));
                    obj.put(decrypt_string.decrypt(new int[]{30002, 83, 66, 66, 83, 86}), adJson);
                    for (int i = 0; i < data.length; i += 2) {
                        obj.put(data[i], data[i + 1]);
                    }
                    // A JSONException while building the report is logged and the event is
                    // dropped; forwarding to the listener still happens in the caller.
                    callback.report(decrypt_string.decrypt(new int[]{21975, 182, 167, 167, 136, 182, 179, 136, 178, 161, 178, 185, 163}), obj);
                } catch (JSONException e) {
                    LogUtils.log(decrypt_string.decrypt(new int[]{3206, 204, 245, 199, 246, 246, 199, 226, 194, 233, 241, 232, 234, 233, 231, 226, 203, 231, 232, 231, 225, 227, 244}), decrypt_string.decrypt(new int[]{38615, 157, 132, 152, 153, 146, 175, 180, 178, 167, 163, 190, 184, 185}));
                }
            }

            @Override
            public void onIdle() {
                sendEvent(decrypt_string.decrypt(new int[]{7347, 192, 199, 210, 199, 198, 192}), decrypt_string.decrypt(new int[]{25092, 109, 96, 104, 97}));
                if (listener == null) {
                    return;
                }
                listener.onIdle();
            }

            @Override
            public void onDownloadActive(long total, long current, String fileName, String appName) {
                // An active download reports three pairs: a fixed status plus total and current
                // sizes as strings.
                sendEvent(decrypt_string.decrypt(new int[]{24631, 68, 67, 86, 67, 66, 68}),
                        decrypt_string.decrypt(new int[]{17817, 253, 246, 238, 247, 245, 246, 248, 253, 198, 248, 250, 237, 240, 239, 252}),
                        decrypt_string.decrypt(new int[]{60016, 4, 31, 4, 17, 28, 47, 18, 9, 4, 21, 3}),
                        String.valueOf(total),
                        decrypt_string.decrypt(new int[]{37640, 107, 125, 122, 122, 109, 102, 124, 87, 106, 113, 124, 109, 123}),
                        String.valueOf(current));
                if (listener == null) {
                    return;
                }
                listener.onDownloadActive(total, current, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long total, long current, String fileName, String appName) {
                sendEvent(decrypt_string.decrypt(new int[]{65041, 98, 101, 112, 101, 100, 98}),
                        decrypt_string.decrypt(new int[]{47076, 128, 139, 147, 138, 136, 139, 133, 128, 187, 148, 133, 145, 151, 129, 128}),
                        decrypt_string.decrypt(new int[]{32274, 102, 125, 102, 115, 126, 77, 112, 107, 102, 119, 97}),
                        String.valueOf(total),
                        decrypt_string.decrypt(new int[]{32879, 12, 26, 29, 29, 10, 1, 27, 48, 13, 22, 27, 10, 28}),
                        String.valueOf(current));
                if (listener == null) {
                    return;
                }
                listener.onDownloadPaused(total, current, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (listener == null) {
                    return;
                }
                listener.onInstalled(fileName, appName);
            }

            @Override
            public void onDownloadFinished(long total, String fileName, String appName) {
                // The finished callback has no current size, so the total is sent for both size
                // fields.
                sendEvent(decrypt_string.decrypt(new int[]{18936, 139, 140, 153, 140, 141, 139}),
                        decrypt_string.decrypt(new int[]{40899, 167, 172, 180, 173, 175, 172, 162, 167, 156, 165, 170, 173, 170, 176, 171, 166, 167}),
                        decrypt_string.decrypt(new int[]{62252, 88, 67, 88, 77, 64, 115, 78, 85, 88, 73, 95}),
                        String.valueOf(total),
                        decrypt_string.decrypt(new int[]{36868, 103, 113, 118, 118, 97, 106, 112, 91, 102, 125, 112, 97, 119}),
                        String.valueOf(total));
                if (listener == null) {
                    return;
                }
                listener.onDownloadFinished(total, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long total, long current, String fileName, String appName) {
                // A failure reports only a status pair, with no sizes.
                sendEvent(decrypt_string.decrypt(new int[]{10958, 189, 186, 175, 186, 187, 189}), decrypt_string.decrypt(new int[]{17643, 130, 133, 152, 159, 138, 135, 135, 142, 143}));
                if (listener == null) {
                    return;
                }
                listener.onDownloadFailed(total, current, fileName, appName);
            }
        });

        return adController;
    }

    /**
     * Process-wide and static, so every manager writes into the same map, keyed by rotation value.
     * Each tag holds one JSONObject that every event overwrites, so only the latest state is kept.
     */
    public static class AdStatsCache {
        private static ConcurrentHashMap<String, JSONObject> statsCache = new ConcurrentHashMap<>();

        /**
         * Returns the stored object itself, not a copy, so a caller sees later updates. An empty
         * or unknown tag gets a new empty object that is not stored.
         */
        public static synchronized JSONObject getStats(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return new JSONObject();
            }
            if (statsCache == null) {
                return new JSONObject();
            }
            JSONObject adObj = statsCache.get(tag);
            if (adObj == null) {
                return new JSONObject();
            }
            return adObj;
        }

        /**
         * Locks the same class monitor as the static synchronized getStats, so reads and writes do
         * not interleave. An empty tag is ignored, and a first event for a tag creates and stores
         * its object.
         */
        public static void recordEvent(String tag, int type, int progress) {
            synchronized (AdStatsCache.class) {
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (statsCache == null) {
                    statsCache = new ConcurrentHashMap<>();
                }
                JSONObject adObj = statsCache.get(tag);
                if (adObj == null) {
                    adObj = new JSONObject();
                    statsCache.put(tag, adObj);
                }
                try {
                    // The event code and progress from the caller are written first.
                    adObj.put(decrypt_string.decrypt(new int[]{12229, 161, 170, 178, 171, 169, 170, 164, 161, 150, 177, 164, 177, 176, 182}), type);
                    adObj.put(decrypt_string.decrypt(new int[]{22002, 150, 157, 133, 156, 158, 157, 147, 150, 162, 128, 157, 145, 151, 129, 129, 160, 147, 134, 151}), progress);

                    // Every record also writes the same two fixed values, whatever the event code.
                    adObj.put(decrypt_string.decrypt(new int[]{23513, 186, 182, 189, 188}), 0);
                    adObj.put(decrypt_string.decrypt(new int[]{45886, 93, 81, 90, 91, 115, 77, 89}), decrypt_string.decrypt(new int[]{28319, 248, 250, 235, 191, 254, 251, 192, 251, 240, 232, 241, 192, 243, 240, 254, 251, 192, 246, 251, 191, 236, 234, 252, 252, 250, 236, 236}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
