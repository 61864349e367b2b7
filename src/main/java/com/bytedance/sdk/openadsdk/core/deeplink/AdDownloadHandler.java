/*
 * Turns an ad click into a download request through the AdDownloadController and DownloadModel
 * given at construction. prepareDownload fills the base class's click map with the model id, a
 * fixed mode value, an event config copied from the ad's JSON and the controller. When the
 * controller is not in download mode 2, the map goes straight to the base dispatch. Otherwise a
 * button-click listener is registered in the map and returned, so the base class goes on to the
 * compliance dialog and the bridge call. The controller also gets a market interceptor built from
 * a cached JsonModel, and item clicks either go back to the bridge or open a page jump.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.action.util.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.oe.bridge.link.AdDownloadBuilders;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.lb.jump.target.PageJumpInterceptor;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.bridge.model.json.JsonModel;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadHandler extends BaseDownloadHandler {

    /**
     * A null controller makes checkReady fail, and it turns the auto-download and
     * market-interceptor setup into no-ops.
     */
    private AdDownloadController adDownloadController;
    private DownloadModel downloadModel;

    /**
     * Nulls are accepted here; checkReady rejects a missing controller or model later, before any
     * click is processed.
     */
    public AdDownloadHandler(
            AdInfo ad,
            Context context,
            String slotId,
            InteractionReporter complianceHelper,
            String adId,
            AdDownloadController adDownloadController,
            DownloadModel downloadModel
    ) {
        this.adDownloadController = adDownloadController;
        this.downloadModel = downloadModel;
        this.ad = ad;
        this.context = context;
        this.slotId = slotId;
        this.complianceHelper = complianceHelper;
        this.adId = adId;
    }

    @Override
    IDownloadButtonClickListener prepareDownload(Map<String, Object> map) {
        // The event config is built for this slot, then copied together with the ad's JSON, so the
        // map carries the ad-specific copy rather than the bare builder result.
        DownloadEventConfig downloadEventConfig = AdDownloadBuilders.copyEventConfig(AdDownloadBuilders.createEventConfig(slotId).build(), this.ad.toJson());
        Long id = downloadModel.getId();
        map.put(decrypt_string.decrypt(new int[]{23573, 124, 113}), id);
        // This is the same number isDownloadMode compares the controller's mode against.
        Integer mode = 2;
        map.put(decrypt_string.decrypt(new int[]{20378, 251, 249, 238, 243, 245, 244, 197, 238, 227, 234, 255, 197, 248, 239, 238, 238, 245, 244}), mode);
        map.put(decrypt_string.decrypt(new int[]{5581, 169, 162, 186, 163, 161, 162, 172, 169, 136, 187, 168, 163, 185, 142, 162, 163, 171, 164, 170}), downloadEventConfig);
        AdDownloadController controller = this.adDownloadController;
        map.put(decrypt_string.decrypt(new int[]{5239, 19, 24, 0, 25, 27, 24, 22, 19, 52, 24, 25, 3, 5, 24, 27, 27, 18, 5}), controller);
        // Outside download mode the click is finished here; returning null makes startDownload
        // stop at its null-callback check.
        if (!isDownloadMode()) {
            dispatch(map, true);
            return null;
        }
        IDownloadButtonClickListener callback = new IDownloadButtonClickListener() {

            @Override
            public void handleComplianceDialog(boolean show) {
            }

            @Override
            public void handleMarketFailedComplianceDialog() {
                // The map is a captured parameter and is never reassigned here; the controller
                // check also guards the calls below.
                if (map == null || AdDownloadHandler.this.adDownloadController == null) {
                    return;
                }
                // Setting mode 0 first makes isDownloadMode false, so createComplianceHandler on
                // the next line picks ManualDownloadStrategy or PassiveDialogStrategy instead of
                // ActiveDialogStrategy.
                AdDownloadHandler.this.adDownloadController.setDownloadMode(0);
                AdDownloadHandler.this.complianceHelper.setHandler(AdDownloadHandler.this.createComplianceHandler());
                // One entry is taken out of the map before it is reused for the dialog or for
                // dispatch.
                map.remove(decrypt_string.decrypt(new int[]{23330, 70, 77, 85, 76, 78, 77, 67, 70, 96, 87, 86, 86, 77, 76, 97, 78, 75, 65, 73, 110, 75, 81, 86, 71, 76, 71, 80}));
                // If a dialog is shown, its dismiss callback takes over. Because the mode is now
                // 0, that callback goes to handleResult with a null listener, which ends in the
                // bridge call 16.
                if (AdDownloadHandler.this.showComplianceDialog(null, null, map)) {
                    return;
                }
                // The map is dispatched directly when neither the next handler nor a dialog took
                // the click.
                AdDownloadHandler.this.dispatch(map, true);
            }
        };
        // The listener is also stored in the map, so the bridge receives it along with the other
        // arguments.
        AdDownloadBuilders.registerButtonClickListener(map, callback);
        return callback;
    }

    @Override
    protected boolean checkReady() {
        // Both download objects are required before the shared field checks in the base class run.
        if (this.adDownloadController == null) {
            return false;
        }
        return this.downloadModel == null ? false : super.checkReady();
    }

    @Override
    void setOppoAutoDownload(boolean enabled) {
        // Only reached through refreshDownload, which already requires version 5400 or higher and
        // download mode.
        if (this.adDownloadController == null) {
            return;
        }
        // The interceptor is set up again on each call, before the flag is set. Any throwable is
        // swallowed, so an exception in setup leaves the flag unchanged.
        try {
            setupMarketInterceptor();
            this.adDownloadController.setEnableOppoAutoDownload(enabled);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Nothing changes when the ad is null, the cache key is empty or SdkVersion.VERSION_CODE is
     * below 6400. In those cases any interceptor set earlier stays in place. Otherwise an
     * interceptor is installed or explicitly cleared.
     */
    private void setupMarketInterceptor() {
        if (this.ad == null) {
            return;
        }
        String key = this.ad.getCacheKey();
        if (!TextUtils.isEmpty(key) && SdkVersion.VERSION_CODE >= 6400) {
            String htmlChars = this.ad.getHtml();
            String logExtra = this.ad.getLogExtra();
            // The cached model is looked up under the ad's cache key and becomes the target of the
            // interceptor's dispatch call.
            final JsonModel markStatuses = CacheUtils.get(key, JsonModel.class);
            // Any of these three cases clears the interceptor: no cached model, an empty splash
            // config, or a visible download type other than 1.
            if (markStatuses == null || TextUtils.isEmpty(this.ad.getSplashConfig()) || this.ad.getVisible().getDownloadType() != 1) {
                LogUtils.info(decrypt_string.decrypt(new int[]{49189, 93, 66, 70, 122, 65, 74, 70}), decrypt_string.decrypt(new int[]{65106, 33, 61, 63, 55, 38, 58, 59, 60, 53, 114, 59, 60, 36, 51, 62, 59, 54}));
                this.adDownloadController.setDownloadMarketInterceptor(null);
                return;
            }
            // Rewrites the market jump parameters before the download library opens the store
            this.adDownloadController.setDownloadMarketInterceptor(new DownloadMarketInterceptor() {

                @Override
                public Map<String, Object> interceptObmMarket(Map<String, Object> params) {
                    // A null params map is only reported, and then null is returned unchanged.
                    if (params != null) {
                        LogUtils.debug(decrypt_string.decrypt(new int[]{63722, 146, 141, 137, 181, 142, 133, 137}), decrypt_string.decrypt(new int[]{62255, 64, 67, 75, 15, 70, 65, 91, 74, 93, 98, 78, 93}));
                        boolean downloadIntercepted = AdDownloadHandler.this.downloadIntercepted;
                        String decrypt = decrypt_string.decrypt(new int[]{29896, 161, 187, 151, 170, 189, 188, 188, 167, 166});
                        // With downloadIntercepted false, which is set through setInterceptMarket,
                        // the entry is forced to false. With it true, whatever value the library
                        // supplied is kept.
                        if (!downloadIntercepted) {
                            params.put(decrypt, false);
                        }
                        // The value is read before dispatch(100, ...) can change the map, so
                        // handleMarketResult gets the value as it was before dispatch.
                        Object obj = params.get(decrypt);
                        markStatuses.dispatch(100, params);
                        BaseClickHandler.handleMarketResult(params, obj, htmlChars, logExtra);
                    } else {
                        EventReporter2.getInstance().reportValues(false, false, decrypt_string.decrypt(new int[]{16545, 212, 194, 201, 192, 200, 207, 129, 209, 192, 211, 192, 204, 129, 200, 210, 129, 207, 212, 205, 205}), htmlChars, logExtra);
                    }
                    // The same map instance is returned, changed in place.
                    return params;
                }
            });
        }
    }

    @Override
    boolean isDownloadMode() {
        // A null controller counts as not in download mode, so refreshDownload and
        // createComplianceHandler treat it like mode 0.
        return this.adDownloadController != null && this.adDownloadController.getDownloadMode() == 2;
    }

    @Override
    OnItemClickListener createItemClickListener(final Map<String, Object> map, final ParamBuilder<String> paramBuilder) {
        return new OnItemClickListener() {

            @Override
            public void onItemClick(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
                // When the intercept flag is set or the ad has native material, the click goes
                // back to the bridge instead of a page jump. If the map holds no event config, the
                // click is dropped.
                if (AdDownloadHandler.this.intercepting || AdDownloadHandler.this.ad.hasNativeMaterial()) {
                    Object obj = map.get(decrypt_string.decrypt(new int[]{60474, 94, 85, 77, 84, 86, 85, 91, 94, 127, 76, 95, 84, 78, 121, 85, 84, 92, 83, 93}));
                    if (obj instanceof DownloadEventConfig) {
                        ((DownloadEventConfig) obj).setDownloadScene(1);
                        // paramBuilder is the map sendEvent built, so this removal changes the map
                        // that is then sent again.
                        paramBuilder.remove(decrypt_string.decrypt(new int[]{54094, 39, 58, 43, 35, 13, 34, 39, 45, 37, 2, 39, 61, 58, 43, 32, 43, 60}));
                        // This uses the same bridge code 17 as sendEvent, and sends the map with
                        // the entry above removed.
                        AdDownloadHandler.this.bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, paramBuilder).f(), Void.class);
                        return;
                    }
                    return;
                }
                // The fallback page jump uses the ad, the context, the slot id and a tag code
                // derived from the slot id, and asks for extras.
                PageJumpInterceptor pageJumpInterceptor = new PageJumpInterceptor(AdDownloadHandler.this.ad, AdDownloadHandler.this.context, AdDownloadHandler.this.slotId, AdUtils2.getTagCode(AdDownloadHandler.this.slotId));
                pageJumpInterceptor.setNeedExtras(true);
                pageJumpInterceptor.handle(new HashMap());
            }
        };
    }

    @Override
    IDownloadButtonClickListener createComplianceListener(final AdMaterialInfo materialInfo, final Map<String, Object> map) {
        // Used by handleResultFor. If show is true and a dialog appears, the dialog's dismiss path
        // continues. Otherwise handleResult with a null listener makes the bridge call 16 with the
        // map.
        return new IDownloadButtonClickListener() {

            @Override
            public void handleComplianceDialog(boolean show) {
                if (show && AdDownloadHandler.this.showComplianceDialog(materialInfo, null, map)) {
                    return;
                }
                AdDownloadHandler.this.handleResult(null, map);
            }

            @Override
            public void handleMarketFailedComplianceDialog() {
            }
        };
    }
}
