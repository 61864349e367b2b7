/*
 * Runs the download-or-open flow for one ad. The constructor builds a download model, a controller
 * and an event config from the ad, and it tells the SDK bridge about the request straight away.
 * Lifecycle calls reach the bridge as numbered calls tagged with this object's hashCode: restart
 * and resume send a start, destroy sends a pause, and release sends its own call. A click enters
 * through start, which installs a dialog strategy, checks the block rules, and then either takes
 * the click-type branch or runs startDownloadFlow. That flow may launch an installed app or
 * deeplink, show a confirmation dialog, or send the download event. The pendingAutoDownload field
 * links onComplianceResult to disableAutoDownload, so an accepted compliance result is not undone
 * by the next flow.
 */
package com.bytedance.sdk.openadsdk.core.action.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.action.ActionRunner;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.oe.bridge.link.AdDownloadBuilders;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogDismissListener;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ActiveDialogStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ManualDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.PlayTipChecker;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloaderBridge;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends DownloadLinkBase {

    /**
     * The ad whose app info, deeplink and settings drive every branch. It is null-checked in
     * isDownloadAd, tryOpenApp and tryOpenDeeplink.
     */
    private final AdInfo adModel;
    private String adKey;

    private String tag;

    /**
     * Built once from modelBuilder in the constructor. The builder is kept so that the material
     * path can copy app icon, name and package onto it.
     */
    private DownloadModel downloadModel;
    private AdDownloadModel.Builder modelBuilder;
    /**
     * A controller mode of 2 makes isDirectDownload true. handleMarketFailedComplianceDialog
     * resets the mode to 0, which switches later flows to the non-direct path.
     */
    private AdDownloadController downloadController;
    private DownloadEventConfig eventConfig;
    private boolean skipGuide;
    /**
     * Set true by onComplianceResult and set false after each bridge send in sendEvent that does
     * not throw. While it is true, disableAutoDownload leaves the controller's auto-download flag
     * on. It is volatile because the material task and the dialog callbacks also reach it.
     */
    private volatile boolean pendingAutoDownload;
    /**
     * Created lazily in getDialogController. It is volatile so that the unlocked first read there
     * sees a fully built reporter.
     */
    private volatile InteractionReporter dialogHelper;
    /**
     * Set by setClickType and read by handleDownloadMode. A value of 1 means launch-or-toast, 2
     * means load material in the background first, and any other value gets no special handling.
     */
    private int downloadMode = 0;
    private Bridge bridge;
    /**
     * Held weakly so this request does not keep an Activity alive. destroy sets it to null.
     */
    private WeakReference<Context> contextRef;

    /**
     * The model, controller and event config all come from the same ad, key and tag. restart then
     * runs dispatchStart, so the bridge learns about this request at once. When the bridge is
     * null, every dispatch call returns without doing anything.
     */
    public DownloadRequest(Context context, String adKey, AdInfo adModel, String tag) {
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.tag = tag;
        this.adKey = adKey;
        modelBuilder = AdDownloadBuilders.createDownloadModel(adKey, tag, adModel, null);
        downloadModel = modelBuilder.build();
        downloadController = AdDownloadBuilders.createDownloadController(adModel).build();
        eventConfig = AdDownloadBuilders.createEventConfig(this.tag).build();
        bridge = AdSdkManager.getInstance().getBridge();
        restart();
    }

    /**
     * Falls back to the application context once the weak reference is cleared or has been nulled
     * by destroy, so callers always get some context.
     */
    private Context getContext() {

        try {
            WeakReference<Context> contextRef = this.contextRef;
            if (contextRef == null) {
                return AppContext.getContext();
            }

            Context ctx = contextRef.get();
            return ctx != null ? ctx : AppContext.getContext();

        } catch (Throwable ignored) {
            return AppContext.getContext();
        }
    }

    /**
     * Double-checked lazy creation. The volatile read skips the lock once a reporter exists, and
     * the synchronized block makes sure concurrent first calls build only one InteractionReporter.
     */
    @Override
    public InteractionReporter getDialogController() {
        InteractionReporter helper = dialogHelper;

        if (helper != null) {
            return helper;
        }

        synchronized (this) {
            if (dialogHelper == null) {
                dialogHelper = new InteractionReporter(getContext(), adModel);
            }

            return dialogHelper;
        }
    }

    /**
     * The strategy depends on the current controller mode. It must be installed again after the
     * mode changes, which is why the market-failed handler calls setHandler after resetting the
     * mode.
     */
    private PlayTipChecker createStrategy() {

        return isDirectDownload()
                ? new ActiveDialogStrategy()
                : new ManualDownloadStrategy();
    }

    @Override
    public void restart() {
        dispatchStart();
    }

    /**
     * Sends one of two bridge calls, chosen by isDownloadAd. Primary-enabled ads send the model id
     * and hashCode through call 18, and other ads send the download URL and hashCode through call
     * 4. The method is synchronized with dispatchStart, so a start and a pause for this object
     * never interleave.
     */
    private synchronized void dispatchPause() {
        if (bridge == null) return;

        if (isDownloadAd()) {
            ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder()
                            .put(decrypt_string.decrypt(new int[]{10565
                                    , 44, 33}), Long.valueOf(downloadModel.getId()))
                            .put(decrypt_string.decrypt(new int[]{27832
                                    , 208
                                    , 217, 203, 208, 251, 215, 220, 221}), Integer.valueOf(hashCode()))).f();

            bridge.call(18, valueSet, Boolean.class);
        } else {
            ValueSet valueSet = com.bykv.u.u.u.u.f.u(1)
                    .u(0, new ParamBuilder()
                            .put(decrypt_string.decrypt(new int[]{51567
                                    , 11
                                    , 0, 24, 1, 3, 0, 14, 11, 58, 29, 3}), downloadModel.getDownloadUrl())
                            .put(decrypt_string.decrypt(new int[]{23328
                                    , 72
                                    , 65, 83, 72, 99, 79, 68, 69}), Integer.valueOf(hashCode()))).f();

            bridge.call(4, valueSet, Void.class);
        }
    }

    /**
     * Ads that are not primary-enabled register the whole downloadModel with hashCode through call
     * 5. Primary-enabled ads first ask call 19 about the model id, and only if it answers true do
     * they send the id, log extra and hashCode through call 14.
     */
    private synchronized void dispatchStart() {
        if (bridge == null) return;

        if (!isDownloadAd()) {
            ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder()
                            .put(decrypt_string.decrypt(new int[]{55873, 37, 46
                                    , 54, 47
                                    , 45, 46, 32, 37, 12, 46, 37, 36, 45}), downloadModel)
                            .put(decrypt_string.decrypt(new int[]{41784, 80, 89, 75, 80, 123, 87, 92, 93}), Integer.valueOf(hashCode()))).f();

            bridge.call(5, valueSet, Void.class);
        } else {
            ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder()
                            .put(decrypt_string.decrypt(new int[]{46036, 189, 176}), Long.valueOf(downloadModel.getId()))).f();

            boolean doLaunch = bridge.call(19, valueSet, Boolean.class).booleanValue();

            if (!doLaunch) return;

            valueSet = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder()
                            .put(decrypt_string.decrypt(new int[]{39535, 6, 11}), Long.valueOf(downloadModel.getId()))
                            .put(decrypt_string.decrypt(new int[]{41913
                                    , 213
                                    , 214, 222, 252, 193, 205, 203, 216}), downloadModel.getLogExtra())
                            .put(decrypt_string.decrypt(new int[]{46445, 5, 12, 30, 5, 46, 2, 9, 8}), Integer.valueOf(hashCode()))).f();

            bridge.call(14, valueSet, Boolean.class);
        }
    }

    /**
     * A null ad counts as not primary-enabled, so it takes the non-primary bridge calls and event
     * parameters.
     */
    private boolean isDownloadAd() {

        return adModel != null && AdSettings.isPrimaryEnabled(adModel);
    }

    @Override
    public boolean isRestricted() {

        return false;
    }

    /**
     * These overrides, down to pause, either do nothing or return a constant. This link ignores
     * log handlers, activities, event listeners and click params.
     */
    @Override
    public void setEventLogHandler(int infoType, ITTDownloadAdapter.OnEventLogHandler logHandler) {

    }

    @Override
    public void attachActivity(Activity onPaused) {
    }

    @Override
    public void setDownloadEventListener(DownloadEventListener onResumed) {
    }

    @Override
    public void setDownloadEventListener(DownloadEventListener onPaused, boolean onResumed) {
    }

    @Override
    public void setClickParams(AdInfo onPaused, JSONObject onResumed) {
    }

    @Override
    public boolean tryAutoOpen(boolean onPaused) {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void resume() {
        dispatchStart();
    }

    @Override
    public void destroy() {
        // The pause goes to the bridge before the context reference is dropped. After that,
        // getContext falls back to the application context.
        dispatchPause();
        WeakReference<Context> contextRef = this.contextRef;
        if (contextRef != null) {
            contextRef.clear();
            this.contextRef = null;
        }
    }

    @Override
    public void pause() {
    }

    /** The link's download as the host's download button clicks it (see AdLifecycle). */
    @Override
    public void changeDownloadStatus(boolean needConfirm) {
        // Builds a fresh controller on each call, so needConfirm only decides whether this
        // download shows the compliance dialog. The stored downloadController is left unchanged.
        DownloaderBridge.download(getContext(), downloadModel, hashCode(), null, eventConfig,
                AdDownloadBuilders.createDownloadController(adModel).setEnableShowComplianceDialog(needConfirm).build(),
                null);
    }

    @Override
    public void cancelDownload() {
        // Cancels by download URL rather than by model id.
        DownloaderBridge.cancel(downloadModel.getDownloadUrl());
    }

    @Override
    public boolean isDirectDownload() {

        // Copied to a local variable so the field is read once, for both the null check and the
        // mode read.
        AdDownloadController downloadController = this.downloadController;
        return downloadController != null && downloadController.getDownloadMode() == 2;

    }

    @Override
    public void start(final JSONObject clickReason) {
        // The strategy is installed before the block check, so it matches the current mode even
        // when the click is refused.
        getDialogController().setHandler(createStrategy());
        if (!checkDownloadAllowed()) {
            return;
        }

        // In direct-download mode handleDownloadMode is skipped entirely, so click types 1 and 2
        // only matter when the download is not direct. For example, with type 2 and a non-direct
        // controller, the method schedules the material task and returns true, and start returns;
        // the task later calls startDownloadFlow with the loaded material.
        final boolean isAutoMode = isDirectDownload();

        if (!isAutoMode) {
            boolean isHandled = handleDownloadMode();

            if (isHandled) return;
        }

        startDownloadFlow(null);
    }

    /**
     * Returns true when the branch has taken over the click, including when it only shows a
     * failure toast. Returning false lets the caller run startDownloadFlow(null).
     */
    private boolean handleDownloadMode() {

        switch (downloadMode) {
            // Type 1 never starts a download: it launches the deeplink or the installed app, and
            // otherwise shows a toast.
            case 1:
                if (tryLaunch()) return true;
                else {
                    AdViewHelper.showToast(AppContext.getContext());
                    return true;
                }

            case 2:
                // Loading the material runs on the task executor. The method returns true at once,
                // so the caller does not also start the flow, and the task itself continues with
                // startDownloadFlow.
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{33092
                        , 48
                        , 48, 27, 32, 43, 51, 42, 40, 43, 37, 32, 27, 39, 44, 33, 39, 47})) {
                    @Override
                    public void run() {
                        AdMaterialInfo matDetail = MaterialLoader.getInstance()
                                .loadMaterial(adModel, adKey);

                        // A missing or invalid material ends the click with a toast.
                        if (matDetail == null || !matDetail.isValid()) {

                            AdViewHelper.showToast(AppContext.getContext());
                            return;
                        }

                        String json = matDetail.toJson();
                        JSONObject matJson = new JSONObject();

                        // If the material's JSON does not parse, matJson stays an empty object and
                        // parseAppInfo receives that.
                        try {
                            matJson = new JSONObject(json);
                        } catch (JSONException ignored) {
                        }

                        AdAppInfo info = AdModelParser.parseAppInfo(matJson);
                        AdAppInfo adInfo = adModel.getAppInfo();

                        // If the ad already has app info, each field is overwritten in place, so
                        // the same AdAppInfo instance stays attached to the ad. The parsed object
                        // is attached only when the ad has none.
                        if (adInfo == null) {
                            adModel.setAppInfo(info);
                        } else {

                            adInfo.setAppName(info.getAppName());
                            adInfo.setFunctionDesc(info.getFunctionDesc());
                            adInfo.setDeveloperName(info.getDeveloperName());
                            adInfo.setVersionName(info.getVersionName());
                            adInfo.setPermissionInfo(info.getPermissionInfo());
                            adInfo.setPackageName(info.getPackageName());
                            adInfo.setAppIcon(info.getAppIcon());
                            adInfo.setVersionCode(info.getVersionCode());
                            adInfo.setPrivacyPolicy(info.getPrivacyPolicy());
                            info = adInfo;
                        }


                        // The launch attempt comes after the app info update, because tryOpenApp
                        // reads the package name from adModel.getAppInfo().
                        if (tryLaunch()) return;

                        // Copies the parsed icon, name and package onto the builder before the
                        // download flow runs.
                        modelBuilder.setAppIcon(info.getAppIcon());
                        modelBuilder.setAppName(info.getAppName());
                        modelBuilder.setPackageName(info.getPackageName());

                        startDownloadFlow(matDetail);
                    }
                });
                return true;

            default:
                return false;
        }
    }

    private void startDownloadFlow(final AdMaterialInfo material) {

        // Runs first so that an auto-download flag left on by an earlier flow is switched off,
        // unless onComplianceResult has marked one as pending.
        disableAutoDownload();

        boolean isShown = showConfirmDialog(material);

        // When the dialog is shown, or an app was launched instead, the download action is left to
        // the dialog's dismiss callback.
        if (isShown) return;

        showDownloadAction();
    }

    private boolean tryLaunch() {
        // The deeplink is tried first. The installed app is tried only when the deeplink does not
        // launch.
        return tryOpenDeeplink() || tryOpenApp();
    }

    private boolean tryOpenApp() {
        // Without app info, the package name comes from a fixed string.
        String packageName = adModel != null && adModel.getAppInfo() != null
                ? adModel.getAppInfo().getPackageName()
                : (decrypt_string.decrypt(new int[]{41944}));

        // An empty package name yields no intent, so the method returns false without starting
        // anything.
        Intent launchIntent = TextUtils.isEmpty(packageName)
                ? null
                : AdUtils2.getLaunchIntent(getContext(), packageName);

        // Launches only when a launch intent exists and the package is reported installed. A
        // failing startActivity also returns false.
        if (launchIntent == null || !AdUtils2.isAppInstalled(getContext(), packageName)) {

            return false;
        }

        try {
            getContext().startActivity(launchIntent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean tryOpenDeeplink() {
        if (adModel == null || adModel.getDeeplink() == null) {
            return false;
        }

        String link = adModel.getDeeplink().getUrl();
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        // The intent uses a fixed action with the deeplink URI as its data.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{23929
                , 24
                , 23
                , 29, 11, 22, 16, 29, 87, 16, 23, 13, 28, 23, 13, 87, 24, 26, 13, 16, 22, 23, 87, 47, 48, 60, 46}));
        intent.setData(uri);

        boolean isLaunched = false;
        // Returns false without starting anything when no activity can resolve the intent.
        boolean isOpen = AdUtils2.canResolveIntent(getContext(), intent);

        if (!isOpen) {
            return false;
        }

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            getContext().startActivity(intent);
            isLaunched = true;
        } catch (Throwable e) {
            isLaunched = false;
        }

        if (isLaunched) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Returns true when it has taken over, either by launching an app or by dispatching the
     * dialog. It returns false when the dialog is disabled or the bridge reports the download as
     * blocked, and the caller then sends the download action directly.
     */
    private boolean showConfirmDialog(final AdMaterialInfo material) {
        InteractionReporter helper = getDialogController();
        final boolean isEnabled = helper.checkAndShow();

        if (!isEnabled) {
            return false;
        }

        boolean isBlocked = isDownloadBlocked();

        if (isBlocked) return false;

        boolean success = tryLaunch();

        if (success) return true;

        // When the dialog is dismissed, the download action is sent first and the compliance
        // result is recorded after it.
        helper.dispatch(material, tag, adKey, new DialogDismissListener() {
            @Override
            public void onDismiss() {
                showDownloadAction();
                onComplianceResult(true);
            }
        });

        return true;
    }

    /**
     * Allows the download when the bridge is null, when the ad's max retry is 1, or when fallback
     * is enabled for the ad. Otherwise it refuses only if the bridge reports a block, and then it
     * also posts a toast to the main thread.
     */
    private boolean checkDownloadAllowed() {
        if (bridge == null) return true;

        int retry = AdSettings.getMaxRetryFor(adModel);

        if (retry == 1) return true;

        boolean enabled = AdSettings.isFallbackEnabledFor(adModel);
        if (enabled) return true;

        boolean isBlocked = isDownloadBlocked();

        if (isBlocked) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{43706, 128046, 122770, 115161, 130450, 124081, 75207, 148, 148, 148}), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Asks bridge call 6 with adKey. A null bridge counts as not blocked.
     */
    private boolean isDownloadBlocked() {
        if (bridge == null) return false;
        ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                .u(0, new ParamBuilder()
                        .put(decrypt_string.decrypt(new int[]{525
                                , 105
                                , 98
                                , 122
                                , 99
                                , 97, 98, 108, 105, 88, 127, 97}), adKey)).f();
        boolean isBlocked = bridge.call(6, valueSet, Boolean.class).booleanValue();

        if (isBlocked) return true;
        else return false;
    }

    private void showDownloadAction() {
        // Each call builds a fresh map, because the registered handlers remove entries from it.
        final Map<String, Object> params = buildEventParams();

        // A non-direct download sends event 16 straight away. A direct download registers a button
        // click listener on the params and then sends event 17 through ActionRunner.
        if (!isDirectDownload()) {
            sendEvent(16, params);
            return;
        }

        AdDownloadBuilders.registerButtonClickListener(params, new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean handleDownload) {
            }

            // A fallback for when the direct path fails. It sets the controller mode to 0,
            // installs a new strategy and removes one entry from params. It then reruns the
            // click-type branch or startDownloadFlow(null); because the mode is no longer direct,
            // showDownloadAction now takes the event 16 path.
            @Override
            public void handleMarketFailedComplianceDialog() {
                if (params == null || downloadController == null) {
                    return;
                }

                downloadController.setDownloadMode(0);
                getDialogController().setHandler(createStrategy());
                params.remove(decrypt_string.decrypt(new int[]{
                        50371,
                        167,
                        172,
                        180, 173, 175, 172,
                        162, 167, 129, 182, 183, 183, 172, 173,
                        128, 175, 170, 160, 168, 143, 170, 176,
                        183, 166, 173, 166, 177}));
                boolean isHandled = handleDownloadMode();

                if (isHandled) return;

                startDownloadFlow(null);
            }
        });

        dispatchEventAsync(params);
    }

    private void dispatchEventAsync(final Map<String, Object> params) {
        // Hands the event 17 send to ActionRunner.runWithCheck together with the ad.
        ActionRunner.runWithCheck(new Runnable() {
            @Override
            public void run() {
                sendEvent(17, params);
            }
        }, adModel);
    }

    /**
     * Has three paths. Primary-enabled ads ignore event and always use bridge call 13. SDK
     * versions below 4500 send params unchanged with the given event. Otherwise an item click
     * listener is put into params and the event is sent. pendingAutoDownload is cleared only after
     * a send that does not throw, and exceptions are swallowed, so a failed send leaves it as it
     * was.
     */
    private void sendEvent(final int event, final Map<String, Object> params) {
        OnItemClickListener listener;
        try {
            if (bridge == null) return;

            if (isDownloadAd()) {
                ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                        .u(0, params).f();
                bridge.call(13, valueSet, Void.class);
                pendingAutoDownload = false;
                return;
            }

            // Below version 4500 the event is sent without an item click listener
            if (SdkVersion.VERSION_CODE < 4500) {
                ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                        .u(0, params).f();
                bridge.call(event, valueSet, Void.class);
                pendingAutoDownload = false;
                return;
            }

            listener = new OnItemClickListener() {
                @Override
                public void onItemClick(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
                    // When an item is clicked, the listener sets download scene 1, removes one
                    // entry from params and sends the same event again with the rest.
                    eventConfig.setDownloadScene(1);
                    params.remove(decrypt_string.decrypt(new int[]{21366
                            , 31
                            , 2, 19, 27, 53, 26, 31, 21, 29, 58, 31, 5, 2, 19, 24, 19, 4}));
                    ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                            .u(0, params).f();
                    bridge.call(event, valueSet, Void.class);
                }
            };
        } catch (Throwable ignored) {
            return;
        }
        String listenerKey = decrypt_string.decrypt(new int[]{25699
                , 10
                , 23, 6, 14, 32, 15, 10, 0, 8, 47, 10, 16, 23, 6, 13, 6, 17});
        try {
            params.put(listenerKey, listener);
            ValueSet valueSet = com.bykv.u.u.u.u.f.u().u(0, params).f();
            bridge.call(event, valueSet, Void.class);
            pendingAutoDownload = false;
        } catch (Throwable ignored) {
        }

    }


    /**
     * Ads that are not primary-enabled get adKey, the model id, a fixed integer 2, the event
     * config and the controller. Primary-enabled ads get the whole model, the event config, the
     * controller, hashCode, one true flag and two null entries.
     */
    private Map<String, Object> buildEventParams() {
        final boolean isDownloadAd = isDownloadAd();

        if (!isDownloadAd) {
            return new ParamBuilder()
                    .put(decrypt_string.decrypt(new int[]{18725
                                    , 65, 74, 82, 75, 73, 74, 68, 65, 112, 87, 73}),
                            adKey)
                    .put(decrypt_string.decrypt(new int[]{48605
                            , 180
                            , 185}), Long.valueOf(downloadModel.getId()))
                    .put(decrypt_string.decrypt(new int[]{28369
                            , 176
                            , 178, 165, 184, 190, 191, 142, 165, 168, 161, 180, 142, 179, 164, 165, 165, 190, 191}), Integer.valueOf(2))
                    .put(decrypt_string.decrypt(new int[]{49377
                            , 133
                            , 142, 150, 143, 141, 142, 128, 133, 164, 151, 132, 143, 149, 162, 142, 143, 135, 136, 134}), eventConfig)
                    .put(decrypt_string.decrypt(new int[]{52658
                            , 214
                            , 221, 197, 220, 222, 221, 211, 214, 241, 221, 220, 198, 192, 221, 222, 222, 215, 192}), downloadController);
        } else {

            return new ParamBuilder()
                    .put(decrypt_string.decrypt(new int[]{29052
                            , 9
                            , 15, 25, 14, 61, 27, 25, 18, 8}), null)
                    .put(decrypt_string.decrypt(new int[]{39360
                            , 169
                            , 179, 132, 169, 179, 161, 162, 172, 165, 132, 169, 161, 172, 175, 167}), Boolean.TRUE)
                    .put(decrypt_string.decrypt(new int[]{40387
                            , 167
                            , 172, 180, 173, 175, 172, 162, 167, 142, 172, 167, 166, 175}), downloadModel)
                    .put(decrypt_string.decrypt(new int[]{49377
                            , 133
                            , 142, 150, 143, 141, 142, 128, 133, 164, 151, 132, 143, 149, 162, 142, 143, 135, 136, 134}), eventConfig)
                    .put(decrypt_string.decrypt(new int[]{52658
                            , 214
                            , 221, 197, 220, 222, 221, 211, 214, 241, 221, 220, 198, 192, 221, 222, 222, 215, 192}), downloadController)
                    .put(decrypt_string.decrypt(new int[]{28929
                            , 101
                            , 110, 118, 111, 109, 110, 96, 101, 82, 117, 96, 117, 116, 114, 66, 105, 96, 111, 102, 100, 77, 104, 114, 117, 100, 111, 100, 115}), null)
                    .put(decrypt_string.decrypt(new int[]{49721
                            , 81
                            , 88, 74, 81, 122, 86, 93, 92}), Integer.valueOf(hashCode()));
        }
    }

    @Override
    public void onComplianceResult(boolean enable) {
        // Does nothing on SDK versions below 5400 or when enable is false. Otherwise it records
        // the result as pending, and in direct-download mode it turns the controller's
        // auto-download flag on, ignoring any exception.
        if (SdkVersion.VERSION_CODE < 5400) {
            return;
        }

        if (!enable) return;

        pendingAutoDownload = enable;

        boolean isAutoMode = isDirectDownload();
        if (!isAutoMode) return;

        AdDownloadController downloadController = this.downloadController;
        if (downloadController == null) return;

        try {
            downloadController.setEnableOppoAutoDownload(true);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean handleState(JSONObject extra) {
        return false;
    }

    @Override
    public void setSkipped(boolean skipGuide) {
        this.skipGuide = skipGuide;
    }

    /**
     * The counterpart of onComplianceResult. It clears the auto-download flag only on SDK 5400 or
     * later, only in direct mode, and only when no compliance result is pending. For example,
     * after onComplianceResult(true), the next flow keeps the flag on; once sendEvent succeeds and
     * clears pending, the flow after that clears the flag.
     */
    private void disableAutoDownload() {
        if (SdkVersion.VERSION_CODE < 5400) {
            return;
        }

        boolean isAutoMode = isDirectDownload();
        if (!isAutoMode) return;

        if (downloadModel == null) return;
        if (pendingAutoDownload) return;

        AdDownloadController downloadController = this.downloadController;
        if (downloadController == null) return;

        try {
            downloadController.setEnableOppoAutoDownload(false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void release() {
        // Sends the download URL with a true flag through bridge call 8. A null bridge makes this
        // a no-op.
        if (bridge == null) return;
        ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                .u(0, new ParamBuilder()
                        .put(decrypt_string.decrypt(new int[]{12983
                                , 211
                                , 216, 192, 217, 219, 216, 214, 211, 226, 197, 219}), downloadModel.getDownloadUrl())
                        .put(decrypt_string.decrypt(new int[]{37245
                                , 27
                                , 18, 15, 30, 24}), Boolean.TRUE)).f();

        bridge.call(8, valueSet, Void.class);
    }

    @Override
    public void setClickType(int downloadMode) {
        // Read by the next start and by the market-failed fallback in showDownloadAction.
        this.downloadMode = downloadMode;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Returns a new empty map on each call.
        return new HashMap<>();
    }
}
