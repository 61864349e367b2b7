/*
 * Runs an ad download click as a link in a click chain. handle checks the required fields, process
 * checks for rich config and network, and startDownload builds a map holding the ad id. The
 * subclass's prepareDownload fills that map and returns a button-click listener; then either a
 * compliance dialog is shown or the result is posted. handleResult finishes the flow: with no
 * listener it makes bridge call 16 with the raw map, and with one it makes call 17 with the
 * listener and an item-click listener added. The subclass decides download mode, auto-download
 * toggling and listener creation. dispatch uses downloadType to choose among a direct result, a
 * background material load and a deep link.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.action.ActionRunner;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogDismissListener;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ActiveDialogStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ManualDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.PassiveDialogStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.PlayTipChecker;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.download.listener.AdDownloadListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadHandler implements ClickChainHandler {

    protected Context context;
    protected InteractionReporter complianceHelper;
    protected String slotId;
    protected String adId;
    protected AdInfo ad;
    private AdSettings adInfo;
    private ClickChainHandler nextHandler;

    /**
     * Cleared after each result is handled. startDownload passes its current value to
     * refreshDownload before anything else.
     */
    private volatile boolean pending;
    protected AdDownloadListener listener;
    /**
     * Read by createComplianceHandler, by the subclass's item-click listener and by openByDeepLink
     * to enable reporting.
     */
    protected volatile boolean intercepting = false;
    protected boolean downloadIntercepted;
    protected Bridge bridge;
    /**
     * dispatch reads it: 1 means deep link only, 2 means load material in the background, and any
     * other value, including the default 0, means handle at once.
     */
    private int downloadType = 0;

    public BaseDownloadHandler() {
        // The bridge is fetched once here; a null bridge makes checkReady fail, so handle returns
        // false.
        bridge = AdSdkManager.getInstance().getBridge();
    }

    @Override
    public boolean handle(Map<String, Object> clickArgs) {
        // clickArgs is not used. The result is false only when the handler is not ready or process
        // declines.
        if (!checkReady()) {
            return false;
        }
        return process();
    }

    protected boolean checkReady() {
        if (ad == null) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (bridge == null) {
            return false;
        }
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        return complianceHelper != null;
    }

    public boolean process() {
        // Rich-config ads and an empty ad id return false, which lets the caller treat the click
        // as not handled.
        if (ad.isRichConfig()) {
            return false;
        }
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        // A network type of 0 is treated as offline. A toast is shown, and true is returned so the
        // click counts as consumed without a download. Toast failures are ignored.
        if (NetworkUtils.getNetworkType(context) == 0) {
            try {
                Context ctx = context;
                Toast.makeText(ctx, ResourceUtils2.getString(ctx, decrypt_string.decrypt(new int[]{57771, 223, 223, 244, 197, 196, 244, 197, 206, 223, 220, 196, 217, 192})), 0).show();
            } catch (Exception ignored) {
            }
            return true;
        }
        startDownload();
        return true;
    }

    private void startDownload() {
        refreshDownload(pending);
        if (context == null || TextUtils.isEmpty(adId)) {
            return;
        }
        // canProceed can veto the click after refreshDownload has already run.
        if (!canProceed()) {
            return;
        }
        // The compliance strategy is chosen from the current mode before prepareDownload runs; the
        // subclass's callback may replace it later.
        complianceHelper.bindHandler(createComplianceHandler(), ad);
        // The map starts with only the ad id; prepareDownload adds the download-specific entries.
        Map<String, Object> params = new ParamBuilder().put(decrypt_string.decrypt(new int[]{52771, 71, 76, 84, 77, 79, 76, 66, 71, 118, 81, 79}), adId);
        IDownloadButtonClickListener callback = prepareDownload(params);
        // A null callback means the subclass has already dispatched the click itself.
        if (callback == null) {
            return;
        }
        // When a dialog is shown, its dismiss callback finishes the flow, so the auto-download
        // refresh below is skipped here.
        if (showComplianceDialog(null, callback, params)) {
            return;
        }
        refreshDownload(true);
        postHandle(params, callback);
    }

    private boolean canProceed() {
        // The click proceeds unless all of these hold: a bridge, settings, a max retry other than
        // 1, fallback disabled, and bridge call 6 returning true. Example: retry 3, fallback off
        // and a true reply gives a toast and false.
        if (bridge == null) {
            return true;
        }
        AdSettings settings = this.adInfo;
        if (settings == null) {
            return true;
        }
        if (settings.getMaxRetry() == 1) {
            return true;
        }
        if (settings.isFallbackEnabled()) {
            return true;
        }
        Map<String, Object> params = new ParamBuilder().put(decrypt_string.decrypt(new int[]{21424, 212, 223, 199, 222, 220, 223, 209, 212, 229, 194, 220}), adId);
        if (bridge.call(6, com.bykv.u.u.u.u.f.u().u(0, params).f(), Boolean.class).booleanValue()) {
            // The toast is posted to the main thread, because this can run off it.
            ThreadUtils2.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BaseDownloadHandler.this.context, decrypt_string.decrypt(new int[]{61371, 110895, 105107, 99544, 112787, 106928, 90310, 149, 149, 149}), 0).show();
                }
            });
            return false;
        }
        return true;
    }

    boolean showComplianceDialog(AdMaterialInfo materialInfo, IDownloadButtonClickListener listener, final Map<String, Object> map) {
        // When checkAndShow is false, no dialog is needed and the caller goes on.
        if (!complianceHelper.checkAndShow()) {
            return false;
        }
        ClickChainHandler handler = this.nextHandler;
        // The next chain handler gets an empty map; if it handles the click, true is returned
        // without showing the dialog.
        if (handler != null && handler.handle(new HashMap<>())) {
            return true;
        }
        final IDownloadButtonClickListener callback = listener;
        complianceHelper.dispatch(materialInfo, slotId, adId, new DialogDismissListener() {

            @Override
            public void onDismiss() {
                // The mode is checked again when the dialog is dismissed, so a mode change made
                // meanwhile, as in the subclass's market-failed path, sends the click to
                // handleResult instead.
                if (BaseDownloadHandler.this.isDownloadMode()) {
                    BaseDownloadHandler.this.refreshDownload(true);
                    BaseDownloadHandler.this.postHandle(map, callback);
                    return;
                }
                BaseDownloadHandler.this.handleResult(callback, map);
            }
        });
        return true;
    }

    public void refreshDownload(boolean enabled) {
        // Below version 5400, or outside download mode, the subclass is never asked to toggle
        // auto-download.
        if (SdkVersion.VERSION_CODE >= 5400 && isDownloadMode()) {
            setOppoAutoDownload(enabled);
        }
    }

    public void setIntercepted(boolean intercepting) {
        this.intercepting = intercepting;
    }

    public void setListener(AdDownloadListener adDownloadListener) {
        this.listener = adDownloadListener;
    }

    public void setAdInfo(AdSettings settings) {
        this.adInfo = settings;
    }

    public void setDownloadType(int type) {
        this.downloadType = type;
    }

    public void setNextHandler(ClickChainHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    private void postHandle(final Map<String, Object> map, final IDownloadButtonClickListener listener) {
        // The final send runs through ActionRunner, with this ad as its context. pending is
        // cleared right after the runnable is handed over, not when it runs.
        ActionRunner.runWithCheck(new Runnable() {

            @Override
            public void run() {
                BaseDownloadHandler.this.handleResult(listener, map);
            }
        }, this.ad);
        this.pending = false;
    }

    void handleResult(IDownloadButtonClickListener listener, Map<String, Object> clickArgs) {
        // Any throwable from the bridge calls is swallowed; pending is cleared only when the send
        // completes.
        try {
            if (listener == null) {
                sendCallback(clickArgs);
                this.pending = false;
                return;
            }
            sendEvent(listener, clickArgs);
            this.pending = false;
        } catch (Throwable ignored) {
        }
    }

    private void sendEvent(IDownloadButtonClickListener listener, Map<String, Object> clickArgs) {
        // With no bridge nothing is sent, but handleResult still clears pending afterwards.
        if (bridge == null) {
            return;
        }
        String listenerKey = decrypt_string.decrypt(new int[]{1374, 55, 42, 59, 51, 29, 50, 55, 61, 53, 18, 55, 45, 42, 59, 48, 59, 44});
        // clickArgs are put after the two fixed entries, so they can overwrite either of them.
        ParamBuilder map = new ParamBuilder().put(listenerKey, null).put(decrypt_string.decrypt(new int[]{60082, 214, 221, 197, 220, 222, 221, 211, 214, 240, 199, 198, 198, 221, 220, 241, 222, 219, 209, 217, 254, 219, 193, 198, 215, 220, 215, 192}), listener);
        map.putAll(clickArgs);
        if (SdkVersion.VERSION_CODE < 4500) {
            bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, map).f(), Void.class);
            return;
        }
        // From version 4500 the listener entry is replaced after clickArgs are put. Below 4500 it stays null
        // unless clickArgs supplied it.
        map.put(listenerKey, createItemClickListener(clickArgs, map));
        // The map passed to createItemClickListener is this same map, so edits the listener makes
        // later apply to it.
        bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, map).f(), Void.class);
    }

    abstract IDownloadButtonClickListener createComplianceListener(AdMaterialInfo materialInfo, Map<String, Object> map);

    abstract OnItemClickListener createItemClickListener(Map<String, Object> map, ParamBuilder<String> paramBuilder);

    abstract boolean isDownloadMode();

    abstract IDownloadButtonClickListener prepareDownload(Map<String, Object> map);

    private void sendCallback(Map<String, Object> ctx) {
        if (bridge != null) {
            // Unlike sendEvent, the caller's map is sent exactly as given, under code 17's sibling
            // code 16.
            bridge.call(16, com.bykv.u.u.u.u.f.u().u(0, ctx).f(), Void.class);
        }
    }

    abstract void setOppoAutoDownload(boolean enabled);

    protected PlayTipChecker createComplianceHandler() {
        // Download mode is checked first, so with mode 2 and the intercept flag both set, the
        // active strategy wins.
        if (isDownloadMode()) {
            return new ActiveDialogStrategy();
        }
        if (this.intercepting) {
            return new ManualDownloadStrategy();
        }
        return new PassiveDialogStrategy();
    }

    private boolean openByDeepLink() {
        // slotId fills the opener's adId field, so its reports carry the slot id. Reporting is on
        // only while the intercept flag is set.
        DeepLinkOpener opener = new DeepLinkOpener(ad.getReportInfo(), context, slotId);
        opener.setAdInfo(ad);
        opener.setReportEnabled(intercepting);
        return opener.handle(new HashMap<String, Object>());
    }

    void dispatch(final Map<String, Object> map, final boolean withMaterial) {
        int type = this.downloadType;
        if (type != 1) {
            if (type != 2) {
                // With withMaterial true, the result goes through a compliance listener without
                // material; otherwise handleResult with a null listener makes bridge call 16.
                if (withMaterial) {
                    handleResultFor(null, map);
                } else {
                    handleResult(null, map);
                }
            } else {
                // The material load runs on a background task, so handleResultFor and handleResult
                // may run off the main thread here.
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{34242, 182, 182, 157, 166, 173, 181, 172, 174, 173, 163, 166, 157, 161, 170, 167, 161, 169})) {

                    @Override
                    public void run() {
                        AdMaterialInfo material = MaterialLoader.getInstance().loadMaterial(BaseDownloadHandler.this.ad, BaseDownloadHandler.this.adId);
                        // Valid material leads to the result path. Missing or invalid material
                        // falls back to a deep link, and a toast is shown if that also fails.
                        if (material != null && material.isValid()) {
                            if (withMaterial) {
                                BaseDownloadHandler.this.handleResultFor(material, map);
                            } else {
                                BaseDownloadHandler.this.handleResult(null, map);
                            }
                            return;
                        }
                        if (BaseDownloadHandler.this.openByDeepLink()) {
                            return;
                        }
                        AdViewHelper.showToast(AppContext.getContext());
                    }
                });
            }
        } else if (!openByDeepLink()) {
            AdViewHelper.showToast(AppContext.getContext());
        }
    }

    private void handleResultFor(AdMaterialInfo materialInfo, Map<String, Object> map) {
        // The compliance listener is not null, so handleResult takes the sendEvent path, bridge
        // code 17.
        handleResult(createComplianceListener(materialInfo, map), map);
    }

    public void setInterceptMarket(boolean intercepted) {
        this.downloadIntercepted = intercepted;
    }
}
