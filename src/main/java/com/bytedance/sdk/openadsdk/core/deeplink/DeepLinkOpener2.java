/*
 * Tries to open an ad's deep link through an implicit intent as one step of a click-handler chain,
 * reporting tracking events for each outcome and passing control to the next handler when it
 * cannot. handle first tries an item-config entry keyed by url, either as a web page or as a link,
 * then the key of the link config. tryOpenUrl adds tracking parameters, builds the intent and,
 * where package queries are allowed, checks that it resolves before openIntent launches it;
 * failures go through handleFailure. The setters steer which events are sent and how the result is
 * chosen, so they must be called before handle.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import org.json.JSONObject;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.lb.jump.target.PageJumpInterceptor;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraData;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ItemConfigs;
import com.bytedance.sdk.openadsdk.core.settings2.SplashStrategy;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 打开deeplink（记录相关广告数据）
 */
public class DeepLinkOpener2 implements ClickChainHandler {
    /**
     * Consulted by handle when no link key is configured, or in web-view mode when the link did
     * not open.
     */
    private ClickChainHandler nextHandler;
    private AdInfo adInfo;
    private String eventTag;
    private Context context;
    /**
     * When true, the scheme is reported before launch and a success sends two events instead of
     * one.
     */
    private boolean needConfirm = false;
    /**
     * Decides whether the bridge is consulted, which events are sent on failure, and whether
     * handle falls through to nextHandler.
     */
    private boolean useWebView = false;
    /**
     * Once true, handleFailure stops before sending its final failure event.
     */
    private boolean reported;
    private AdLifecycle listener;
    /**
     * Key into ItemConfigs for adInfo, not a link opened directly; empty means openResolvedUrl is
     * skipped.
     */
    private String url;
    /**
     * Preferred over adInfo.getDeepLinkConfig(), which is only read when this is null.
     */
    private AdExtraInfo linkConfig;
    /**
     * Fetched once in the constructor; when it is null, checkWithBridge reports false.
     */
    private Bridge bridge;

    /**
     * Set when a bridge check in handleFailure returns false, so later failures on this instance
     * skip that check.
     */
    private boolean fallbackUsed;

