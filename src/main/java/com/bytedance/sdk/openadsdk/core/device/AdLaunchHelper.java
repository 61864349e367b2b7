/*
 * Opens delegate pages for ad actions and later routes the user's answer back to the code that
 * asked, keyed by a token string such as an ad id or a URL. Each launcher registers an
 * ActionCallback under its token, then asks TTDelegateActivity to open a page. Later,
 * notifyCallbackSuccess, notifyCallbackFail or notifyCallbackCancel dispatch a result for that
 * token. In a single process the callbacks live in the shared synchronized map and are removed as
 * they are dispatched. In multi-process mode, registration and dispatch are both sent through a
 * background task to a remote AIDL service. The download and click helpers register a callback
 * whose accept path calls showAdPage, while reject and cancel do nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.AidlBase;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.LifecycleCallbackStub;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLaunchHelper {

    /**
     * Token-to-callback table, used only outside multi-process mode. It is synchronized so that
     * put, remove and containsKey from different threads stay consistent, and a later registration
     * under the same token replaces the earlier callback.
     */
    private static final Map<String, ActionCallback> pendingCallbacks = Collections.synchronizedMap(new HashMap<String, ActionCallback>());
    /**
     * Remote proxy, created on the first getRemoteService call and reused after that.
     */
    private static IRemoteAdService remoteService;

    /**
     * Receives a page's outcome. In single-process mode, dispatchCallback calls exactly one of
     * these methods for each dispatched result.
     */
    public interface ActionCallback {
        void onAccept();

        void onReject();

        void onCancel();
    }

    public static void launchActivity(Context context, String activityId,
                                      String url, String downloadId, ActionCallback callback) {
        // With no id or no listener nothing is registered and no page opens.
        if (TextUtils.isEmpty(activityId) || callback == null) return;
        registerCallback(activityId, callback);
        TTDelegateActivity.openPage(context, activityId, url, downloadId);
    }

    /**
     * On accept, passes the ad and the same download id on to showAdPage.
     */
    public static void handleAdDownloadDirect(
            final AdInfo adInfo, final Context context, final String downloadId) {
        if (adInfo == null || context == null || TextUtils.isEmpty(downloadId)) return;

        final String url = adInfo.getUrl();
        // The ad's URL is passed in the type slot of launchActivityWithType.
        launchActivityWithType(context, adInfo.getAdId(), url, new ActionCallback() {
            @Override
            public void onAccept() {
                showAdPage(adInfo, context, downloadId);
            }

            @Override
            public void onReject() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void launchActivityWithType(Context context, String activityId,
                                              String type, ActionCallback callback) {
        if (TextUtils.isEmpty(activityId) || callback == null) return;
        registerCallback(activityId, callback);
        TTDelegateActivity.openTypedPage(context, activityId, type);
    }

    /**
     * Same flow as handleAdDownloadDirect, but it goes through launchOpenPage, so the URL reaches
     * the link page instead of the typed page.
     */
    public static void handleAdDownload(final AdInfo adInfo, final Context context,
                                        final String downloadId) {
        if (adInfo == null || context == null || TextUtils.isEmpty(downloadId)) return;

        String adId = adInfo.getAdId();
        String url = adInfo.getUrl();
        launchOpenPage(context, adId, new ActionCallback() {
            @Override
            public void onAccept() {
                showAdPage(adInfo, context, downloadId);
            }

            @Override
            public void onReject() {
            }

            @Override
            public void onCancel() {
            }
        }, url);
    }

    public static void launchOpenPage(Context context, String activityId,
                                      ActionCallback callback, String url) {
        if (TextUtils.isEmpty(activityId) || callback == null) return;
        registerCallback(activityId, callback);
        TTDelegateActivity.openLinkPage(context, activityId, url);
    }

    /**
     * The callback is registered before the app info is checked. When getAppInfo returns null, no
     * page opens, but the callback stays in the map until it is dispatched or removed.
     */
    public static void handleAdClick(Context context, AdInfo adInfo,
                                     String downloadId) {
        if (adInfo == null) return;
        final String activityId = adInfo.getAdId();
        if (TextUtils.isEmpty(activityId)) return;

        registerCallback(activityId, new ActionCallback() {
            @Override
            public void onAccept() {
                showAdPage(adInfo, context, downloadId);
            }

            @Override
            public void onReject() {
            }

            @Override
            public void onCancel() {
            }
        });

        com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo appInfo = adInfo.getAppInfo();
        if (appInfo == null) return;

        // The app name goes into the slot that launchPageWithCallback fills with a URL.
        TTDelegateActivity.openCallbackPage(context, activityId, appInfo.getAppName());
    }

    public static void launchPageWithCallback(Context context, String url,
                                              String activityId, ActionCallback callback) {
        // A null callback is not rejected here: registerCallback ignores it, but the page still
        // opens.
        if (TextUtils.isEmpty(activityId)) return;
        registerCallback(activityId, callback);
        TTDelegateActivity.openCallbackPage(context, activityId, url);
    }

    public static void launchActivityWithFlag(Context context, String dpId,
                                              boolean isOpenAd, ActionCallback callback) {
        // Open-ad pages skip registration and open even when the id is empty or the callback is
        // null. Other pages need both, and register before opening.
        if (isOpenAd) {
            TTDelegateActivity.openFlagPage(context, dpId, isOpenAd);
        } else if (!TextUtils.isEmpty(dpId) && callback != null) {
            registerCallback(dpId, callback);
            TTDelegateActivity.openFlagPage(context, dpId, isOpenAd);
        }
    }

    public static void launchActivityDelayed(final Context context, final String activityId,
                                             final String url, final String loadUrl,
                                             final ActionCallback callback) {
        if (TextUtils.isEmpty(activityId) || callback == null) return;
        // Nothing happens when the context is an Activity that is finishing. Otherwise the checks
        // and the registration are posted to the main thread.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    boolean isTemplateRender = AdSdkManager.getInstance().isTemplateRender(true);
                    // Outside multi-process mode, the page is not opened when a callback is
                    // already pending for this id, or when the SDK is not ready and template
                    // rendering is off. For example, a second call with the same id before any
                    // result arrives opens nothing. In multi-process mode these checks are
                    // skipped.
                    if (!(MultiProcessUtils.isMultiProcess())
                            && (pendingCallbacks.containsKey(activityId) || !AdUtils2.isSdkReady() && !isTemplateRender)) {
                        return;
                    }
                    registerCallback(activityId, callback);

                    TTDelegateActivity.openDelayedPage(context, activityId, url, loadUrl);
                }
            });
        }
    }

    /**
     * Same guarded main-thread flow as launchActivityDelayed, but keyed by the URL instead of an
     * activity id, and it passes the render listener and the ad on to the page.
     */
    public static void launchActivityWithTemplate(final Context context, final String url,
                                                  final String materialId,
                                                  final String activityLabel,
                                                  final ActionCallback callback,
                                                  final TemplateRenderListener renderListener, final AdInfo adInfo) {
        if (TextUtils.isEmpty(url) || callback == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean isTemplateRender = AdSdkManager.getInstance().isTemplateRender(true);
                if (!(MultiProcessUtils.isMultiProcess())
                        && (pendingCallbacks.containsKey(url) || !AdUtils2.isSdkReady() && !isTemplateRender)) {
                    return;
                }
                registerCallback(url, callback);
                TTDelegateActivity.openTemplatePage(context, url,
                        materialId, activityLabel, renderListener, adInfo);
            }
        });

    }

    public static void launchActivityWithParams(Context context, String activityId,
                                                String targetToGo, String calcValue,
                                                String rawValue, String alternativeUrl,
                                                ActionCallback callback) {
        if (TextUtils.isEmpty(activityId) || callback == null) return;
        registerCallback(activityId, callback);
        TTDelegateActivity.openParamPage(context, activityId, targetToGo, calcValue, rawValue, alternativeUrl);
    }

    public static void launchAdActivity(Context activityContext,
                                        String tag, AdInfo adInfo) {
        TTDelegateActivity.openAdPage(activityContext, tag, adInfo);
    }

    /**
     * The page opens first, and the key is then reported as an event.
     */
    public static void launchAndReport(Context context, String key) {
        TTDelegateActivity.openSimplePage(context, key);
        EventReporter2.getInstance().report(key);
    }

    /**
     * Drops a pending local callback without calling it. Callbacks held by the remote service in
     * multi-process mode are not touched.
     */
    public static void removeCallback(String key) {
        if (pendingCallbacks != null)
            pendingCallbacks.remove(key);
    }

    /**
     * Sends a report event for the ad and then opens the report page right away, without waiting
     * for the send to finish.
     */
    public static void reportAndLaunch(Context context, AdInfo adInfo) {
        if (adInfo == null) return;

        final AdInfo info = adInfo;

        new com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder()
                .setAdId(info.getAdId())
                .setTag(decrypt_string.decrypt(new int[]{38401,113,96,111,102,109,100,94,109,110,102,110}))
                .setLabel(decrypt_string.decrypt(new int[]{49316,203,212,193,202,251,212,203,200,205,199,221}))
                .setMeta(info.getReportData())
                .send(new com.bytedance.sdk.openadsdk.report.decor.JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        JSONObject extraJson = new JSONObject();
                        String pageKey = info.getPageKey();
                        extraJson.put(decrypt_string.decrypt(new int[]{31143,198,195,248,206,201,193,200}), pageKey);
                        int statusCode = AdUtils2.getStatusCode(info);
                        extraJson.put(decrypt_string.decrypt(new int[]{6716,93,88,99,79,80,83,72,99,72,69,76,89}), statusCode);
                        String extraText = extraJson.toString();
                        json.put(decrypt_string.decrypt(new int[]{60217,88,93,102,92,65,77,75,88,102,93,88,77,88}), extraText);
                    }
                });
        TTDelegateActivity.openReportPage(context, info.getPageKey());
    }

    /**
     * Returns true only for a non-VAST ad that has a deep link, a download mode other than 1,
     * interaction type 4, a nonzero link mode and material type 4 or 5. For example, interaction
     * type 4 with link mode 1 and material type 3 gives false.
     */
    public static boolean isDeepLinkAd(AdInfo info) {
        if (info == null) return false;

        boolean isVast = info.isVast();
        if (isVast) return false;

        if (info.getDeepLink() == null) return false;

        int downloadMode = com.bytedance.sdk.openadsdk.core.settings2.AdSettings.getDownloadMode(info);
        if (downloadMode == 1) return false;

        if (info.getInteractionType() == 4 && AdSettings.getLinkMode(info) != 0) {
            int materialMetaType = info.getMaterialType();
            return materialMetaType == 4 || materialMetaType == 5;
        }
        return false;
    }

    public static void showAdPage(AdInfo adInfo, Context ctx, String accessToken) {
        int linkType = AdSettings.getLinkType(adInfo);

        if (adInfo == null || ctx == null) {
            return;
        }

        // Continues only when the interaction type is 4 or the link type is nonzero. For example,
        // interaction type 2 with link type 0 returns here.
        if (!(adInfo.getInteractionType() == 4 || linkType != 0)) {
            return;
        }

        // The factory builds a controller for the ad and token. The click strategy is turned off
        // when the controller is an AdActionBase, and the ad and its JSON form are then set as
        // click params.
        com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle adLifecycle = com.bytedance.sdk.openadsdk.core.action.ControllerFactory.create(ctx, adInfo, accessToken);
        if (adLifecycle instanceof com.bytedance.sdk.openadsdk.core.action.util.AdActionBase) {
            com.bytedance.sdk.openadsdk.core.action.util.AdActionBase adActionBase = (com.bytedance.sdk.openadsdk.core.action.util.AdActionBase) adLifecycle;
            adActionBase.getClickStrategy().setEnabled(false);
        }
        adLifecycle.setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
    }

    /**
     * Result codes are 1 for success, 2 for fail and 3 for cancel, which dispatchCallback maps to
     * onAccept, onReject and onCancel.
     */
    public static void notifyCallbackSuccess(String token) {
        dispatchCallback(token, 1);
    }

    public static void notifyCallbackFail(String token) {
        dispatchCallback(token, 2);
    }

    public static void notifyCallbackCancel(String token) {
        dispatchCallback(token, 3);
    }

    public static void registerCallback(final String token, final ActionCallback callback) {
        // An empty token or a null callback is ignored in both modes.
        if (TextUtils.isEmpty(token) || callback == null) return;
        // In multi-process mode the callback is kept by the remote service instead of the local map
        if (MultiProcessUtils.isMultiProcess()) {
            // The remote registration runs later on TaskExecutor, and any error thrown during the
            // call is swallowed, so a failed registration gives no signal to the caller.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{18125,172,169,169,137,164,172,161,162,170,129,164,190,185,168,163,168,191})) {
                @Override
                public void run() {
                    try {
                        getRemoteService().registerListener(token, new LifecycleCallbackStub(callback));
                    } catch (Throwable th) {
                    }
                }
            }, 5);
        } else {
            pendingCallbacks.put(token, callback);
        }
    }

    /**
     * Removes the entry as it reads it, so a second call for the same token returns null.
     */
    public static ActionCallback takeCallback(String token) {
        if (TextUtils.isEmpty(token)) return null;
        return pendingCallbacks.remove(token);
    }

    // result: 1 accept, 2 reject, anything else cancel
    private static void dispatchCallback(final String token, final int result) {
        if (TextUtils.isEmpty(token)) return;
        // In multi-process mode the raw result code is forwarded to the remote service, which
        // holds the callback.
        if (MultiProcessUtils.isMultiProcess()) {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{35495,195,200,239,198,201,195,203,194,213})) {
                @Override
                public void run() {
                    try {
                        getRemoteService().notifyListener(token, result);
                    } catch (Throwable th) {
                    }
                }
            }, 5);
        } else {
            // The callback is taken out before it runs, so it fires at most once. A token with no
            // entry returns quietly.
            ActionCallback callback = takeCallback(token);
            if (callback == null) return;
            switch (result) {
                case 1:
                    callback.onAccept();
                    break;
                case 2:
                    callback.onReject();
                    break;
                case 3:
                    callback.onCancel();
                    break;
                default:
                    callback.onCancel();
                    break;
            }
        }
    }

    /**
     * Wraps binder 2 from RemoteServiceProvider on first use and keeps the interface in
     * remoteService for later calls.
     */
    private static IRemoteAdService getRemoteService() {
        if (remoteService == null) {
            remoteService = AidlBase.asInterface(
                    RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(2));
        }
        return remoteService;
    }
}
