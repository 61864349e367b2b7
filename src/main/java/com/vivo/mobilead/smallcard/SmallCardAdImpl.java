/*
 * Loads and shows a small-card ad. materialLoad checks the ad item, collects tracking URLs and
 * submits a MaterialLoadTask with this loader as its listener. onMaterialSuccess then builds a
 * SmallCardRenderer, wires its render, exposure, close and click callbacks, and binds the data. On
 * exposure, show events are reported; the DSP and third-party show reports may be held until
 * AdExposureManager's watch callback runs. showTime is shared by exposure, click, close and
 * destroy, so they address the same AdExposureManager entry. cardCallback is bound to activation
 * on exposure and click, and unregistered on destroy.
 */
package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMinSize;
import com.vivo.ad.model.AdPriceInfo;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.adbase.AbstractAdLoader;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.event.ThirdPartyEventType;
import com.vivo.mobilead.nnative.NativeAdHelper;
import com.vivo.mobilead.report.constant.ModuleConstants;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialLoadTask;
import com.vivo.mobilead.unified.base.web.AdExposureListener;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdExposureManager;
import com.vivo.mobilead.util.AdViewBuilder;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.style.AdStyleChecker;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.activation.ActivationEvent;
import com.vivo.mobilead.util.activation.ActivationHelper;
import com.vivo.mobilead.util.activation.ActivationListener;
import com.vivo.mobilead.util.activation.ActivationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallCardAdImpl extends AbstractAdLoader {

    private AdParams cardParams;
    private VivoNativeSmallCardListener cardListener;
    /**
     * Gets the final outcome: onLoadFailed from onFailed or from a failed render, and
     * onLoadSuccess with the renderer after a successful render.
     */
    private SmallCardLoadCallback loadCallback;
    protected SmallCardRenderer smallCardView;
    /**
     * Stays 0 unless reportShow takes its retry-interval branch; it is the key passed to
     * AdExposureManager remove and markClicked.
     */
    private long showTime;

    /**
     * The Context from the constructor, used for the renderer and the click event report;
     * activation and click handling use the separate context field visible from the base loader.
     */
    private Context cardContext;

    public SmallCardAdImpl(Context context, AdParams adParams,
                           VivoNativeSmallCardListener cardListener,
                           SmallCardLoadCallback loadCallback) {
        super(context, adParams);
        this.cardContext = context;
        this.cardParams = adParams;
        this.cardListener = cardListener;
        this.loadCallback = loadCallback;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleanup runs after super.destroy, on TaskExecutor rather than on the caller's thread.
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ActivationManager.getInstance().unregister(cardCallback);
                AdExposureManager.getInstance().remove(showTime);
            }
        });
    }

    @Override
    protected void callbackBidPriceError() {

    }

    @Override
    protected boolean materialLoad(long cachedExpireTime) {
        // adItemData comes from the base loader and must be set first; returning false means no
        // task was submitted.
        if (adItemData == null) {
            return false;
        }

        // Preparation runs before the content check, so the check sees the prepared item.
        AdDataPreparer.prepare(adItemData);
        if (!hasRenderableContent(adItemData)) {
            // The error carries code 40219, the request id, icon URL and order ids; onFailed also
            // tells loadCallback.
            AdError error = new AdError(40219,
                    decrypt_string.decrypt(new int[]{3931,91130,92242,86308,88849,94843,92171,127063,86433,99573,106134,99470}), reqId, adItemData.getIconUrl(), adItemData.getOrderIds());
            onFailed(error);
            return false;
        }

        List<String> urlLists = new ArrayList<>();
        // Once native info has a link URL, only its track URL is collected, and the bid,
        // impression, click and report URLs are skipped. Example: such an item yields one entry,
        // so the task below uses cachedExpireTime as its timeout.
        boolean filterMp = false;
        if (adItemData != null && adItemData.getNativeInfo() != null) {
            if (!TextUtils.isEmpty(adItemData.getNativeInfo().getLinkUrl())) {
                urlLists.add(adItemData.getNativeInfo().getTrackUrl());
                filterMp = true;
            }
        }

        if (!filterMp) {
            BidInfo bidInfo = adItemData.getBidInfo();
            if (bidInfo != null) {
                List<String> impressUrls = bidInfo.getImpressUrls();
                if (impressUrls != null && !impressUrls.isEmpty()) {
                    for (String url : bidInfo.getImpressUrls()) {
                        if (!TextUtils.isEmpty(url)) {
                            urlLists.add(url);
                        }
                    }
                }
                List<String> clickUrlList = bidInfo.getClickUrls();
                if (clickUrlList != null && !clickUrlList.isEmpty()) {
                    for (String url : bidInfo.getClickUrls()) {
                        if (!TextUtils.isEmpty(url)) {
                            urlLists.add(url);
                        }
                    }
                }
            }

            // The report URL goes last, and only when it is non-empty.
            String mParam = ReportHelper.buildReportUrl(adItemData);
            if (!TextUtils.isEmpty(mParam)) {
                urlLists.add(mParam);
            }
        }
        // No URLs were collected. This request uses a fixed 10 s timeout and, like the other
        // branch, sets this loader as its listener.
        if (urlLists.isEmpty()) {
            List<String> exposureUrlLists = new ArrayList<>();
            String ePara = ReportHelper.buildReportUrl(adItemData);
            if (!TextUtils.isEmpty(ePara)) {
                exposureUrlLists.add(ePara);
            }
            TaskExecutor.submit(
                    MaterialLoadTask.create()
                            .setTimeout(10000L)
                            .setAdItem(adItemData)
                            .setUrls(exposureUrlLists)
                            .setListener(this));
        } else {
            // cachedExpireTime is passed as the timeout. This request registers this loader
            // as its listener.
            TaskExecutor.submit(MaterialLoadTask.create()
                    .setAdItem(adItemData)
                    .setTimeout(cachedExpireTime)
                    .setUrls(urlLists)
                    .setConfigMissing(adItemData.getConfigInfo() == null)
                    .setListener(this));
        }
        // True means a load task was submitted; its outcome is delivered to this loader, which was
        // set as the listener.
        return true;
    }

    /**
     * Checks run in order and the first match decides. Example: a style-8 item with no native link
     * URL and no bid click URLs is renderable only if its material info has a non-empty action
     * URL.
     */
    private boolean hasRenderableContent(AdItem item) {
        if (item == null) {
            return false;
        }
        if (item.getNativeInfo() != null && !TextUtils.isEmpty(item.getNativeInfo().getLinkUrl())) {
            return true;
        }
        if (item.getBidInfo() != null && item.getBidInfo().getClickUrls() != null && !item.getBidInfo().getClickUrls().isEmpty()) {
            return true;
        }
        // For these styles the detail action URL alone decides; the landing page is never checked.
        if (item.getAdStyle() == 2
                || item.getAdStyle() == 5
                || item.getAdStyle() == 6
                || item.getAdStyle() == 12
                || item.isStyleNine()) {
            AdDetail detail = item.getDetailInfo();
            return detail != null && !TextUtils.isEmpty(detail.getActionUrl());
        }
        if (item.getAdStyle() == 8) {
            AdDetail detail = item.getMaterialInfo();
            return detail != null && !TextUtils.isEmpty(detail.getActionUrl());
        }
        return !TextUtils.isEmpty(item.getLandingPage());
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected String getReportAdType() {
        return decrypt_string.decrypt(new int[]{54660, 176});
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        // Base failure handling runs first, then the failure is forwarded to loadCallback.
        if (loadCallback != null) {
            loadCallback.onLoadFailed();
        }
    }

    @Override
    public void onMaterialFailed(AdError error) {
        super.onMaterialFailed(error);
    }

    /**
     * On exposure: binds activation handling, measures the card, reports the show, notifies
     * NativeAdHelper and finally calls onAdShow, so the show reports are made before the listener
     * hears of it.
     */
    private AdExposureListener exposureListener = new AdExposureListener() {
        @Override
        public void onExposure() {
            ActivationHelper.bind(adItemData, cardCallback);

            int[] location = ClientInfoUtil.getViewLocation(smallCardView);
            int[] rect = ClientInfoUtil.getViewSize(smallCardView);

            int x = 0;
            int y = 0;
            int width = 0;
            int height = 0;

            // If either array has fewer than two entries, position and size are all reported as 0.
            if (location.length > 1 && rect.length > 1) {
                x = location[0];
                y = location[1];
                width = rect[0];
                height = rect[1];
            }

            reportShow(AdViewBuilder.buildShowModel(smallCardView), adItemData, x, y, width, height);

            NativeAdHelper.notifyAdShow();

            if (cardListener != null) {
                cardListener.onAdShow();
            }
        }
    };
    private final ActivationListener cardCallback = new ActivationListener() {
        @Override
        public void onActivation(ActivationEvent map) {
            // Activation events are handled only when the context is an Activity; otherwise they
            // are ignored.
            if (context instanceof Activity) {
                ActivationHelper.handle(map, adItemData, (Activity) context);
            }
        }
    };

    @Override
    public void onMaterialSuccess(final AdItem adItem) {
        super.onMaterialSuccess(adItem);
        // Each success creates a new renderer that replaces smallCardView. All listeners are set
        // before bindData, so callbacks raised while binding reach them.
        smallCardView = new SmallCardRenderer(cardContext);
        smallCardView.setVivoNativeSmallCardListener(cardListener);
        smallCardView.setExposureListener(exposureListener);
        smallCardView.setSmallCardRenderCallback(new SmallCardRenderCallback() {
            @Override
            public void onRenderResult(boolean success) {
                if (loadCallback != null) {
                    if (success) {
                        loadCallback.onLoadSuccess(smallCardView, adItem);
                    } else {
                        loadCallback.onLoadFailed();
                    }
                }
            }
        });

        smallCardView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close is reported at most once per cache config through its flag, but
                // exposure tracking for showTime is removed on every close.
                if (adItem != null && adItem.getCacheConfig() != null && !adItem.getCacheConfig().isCloseReported()) {
                    adItem.getCacheConfig().setCloseReported(true);
                    ReportUtil.reportAdClosed(adItem, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
                }

                AdExposureManager.getInstance().remove(showTime);
            }
        });

        smallCardView.setOnADWidgetItemClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View clickView, AdModel model) {
                if (adItem == null) {
                    return;
                }
                // If either check ignores the click, nothing is marked or reported and onAdClick
                // is not called.
                if (AdClickChecker.shouldIgnoreClick(model, adItem) || AdClickChecker.shouldIgnoreView(clickView, adItem)) {
                    return;
                }
                // The click is marked against the same showTime key that exposure registered.
                AdExposureManager.getInstance().markClicked(showTime);

                ActivationHelper.bind(adItem, cardCallback);

                AdModel reportModel = AdViewBuilder.buildClickModel(adItem, model, clickView, smallCardView);
                adItem.updateDisplayMode();
                reportModel.setSourceAppend(adParams.getSourceAppend()).setReportAdType(getReportAdType())
                        .setBackUrlInfo(adParams.getBackUrlInfo()).setReportScene(1).setRenderType(renderType);

                // dTime stays 0 when the style checker refuses the click, and it is stored as the
                // click result in the report.
                int dTime = 0;
                if (AdStyleChecker.canHandleClick(adItem, reportModel)) {
                    dTime = AdClickHandler.handleClick(context, adItem, reportModel);
                }
                int modelType = reportModel.type;
                // Model types 2 and 9 add an extra event report, made through cardContext.
                if (modelType == 2
                        || modelType == 9) {
                    AdEventReporter.reportEvent(cardContext, adItem, 5, 1);
                }
                // Price bounds come from the click model and go only to the third-party click
                // report.
                AdPriceInfo priceInfo = new AdPriceInfo(adItem.getDefaultAd());
                priceInfo.setMinValue(reportModel.minValue);
                priceInfo.setMaxValue(reportModel.maxValue);
                reportModel.setClickResult(dTime);
                ReportUtil.reportAdClick(adItem, reportModel);
                ReportUtil.reportModuleClick(adItem, reportModel);
                // 第三方后台点击上报
                ReportUtil.reportAdThirdPartyEvent(adItem,
                        ThirdPartyEventType.CLICK,
                        reportModel.downX, reportModel.downY, reportModel.upX, reportModel.upY,
                        priceInfo,
                        -999,
                        -999,
                        -999,
                        -999,
                        adParams.getSourceAppend(),
                        reportModel.extraInfo, reportModel.getTrackParams()
                );

                if (cardListener != null) {
                    cardListener.onAdClick();
                }
            }
        });
        smallCardView.bindData(adItem, cardParams);

        // onAdReady is called once bindData returns; it is not gated on the render result.
        if (cardListener != null) {
            cardListener.onAdReady();
        }
    }

    /**
     * Leaves the map unchanged if the map, the item or its bidding config is null. The type value
     * depends on whether the reward amount is 54. Size entries are added only in that case and
     * only when a close config exists. Example: reward 54 with min height 50 and min width 300
     * adds the type plus "50" and "300".
     */
    public static void putVideoParams(AdItem item, Map<String, String> embedParams) {
        if (embedParams == null || item == null || item.getBidding() == null) {
            return;
        }
        boolean isSpecialType = item.getRewardAmount() == 54;
        String typeValue = isSpecialType ?
                decrypt_string.decrypt(new int[]{48751,94}) : decrypt_string.decrypt(new int[]{17920,48});
        embedParams.put(decrypt_string.decrypt(new int[]{39222,88,87,66,95,64,83,117,87,68,82,119,82,115,78,70,89}), typeValue);

        AdMinSize size = item.getBidding().getCloseConfig();
        if (isSpecialType && size != null) {
            String h = String.valueOf(size.getMinHeight());
            embedParams.put(decrypt_string.decrypt(new int[]{60809,250,225,230,254,220,249,221,224,228,236}), h);
            String w = String.valueOf(size.getMinWidth());
            embedParams.put(decrypt_string.decrypt(new int[]{44173,233,228,254,253,225,236,244,201,248,255,236,249,228,226,227}), w);
        }
    }

    /**
     * Same logic as putVideoParams, writing under a different set of keys.
     */
    public static void putVideoTrackParams(AdItem item, Map<String, String> map) {
        if (map == null || item == null || item.getBidding() == null) {
            return;
        }
        boolean isSpecialType = item.getRewardAmount() == 54;
        String typeValue = isSpecialType ?
                decrypt_string.decrypt(new int[]{60053,164}) : decrypt_string.decrypt(new int[]{29718,38});
        map.put(decrypt_string.decrypt(new int[]{23572,125,103,90,117,96,125,98,113,87,117,102,112,85,112}), typeValue);

        AdMinSize size = item.getBidding().getCloseConfig();
        if (isSpecialType && size != null) {
            String h = String.valueOf(size.getMinHeight());
            map.put(decrypt_string.decrypt(new int[]{39081,218,193,198,222,252,217,253,192,196,204}), h);
            String w = String.valueOf(size.getMinWidth());
            map.put(decrypt_string.decrypt(new int[]{58928,84,89,67,64,92,81,73,116,69,66,81,68,89,95,94}), w);
        }
    }

    /**
     * Always reports the show first and the module exposure last. Between them, the DSP and
     * third-party show reports are sent at once, or handed to AdExposureManager when the bidding
     * config has a nonzero retry interval.
     */
    private void reportShow(final AdModel adModel, final AdItem adItem, final int x, final int y, final int width, final int height) {
        AdConfig config = adItem.getBidding();
        ReportUtil.reportAdShow(adModel, adItem, x, y, width, height,
                getReportAdType(), adParams.getSourceAppend(), 1);
        // 监听曝光时间
        if (config != null && config.getRetryInterval() != 0) {
            // showTime is set only here; it tags the view and is written as request and refresh
            // time on both adItemData and adItem.
            showTime = System.currentTimeMillis();
            // 标记曝光时间
            smallCardView.setTag(AdExposureManager.TAG_SHOW_TIME, showTime);
            adItemData.setLastRequestTime(showTime);
            adItemData.setRefreshTime(showTime);
            adItem.setRefreshTime(showTime);
            AdExposureManager mgr = AdExposureManager.getInstance();
            // The runnable carries the same DSP and third-party show reports as the else branch;
            // when it runs is decided by AdExposureManager.
            mgr.watch(smallCardView, adItemData.getBidding(), new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtil.reportAdDsp(adModel, adItem, x, y, width, height,
                            getReportAdType(), adParams.getSourceAppend(), 1);
                    ReportUtil.reportAdThirdPartyEvent(adItem, ThirdPartyEventType.SHOW,
                            -999,
                            -999,
                            -999,
                            -999,
                            x, y, width, height, adParams.getSourceAppend(), null,
                            adModel == null ? null : adModel.getTrackParams());
                }
            }, adItem);
        } else {
            ReportUtil.reportAdDsp(adModel, adItem, x, y, width, height,
                    getReportAdType(), adParams.getSourceAppend(), 1);
            // The view's position and size fill the later coordinate slots of the show event.
            ReportUtil.reportAdThirdPartyEvent(adItem, ThirdPartyEventType.SHOW,
                    -999,
                    -999,
                    -999,
                    -999,
                    x, y, width, height, adParams.getSourceAppend(),null,
                    adModel == null ? null : adModel.getTrackParams());
        }
        ReportUtil.reportModuleExposure(adItem, adModel, ModuleConstants.DEFAULT_MODULE);
    }

    /**
     * Unlike the two methods above, this has no null checks, so the item and the map must both be
     * non-null.
     */
    public static void putAdTypeParam(AdItem item, Map<String, String> reportParams) {
        boolean isSpecialType = item.getRewardAmount() == 54;
        String typeValue = isSpecialType ?
                decrypt_string.decrypt(new int[]{3249,128}) : decrypt_string.decrypt(new int[]{61480,24});
        reportParams.put(decrypt_string.decrypt(new int[]{49567,241,254,235,246,233,250,220,254,237,251,222,251,220,243,246,252,244}), typeValue);
    }
}