    public DeepLinkOpener2(ClickChainHandler nextHandler, AdInfo adInfo, String eventTag, AdExtraInfo linkConfig, Context context) {
        this.nextHandler = nextHandler;
        this.adInfo = adInfo;
        this.eventTag = eventTag;
        this.context = context;
        this.linkConfig = linkConfig;
        bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setUseWebView(boolean useWebView) {
        this.useWebView = useWebView;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setListener(AdLifecycle listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null when the link is empty after tracking parameters are added, or when no activity
     * resolves it; otherwise it returns openIntent's result.
     */
    public Boolean tryOpenUrl(Map<String, Object> map, String opt) {
        opt = appendTrackingParams(opt);
        if (TextUtils.isEmpty(opt)) {
            return null;
        }
        // Clears the static tag on AdExtraInfo before every attempt.
        AdExtraInfo.setGlobalTag(null);
        Uri uri = Uri.parse(opt);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{53247, 158, 145, 155, 141, 144, 150, 155, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 169, 182, 186, 168}));
        intent.setData(uri);
        if (needConfirm) {
            AdEventReporter.reportEventWithValue(adInfo, eventTag, decrypt_string.decrypt(new int[]{37815, 219, 199, 232, 216, 199, 210, 217, 232, 211, 199, 219}), getScheme(opt));
        }
        Boolean openStatus = null;
        // With package queries allowed, an unresolvable intent fails up front with status 1;
        // without them the intent is launched blindly and inSystem is false, which makes
        // handleFailure send its extra web-view event.
        if (AdUtils2.canQueryPackages(context)) {
            if (AdUtils2.canResolveIntent(context, intent)) {
                openStatus = openIntent(map, intent, true);
            } else {
                handleFailure(true);
                reportResult(1);
            }
        } else {
            openStatus = openIntent(map, intent, false);
        }
        return openStatus;
    }

    /**
     * Null means nothing was attempted here, so handle moves on to the link config. Item type 1
     * opens a web page; any other type opens the item's URL as a link, with a fresh empty map.
     */
    private Boolean openResolvedUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!ItemConfigs.hasItem(adInfo, url)) {
            return null;
        }
        Boolean ret = null;
        if (ItemConfigs.getItemType(adInfo, url) != 1) {
            String openUrl = ItemConfigs.getItemUrl(adInfo, url);
            ret = tryOpenUrl(new HashMap<String, Object>(), openUrl);
        } else {
            ret = openInWebPage();
        }
        return ret;
    }

    /**
     * Uses the item URL as the page id of an interceptor that needs extras, and returns the
     * interceptor's handle result.
     */
    private boolean openInWebPage() {
        String url = ItemConfigs.getItemUrl(adInfo, this.url);
        PageJumpInterceptor pageJumpInterceptor = new PageJumpInterceptor(adInfo, context,
                eventTag, AdUtils2.getTagCode(eventTag));
        pageJumpInterceptor.setNeedExtras(true);
        pageJumpInterceptor.setPageId(url);
        HashMap<String, Object> extraData = new HashMap<>();
        return pageJumpInterceptor.handle(extraData);
    }

    /**
     * Flags and the return-prompt listener are set up before launch, so the listener's start time
     * comes before the activity opens. In web-view mode the launch event is sent only when the
     * bridge check returns false.
     */
    private Boolean openIntent(final Map<String, Object> map, final Intent intent, final boolean inSystem) {
        AdUtils2.addLaunchFlags(intent);
        registerActivityListener(intent);
        if (useWebView) {
            boolean sucSend = checkWithBridge(
                    eventTag,
                    decrypt_string.decrypt(new int[]{2262, 185, 166, 179, 184, 137, 176, 183, 186, 186, 180, 183, 181, 189, 137, 163, 164, 186}),
                    adInfo
                    );
            if (!sucSend) {
                AdEventReporter.reportEvent(
                        adInfo,
                        eventTag,
                        decrypt_string.decrypt(new int[]{62886, 201, 214, 195, 200, 249, 211, 212, 202, 249, 199, 214, 214}), (JSONObject) null);
            }
        } else {
            AdEventReporter.reportEvent(
                    adInfo,
                    eventTag,
                    decrypt_string.decrypt(new int[]{62886, 201, 214, 195, 200, 249, 211, 212, 202, 249, 199, 214, 214}), (JSONObject) null);
        }
        // The flag is read right after startActivity returns, so the result is true only if
        // onSuccess ran by then.
        final AtomicBoolean success = new AtomicBoolean(false);
        ActivityLauncher.startActivity(context, intent, new ActivityLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                success.set(true);
                // Success always ends with recordOpen and status 0. needConfirm is passed through
                // to recordOpen.
                if (needConfirm) {
                    AdEventReporter.reportEvent(adInfo, eventTag,
                            decrypt_string.decrypt(new int[]{935, 203, 215, 248, 200, 215, 194, 201, 210, 213, 203}));
                    AdEventReporter.reportEvent(adInfo, eventTag,
                            decrypt_string.decrypt(new int[]{64392, 228, 248, 215, 236, 237, 237, 248, 228, 225, 230, 227, 215, 251, 253, 235, 235, 237, 251, 251, 215, 250, 237, 233, 228, 252, 225, 229, 237}));
                } else {
                    AdEventReporter.reportEvent(adInfo, eventTag,
                            decrypt_string.decrypt(new int[]{8528, 52, 53, 53, 32, 60, 57, 62, 59, 15, 35, 37, 51, 51, 53, 35, 35, 15, 34, 53, 49, 60, 36, 57, 61, 53}));
                }
                AdEventManager.getInstance().recordOpen(adInfo, eventTag, needConfirm);
                reportResult(0);
            }

            @Override
            public void onFailure(Throwable th) {
                // A failed launch keeps the inSystem value of the caller and reports status 3.
                success.set(false);
                handleFailure(inSystem);
                reportResult(3);
            }
        });
        return success.get();
    }


    /**
     * Status codes come from the call sites: 0 opened, 1 no resolving activity, 3 launch failed.
     * They are sent only when the ad's report mode is 1.
     */
    private void reportResult(int result) {
        if (adInfo != null && adInfo.getReportMode() == 1) {
            AdEventReporter.reportStatus(adInfo, eventTag, result);
        }
    }

    /**
     * Example: with useWebView true, inSystem false, fallbackUsed false and a null bridge, this
     * sends the extra web-view event, then the failure event. The bridge check returns false, so
     * fallbackUsed becomes true and its event is sent. A second failure skips the check. Without
     * web view the event is sent unconditionally.
     */
    private void handleFailure(boolean inSystem) {
        if (useWebView && !inSystem) {
            AdEventReporter.reportEvent(
                    adInfo,
                    eventTag,
                    decrypt_string.decrypt(new int[]{26675, 92, 67, 86, 93, 108, 85, 82, 95, 95, 81, 82, 80, 88, 108, 87, 92, 68, 93, 95, 92, 82, 87})
            );
        }
        if (useWebView) {
            AdEventReporter.reportEvent(
                    adInfo, eventTag,
                    decrypt_string.decrypt(new int[]{3625, 69, 89, 118, 70, 89, 76, 71, 92, 91, 69, 118, 79, 72, 64, 69, 76, 77})
            );
            if (!fallbackUsed) {
                boolean sucSend = checkWithBridge(
                        eventTag,
                        decrypt_string.decrypt(new int[]{31493, 106, 117, 96, 107, 90, 99, 100, 105, 105, 103, 100, 102, 110, 90, 112, 119, 105}),
                        adInfo
                );
                if (!sucSend) {
                    fallbackUsed = true;
                    AdEventReporter.reportEvent(
                            adInfo,
                            eventTag,
                            decrypt_string.decrypt(new int[]{31493, 106, 117, 96, 107, 90, 99, 100, 105, 105, 103, 100, 102, 110, 90, 112, 119, 105}), (JSONObject) null);
                }
            }
        } else {
            AdEventReporter.reportEvent(
                    adInfo,
                    eventTag,
                    decrypt_string.decrypt(new int[]{31493, 106, 117, 96, 107, 90, 99, 100, 105, 105, 103, 100, 102, 110, 90, 112, 119, 105}), (JSONObject) null);
        }
        // When reported is already set, the closing failure mark is suppressed.
        if (reported) {
            return;
        }
        String mark = decrypt_string.decrypt(new int[]{18836, 240, 241, 241, 228, 248, 253, 250, 255, 203, 242, 245, 253, 248, 203, 230, 241, 245, 248, 224, 253, 249, 241});
        // The mark differs only when web view and confirmation are both on.
        if (useWebView && needConfirm) {
            mark = decrypt_string.decrypt(new int[]{32836, 40, 52, 27, 32, 33, 33, 52, 40, 45, 42, 47, 27, 34, 37, 45, 40, 27, 54, 33, 37, 40, 48, 45, 41, 33});
        }
        AdEventReporter.reportEvent(adInfo, eventTag, mark);
    }

    /**
     * Packs action, target and the ad's meta as a JSON string into the parameters, then calls the
     * bridge with code 2. The call's Boolean result is returned.
     */
    private boolean checkWithBridge(String action, String target, AdInfo adInfo) {
        boolean sendSuc = false;
        if (bridge == null) {
            return sendSuc;
        }
        ParamBuilder paramSet = new ParamBuilder<>()
                .put(decrypt_string.decrypt(new int[]{24632, 76, 89, 95, 113, 86, 76, 93, 74, 91, 93, 72, 76}), action)
                .put(decrypt_string.decrypt(new int[]{39749, 41, 36, 39, 32, 41}), target);
        ParamBuilder params = paramSet.put(decrypt_string.decrypt(new int[]{40132, 169, 161, 176, 165}), adInfo.getMeta().toString());
        Boolean result = bridge.call(2, com.bykv.u.u.u.u.f.u()
                .u(0, params)
                .f(), Boolean.class
        );
        sendSuc = result.booleanValue();
        return sendSuc;
    }

    protected String getScheme(String url) {
        String scheme = decrypt_string.decrypt(new int[]{62913});
        if (TextUtils.isEmpty(url)) {
            return scheme;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return scheme;
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return scheme;
        }
        return uri.getScheme().toLowerCase(Locale.US);
    }

    /**
     * Does nothing unless adInfo, intent and context are present, the ad enables the return prompt
     * and a tracker exists. startTime is taken before these checks, at registration.
     */
    public void registerActivityListener(final Intent intent) {
        final long startTime = System.currentTimeMillis();
        if (adInfo != null && intent != null && context != null) {
            if (!adInfo.isReturnPromptEnabled()) {
                return;
            }
            final ActivityLifecycleTracker tracker = AdSdkManager.getInstance().getLifecycleTracker();
            if (tracker == null) {
                return;
            }
            tracker.addRenderListener(new ActivityLifecycleTracker.LifecycleListener() {
                @Override
                public void onResumed() {
                    // Example: a resume 2500 ms after registration shows the prompt, while one at
                    // 4000 ms does not. Either way the listeners are cleared, so this fires only
                    // on the first resume.
                    if (System.currentTimeMillis() - startTime <= 3000) {
                        showDownloadPrompt(intent);
                    }
                    if (tracker != null) {
                        tracker.clearLifecycleListener();
                    }
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onCreated() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onDestroyed() {
                }
            });
        }
    }

    /**
     * Builds the prompt from the ad's app name, or a fixed default when no app info exists.
     * Accepting relaunches the same intent; rejecting or cancelling does nothing.
     */
    private void showDownloadPrompt(final Intent intent) {
        if (adInfo == null || context == null || intent == null) {
            return;
        }

        final String appName;
        if (adInfo.getAppInfo() != null) {
            appName = adInfo.getAppInfo().getAppName();
        } else {
            appName = decrypt_string.decrypt(new int[]{19453});
        }

        // An empty name gives a fixed title; otherwise the title is a fixed prefix followed by the
        // name.
        String title = TextUtils.isEmpty(appName)
                ? decrypt_string.decrypt(new int[]{52729, 109526, 104927, 112434, 106122, 110506, 103161, 103277, 112849})
                : decrypt_string.decrypt(new int[]{1899, 90436, 86861, 97696, 87064, 91448, 88171}) + appName;

        String description = adInfo.getDescription();

        AdLaunchHelper.ActionCallback actionCallback = new AdLaunchHelper.ActionCallback() {
            @Override
            public void onAccept() {
                AdEventReporter.reportEvent(adInfo, eventTag,
                        decrypt_string.decrypt(new int[]{32591, 32, 63, 42, 33, 16, 58, 61, 35, 16, 46, 63, 63}), (JSONObject) null);

                ActivityLauncher.startActivity(context, intent, new ActivityLauncher.LaunchCallback() {
                    @Override
                    public void onSuccess() {
                        // recordOpen gets false here, whatever needConfirm holds.
                        AdEventManager.getInstance().recordOpen(adInfo, eventTag, false);
                        AdEventReporter.reportEvent(adInfo, eventTag,
                                decrypt_string.decrypt(new int[]{27128, 156, 157, 157, 136, 148, 145, 150, 147, 167, 139, 141, 155, 155, 157, 139, 139, 167, 138, 157, 153, 148, 140, 145, 149, 157}));
                    }

                    @Override
                    public void onFailure(Throwable th) {
                        AdEventReporter.reportEvent(adInfo, eventTag,
                                decrypt_string.decrypt(new int[]{18755, 39, 38, 38, 51, 47, 42, 45, 40, 28, 37, 34, 42, 47, 28, 49, 38, 34, 47, 55, 42, 46, 38}));
                    }
                });
            }

            @Override
            public void onReject() {
                // Do nothing
            }

            @Override
            public void onCancel() {
                // Do nothing
            }
        };

        AdLaunchHelper.launchActivityWithParams(
                context,
                description,
                appName,
                title,
                decrypt_string.decrypt(new int[]{38239, 126868, 116268, 128780, 117343}),
                decrypt_string.decrypt(new int[]{21075, 115283, 66473}),
                actionCallback
        );
    }



    /**
     * Adds the impression and trace ids only for a non-empty link, a present ad, an enabled
     * SplashStrategy and existing extra data; otherwise the link is returned unchanged.
     */
    private String appendTrackingParams(String url) {
        if (!TextUtils.isEmpty(url) && adInfo != null) {
            if (!SplashStrategy.isEnabled(adInfo)) {
                return url;
            } else {
                AdExtraData zb = adInfo.getExtraData();
                if (zb == null) {
                    return url;
                } else {
                    try {
                        String impid = zb.getImpressionId();
                        String traceId = zb.getTraceId();
                        // The query is parsed into a map, so existing parameters with the same two
                        // names are replaced, not duplicated.
                        Map<String, String> params = UrlUtils.parseQueryParams(url);
                        params.put(decrypt_string.decrypt(
                                new int[]{47733, 25, 28, 3, 16, 42, 6, 29, 26, 7, 1, 42, 1, 26, 0, 22, 29, 42, 5, 20, 7, 20, 24, 6}
                        ), impid);
                        params.put(decrypt_string.decrypt(
                                new int[]{64851, 54, 43, 39, 33, 50, 12, 35, 50, 61, 52, 63, 54, 12, 32, 48, 59, 54, 62, 54, 12, 35, 50, 33, 50, 62, 32}
                        ), traceId);
                        String newUrl = UrlUtils.appendQueryParams(url, params);
                        // The preference flag is written only after the new link is built; any
                        // exception skips it and returns the original link.
                        AppStats.getPrefs().putBoolean(
                                decrypt_string.decrypt(
                                        new int[]{58815, 214, 204, 224, 205, 218, 200, 222, 205, 219, 224, 219, 218, 218, 207, 224, 211, 214, 209, 212, 224, 203, 208, 224, 211, 214, 201, 218}
                                ), true);
                        return newUrl;
                    } catch (Exception e) {
                        // fall back to the original url
                    }

                }
            }
        }
        return url;
    }


    /**
     * Order: the item-config entry first, then the link config's key, then nextHandler. A true
     * from openResolvedUrl ends the chain at once.
     */
    @Override
    public boolean handle(Map<String, Object> map) {
        Boolean sucTry = openResolvedUrl();
        if (sucTry != null && sucTry) {
            return true;
        }
        Boolean sucTry2 = null;
        AdExtraInfo config = this.linkConfig;
        if (config == null) {
            // The key is treated as the link to open. An empty key sends control straight to
            // nextHandler.
            config = adInfo.getDeepLinkConfig();
        }
        if (config == null || TextUtils.isEmpty(config.getKey())) {
            if (nextHandler != null && nextHandler.handle(map)) {
                return true;
            }
            return false;
        }
        sucTry2 = tryOpenUrl(map, config.getKey());
        // Status 2 with a listener, outside web-view mode, claims the click even when the link
        // failed: it clears the clicked flag, stores the ad's click params and returns true.
        if (config.getStatus() == 2 && listener != null && !useWebView && (sucTry2 == null || !sucTry2.booleanValue())) {
            listener.setClicked(false);
            listener.setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
            return true;
        } else if (sucTry2 != null && !useWebView) {
            return sucTry2.booleanValue();
        } else {
            // Example: with useWebView false and a null result this returns false; with useWebView
            // true and a true result it also returns false; with useWebView true and null or
            // false, nextHandler decides.
            if (!useWebView || (sucTry2 != null && sucTry2.booleanValue())) {
                return false;
            } else if (nextHandler == null || !nextHandler.handle(map)) {
                return false;
            }
            return true;
        }
    }
}
