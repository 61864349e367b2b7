/*
 * Base class for ad loaders. It keeps the state of one loader across its requests: request id,
 * token, material and render types, timing stamps, bidding state and the current AdItem. Every
 * report call reads this state, so the steps must run in order: loadAd, then the fetch result,
 * then doGalbeTecLoad, with waitDynamicInfo last. doGalbeTecLoad starts the style template
 * download (styleFuture) and queues background caching of the item's extra resources. Later,
 * waitDynamicInfo turns the cached template into a rendered container. Subclasses supply the ad
 * type, the report type and the bid-price error callback, and may override the timeout, scale and
 * download hooks.
 */
package com.vivo.mobilead.adbase;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTag;
import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.RewardInfo;
import com.vivo.ad.model.AdError;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.Helper.ImageLoader;
import com.vivo.advv.vaf.virtualview.core.ELIllegalArgumentException;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.bridge.HostInterface;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.constant.AdConstants;
import com.vivo.mobilead.model.event.ThirdPartyEventType;
import com.vivo.mobilead.network.CachedAdLoader;
import com.vivo.mobilead.network.DownloadCallback;
import com.vivo.mobilead.network.ResourceRequest;
import com.vivo.mobilead.network.HttpRequestTask;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.network.ZkDownloadTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialLoadTask;
import com.vivo.mobilead.unified.base.web.AdLoadListener;
import com.vivo.mobilead.unified.base.web.MaterialLoadListener;
import com.vivo.mobilead.unified.base.dynamic.view.AdCustomView;
import com.vivo.mobilead.unified.base.view.AdContainerView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.AdBackgroundView;
import com.vivo.mobilead.unified.base.view.AdRatingView;
import com.vivo.mobilead.unified.base.view.AdFrameImageView;
import com.vivo.mobilead.unified.base.view.AdCardView;
import com.vivo.mobilead.unified.base.component.element.ActionComponent;
import com.vivo.mobilead.unified.base.component.element.ButtonComponent;
import com.vivo.mobilead.unified.base.component.element.MuteComponent;
import com.vivo.mobilead.unified.base.component.element.VideoComponent;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.StringEncoder;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.HashHelper;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.AdViewBuilder;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.TestConfigUtil;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.AdResponse;
import com.vivo.mobilead.util.BlurUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Shared load flow: loadAd sends the fetch request, onSuccess hands the first item to
 * doGalbeTecLoad, and materialLoad then submits the material request. The result comes back through
 * onMaterialSuccess or onMaterialFailed.
 */
public abstract class AbstractAdLoader implements AdLoadListener, MaterialLoadListener, IBidding {
    private static final String TAG = "a";
    /**
     * True only until the first reportRequest. The first request is reported with requestType 1
     * and keeps the constructor's reqId. Every later request is reported with requestType 2 and
     * gets a fresh reqId.
     */
    private volatile boolean isUnion = true;
    /**
     * -1 means not resolved yet. getOrientation stores the first value it computes and returns
     * that same value afterwards.
     */
    private int orientation = -1;
    /**
     * Guards thirdReport, so the third-party LOADED event is sent at most once per loader
     * instance.
     */
    protected volatile boolean isThirdReport = false;
    /**
     * reportFailed only reports while this is true. onMaterialFailed clears it before calling
     * onFailed, so a material failure is not also reported as a request failure. It stays cleared
     * until materialLoad takes its no-materials branch, which sets it back to true.
     */
    private volatile boolean isNeedReport = true;
    protected boolean isBidding = false;
    /**
     * Sent in the fetch request and in the request, failure and link reports. It stays 1 unless a
     * subclass changes it.
     */
    protected int uiVersion = 1;

    protected AdParams adParams;
    /**
     * Set by doGalbeTecLoad and null before that. notifyAdSuccess, getDynamicInfo and
     * waitDynamicInfo dereference it without a check, so they must run after an item has been
     * bound.
     */
    protected AdItem adItemData;
    /**
     * Generated in the constructor and replaced by reportRequest on every request after the first.
     * setReqId can overwrite it. Fetch requests, reports and the success AdResponse all carry the
     * value current at that moment.
     */
    protected String reqId;
    protected Context context;
    /**
     * Generated once in the constructor and kept across requests, because refreshUuid replaces
     * only reqId. It is passed to the reward download reports.
     */
    protected String token;
    protected String puuid;
    /**
     * Stamped in loadAd after reportRequest and before the fetch request is built.
     */
    protected long requestStartTime;
    /**
     * 1 for the first request of this loader, 2 for every later one (set in reportRequest).
     */
    protected int requestType;
    protected int materialType;
    /**
     * Stamped in doGalbeTecLoad just before materialLoad. The material request reports receive it
     * as the start of the material phase.
     */
    protected long materialLoadStart;
    protected long adReadyTime;
    protected long enableTime;
    protected int renderType;
    /**
     * Set only by sendWinNotification when BiddingHelper.onWin returns status 2.
     */
    protected int biddingPrice;
    /**
     * -1 when loadAd is called through the shorter overloads.
     */
    protected int renderStyle;
    /**
     * The style template download started by doGalbeTecLoad. It keeps the previous value when the
     * item has no config info.
     */
    protected Future<?> styleFuture;

    /**
     * Holds the bound ad and its prices. getPrice, getPriceLevel, checkBidPrice and the win/loss
     * notifications all delegate to it.
     */
    protected BiddingHelper bidding;
    /**
     * Receives an AdResponse from notifyAdSuccess and notifyAdFailed. When null, both methods do
     * nothing.
     */
    protected AdCallback iExtendCallback;

    /**
     * Filled from TestConfigUtil in the constructor. The five-argument loadAd takes its own
     * testMap parameter, which shadows this field. That parameter, not the field, goes into the
     * fetch request, and it is null when the shorter overloads are used.
     */
    protected HashMap<Integer, String> testMap;

    /**
     * reqId and token are created here, so reports sent before the first loadAd already have ids.
     * The first loadAd keeps this reqId, because isUnion is still true.
     */
    public AbstractAdLoader(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        reqId = HashHelper.generateReqId();
        token = HashHelper.generateToken();
        testMap = TestConfigUtil.getTestMap();
        bidding = new BiddingHelper();
    }

    /**
     * 处理激活按钮的下载
     */
    private void downloadActiveButton(AdExtra ad){
        // Does nothing for a null ad or when auto-download is off. An already cached URL is not
        // fetched again.
        if (ad != null){
            boolean autoDown = ad.isAutoDownload();
            if(autoDown){
                String url = ad.getUrl();
                boolean isCache = DiskCache.getInstance().hasPrimary(url);
                //未缓存则进行缓存操作
                if (!isCache) {
                    // The request runs synchronously on the calling thread, which is the
                    // background task in downloadActiveView. A RequestException is dropped so that
                    // the caller's remaining downloads still run.
                    ResourceRequest downRequest = new ResourceRequest(ad.getUrl(), null);
                    HttpRequestTask requestTask = new HttpRequestTask(downRequest);
                    try {
                        requestTask.doRequest();
                    }catch (RequestException e) {
                    }
                }
            }
        }

    }


    /**
     * Returns the installed version code of the package named by the decrypt_string value. loadAd
     * sends it in the fetch request as the browser version.
     */
    private int getBrowserVersion() {
        String s = decrypt_string.decrypt(new int[]{59307,200,196,198,133,221,194,221,196,133,201,217,196,220,216,206,217});
        return com.vivo.unionsdk.utils.Helpers.getAppVersionCode(context, s);
    }

    /**
     * The condition carries the current item and, when present, the type list from its config
     * info. A null item yields a condition with only the null item set.
     */
    private com.vivo.mobilead.unified.base.dynamic.DynamicCondition getDynamicCondition() {
        com.vivo.mobilead.unified.base.dynamic.DynamicCondition dynamicCondition = new com.vivo.mobilead.unified.base.dynamic.DynamicCondition();
        AdItem adItem = this.adItemData;
        dynamicCondition.setAdItem(adItem);
        if (adItem != null) {
            AdDetailInfo configInfo = adItem.getConfigInfo();
            if (configInfo != null) {
                dynamicCondition.setTypeList(configInfo.getTypeList());
            }
        }
        return dynamicCondition;
    }

    /**
     * Renders the cached template binPath into a container for key and binds the item's label JSON
     * to it. It returns an AdContext only when all of these hold: the container exists and is not
     * an empty ViewGroup, the config has raw JSON and a non-empty label, and no image was flagged
     * missing. Every rejection is reported through reportStyleLoad with result 0 before null is
     * returned. Sub-code 1 means a missing piece, 3 a missing image, 2 a template exception and 4
     * any other throwable.
     */
    private com.vivo.mobilead.model.AdContext getDynamicInfo(boolean bColane, String binPath, String key) {
        // Default failure text. The catch blocks replace it with the exception message, cut to 108
        // characters.
        String reportErrorMsg = decrypt_string.decrypt(new int[]{9498});

        try {
            final VafContext vafContext = new VafContext(context);
            vafContext.setDynamicCondition(getDynamicCondition());
            // Set by the image adapter when a checked URL is not in the disk cache or when a
            // locked image cannot be served. It is read once after setVData, so only flags raised
            // by then make the result null.
            final AtomicBoolean hasInvalidInMaterial = new AtomicBoolean(false);

            vafContext.setImageLoaderAdapter(new ImageLoader.DefaultImageLoaderAdapter() {
                @Override
                public boolean checkExist(String url, ViewBase view) {
                    // An empty URL counts as absent. URLs starting with the tested prefix count as
                    // present without a cache lookup.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    if (url.startsWith(decrypt_string.decrypt(new int[]{8477,93,124,110,110,120,105,110,50}))) {
                        return true;
                    }

                    // Any other URL must already be in the disk cache. A miss flags the material
                    // invalid, which later makes getDynamicInfo return null.
                    if (DiskCache.getInstance().getFile(url) == null) {
                        hasInvalidInMaterial.set(true);
                        return false;
                    }

                    return true;
                }

                @Override
                public void getBitmap(final boolean isLocked, final String mUrl, final ViewBase viewBase, final int width, final int height, final ImageLoader.Listener listener) {
                    if (TextUtils.isEmpty(mUrl)) {
                        return;
                    }


                    // For URLs with this prefix, everything after the first eight characters is
                    // treated as a path and loaded through ImageUtils.loadDrawable. This path
                    // never touches the disk cache or the network.
                    if (mUrl.startsWith(decrypt_string.decrypt(new int[]{12195,227,194,208,208,198,215,208,140}))) {
                        String filePath = mUrl.substring(8);
                        try {
                            final Drawable drawable = ImageUtils.loadDrawable(AbstractAdLoader.this.context, filePath);
                            if (drawable != null) {
                                if (listener != null) {
                                    // Results are posted through TaskExecutor.post, so the
                                    // listener is called later rather than inside getBitmap. The
                                    // same holds for every other result posted on the cache paths
                                    // below.
                                    TaskExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadSuccess(drawable);
                                        }
                                    });
                                }
                            } else if (listener != null) {
                                TaskExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageLoadFailed();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            VADLog.w(AbstractAdLoader.TAG,decrypt_string.decrypt(new int[]{20364}) + e.getMessage());
                            if (listener != null) {
                                TaskExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageLoadFailed();
                                    }
                                });
                            }
                        }
                        return;
                    }

                    boolean isSucc = false;
                    boolean useCache = false;
                    try {
                        // URLs ending in the tested suffix take the raw-bytes path. The listener
                        // then receives the bytes and the cached file instead of a decoded bitmap.
                        if (!TextUtils.isEmpty(mUrl) && mUrl.endsWith(decrypt_string.decrypt(new int[]{16973, 99, 42, 36, 43}))) {
                            useCache = true;
                        }

                        if (useCache) {
                            final byte[] data = DiskCache.getInstance().readBytes(mUrl);
                            final File gifFile = DiskCache.getInstance().getFile(mUrl);

                            // Either the bytes or the file is enough to report success. Both may
                            // be passed as null-or-present.
                            if (data != null || gifFile != null) {
                                if (listener != null) {
                                    TaskExecutor.post(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            listener.onImageLoadSuccess(data, gifFile);
                                        }
                                    });
                                }
                                isSucc = true;
                            }
                        } else {
                            // A sample size of 1 decodes at full size. It is only computed when
                            // both target sizes are positive; for example, 0 by 300 keeps a
                            // full-size decode.
                            int inSampleMode = 1;
                            if (width > 0 && height > 0) {
                                inSampleMode = DiskCache.getInstance().getSampleSize(mUrl, width, height);
                            }

                            final Bitmap bitmap = DiskCache.getInstance().getBitmap(mUrl, inSampleMode);
                            if (bitmap != null) {
                                // Records the size of the decoded bitmap, after sampling, on the
                                // view before the listener is told.
                                viewBase.setAutoDimX(bitmap.getWidth());
                                viewBase.setAutoDimY(bitmap.getHeight());
                                if (listener != null) {
                                    TaskExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadSuccess(bitmap);
                                        }
                                    });
                                }
                                isSucc = true;
                            }
                        }

                        // On a cache miss, a locked image does not fall back to the network. It
                        // flags the material invalid and reports failure. An unlocked image is
                        // fetched through loadRemote instead.
                        if (!isSucc) {
                            if (isLocked) {
                                hasInvalidInMaterial.set(true);
                                if (listener != null) {
                                    TaskExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadFailed();
                                        }
                                    });
                                }
                            } else {
                                loadRemote(mUrl, listener);
                            }
                        }

                    } catch (Exception e) {
                        // An exception on the cache paths is handled like a miss. Locked images
                        // fail and flag the material, unlocked ones go to loadRemote.
                        if (isLocked) {
                            hasInvalidInMaterial.set(true);
                            if (listener != null) {
                                TaskExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageLoadFailed();
                                    }
                                });
                            }
                        } else {
                            loadRemote(mUrl, listener);
                        }

                        VADLog.w(AbstractAdLoader.TAG,decrypt_string.decrypt(new int[]{20364}) + e.getMessage());
                    }
                }

                @Override
                public void getBlurBitmap(Bitmap bitmap, ViewBase viewBase, float scale, int radius, final ImageLoader.Listener listener) {
                    // A scale of 0 is skipped to avoid dividing by zero, and the listener then
                    // gets no callback at all. Example: scale 0.25 gives ratio 4, which is handed
                    // to BlurUtils.blur with the radius.
                    if (scale != 0.0F) {
                        float ratio = 1.0F / scale;
                        BlurUtils.blur(bitmap, ratio, radius, new BlurUtils.BlurCallback() {
                            @Override
                            public void onSuccess(Bitmap blurred) {
                                if (listener != null) {
                                    listener.onImageLoadSuccess(blurred);
                                }

                            }

                            @Override
                            public void onFailed() {
                                if (listener != null) {
                                    listener.onImageLoadFailed();
                                }

                            }
                        });
                    }
                }

                // Unlike the cache paths, these callbacks reach the listener directly without
                // posting to the main thread.
                void loadRemote(final String url, final ImageLoader.Listener listener) {
                    ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String path, Bitmap bitmap) {
                            super.onBitmapLoaded(path, bitmap);
                            if (listener != null) {
                                listener.onImageLoadSuccess(bitmap);
                            }

                        }

                        @Override
                        public void onFailed(VivoAdError errorInfo) {
                            super.onFailed(errorInfo);
                            if (listener != null) {
                                listener.onImageLoadFailed();
                            }

                        }

                        @Override
                        public void onGifLoaded(String path, byte[] data, File gifFile) {
                            super.onGifLoaded(path, data, gifFile);
                            if (listener != null) {
                                listener.onImageLoadSuccess(data, gifFile);
                            }

                        }
                    });
                }
            });
            ViewManager viewManager = vafContext.getViewManager();
            // The view manager gets the real screen width plus a design width from getUedScreen
            // (1080, or 2160 on large screens), which it can use to scale template sizes.
            viewManager.init(context, getScreenWidth());
            viewManager.setUedScreen(getUedScreen());
            // The custom view builders are registered under fixed type ids before the template is
            // loaded and the container is built. The card builder (8005) is only added when
            // bColane is true.
            viewManager.getViewFactory().registerBuilder(8001, new AdCustomView.CustomViewBuilder());
            viewManager.getViewFactory().registerBuilder(8002, new AdFrameImageView.FrameImageViewBuilder());
            viewManager.getViewFactory().registerBuilder(8003, new AdRatingView.RatingViewBuilder());
            viewManager.getViewFactory().registerBuilder(8004, new AdBackgroundView.BackgroundViewBuilder());
            if (bColane) {
                viewManager.getViewFactory().registerBuilder(8005, new AdCardView.CardViewBuilder());
            }
            viewManager.getViewFactory().registerBuilder(8006, new AdContainerView.ContainerViewBuilder());
            viewManager.getViewFactory().registerBuilder(8007, new AdTextView.TextViewBuilder());
            // The reward page's own components, under this project's own type ids (the templates can't be read here).
            viewManager.getViewFactory().registerBuilder(8008, new VideoComponent.Builder());
            viewManager.getViewFactory().registerBuilder(8009, new MuteComponent.Builder());
            viewManager.getViewFactory().registerBuilder(8010, new ActionComponent.Builder());
            viewManager.getViewFactory().registerBuilder(8011, new ButtonComponent.Builder());

            // Loads the cached template from binPath. An ELIllegalArgumentException thrown from
            // here or from any later step lands in the first catch and is reported with sub-code
            // 2.
            viewManager.loadBinFileSync(binPath);
            View container = null;
            // Comes from styleScaleRatio (1.0 unless overridden). It is passed to getContainer and
            // stored on the returned AdContext.
            final float ratio = styleScaleRatio();
            // With bColane set, the container is built on the main thread (TaskExecutor.runOnUiThread) while this
            // thread blocks on the latch. countDown sits in finally so the wait ends even when
            // getContainer throws. In that case the reference stays null and the result is
            // reported below as a missing container.
            if (bColane) {

                // build the container on the dispatcher thread and wait for it
                final AtomicReference<Object> atomicReference = new AtomicReference<>();
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                TaskExecutor.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        try {
                            View view = vafContext.getContainerService().getContainer(key, true, ratio);
                            atomicReference.set(view);
                        } finally {
                            countDownLatch.countDown();
                        }

                    }
                });

                try {
                    // The wait has no timeout. If it is interrupted, the exception is dropped, and
                    // a reference that is still null is reported below as a missing container.
                    countDownLatch.await();
                } catch (Exception e) {

                }
                container = (View) atomicReference.get();
            } else {
                try {
                    container = vafContext.getContainerService().getContainer(key, true, ratio);
                } catch (Throwable e) {
                    // a missing container is reported below
                }
            }

            // Container checks run in order and stop at the first failure. Each one reports result
            // 0 with sub-code 1, apart from the missing-image case further down.
            if (container == null) {
                ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, reportErrorMsg);
                return null;
            } else {
                // A container ViewGroup with no children counts as a failed render, even though
                // building it succeeded.
                if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() == 0) {
                    ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{58439,49,46,34,48,19,62,55,34,103,34,53,53,40,53}));
                    return null;
                } else {
                    // adItemData is dereferenced here without a check, so this method needs a
                    // bound item.
                    AdDetailInfo configInfo = adItemData.getConfigInfo();
                    if (configInfo == null || configInfo.getRawJson() == null) {
                        ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{37836,191,184,181,160,169,136,173,184,173,236,162,185,160,160}));
                        return null;
                    } else {
                        String label = configInfo.getLabel();
                        if (TextUtils.isEmpty(label)) {
                            ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{10101,17,12,27,20,24,28,22,54,26,27,19,28,18,35,20,25,0,16,85,16,24,5,1,12}));
                            return null;
                        }

                        // A label that is not valid JSON throws here and is reported by the
                        // Throwable catch with sub-code 4.
                        JSONObject old = new JSONObject(label);

                        ((IContainer) container).getVirtualView().setVData(old);
                        // Only when no image was flagged are the virtual view's computed size and
                        // margins copied into FrameLayout params. A FrameLayout parent then lays
                        // the container out as the template specifies.
                        if (!hasInvalidInMaterial.get()) {
                            Layout.Params layoutParams = ((IContainer) container).getVirtualView().getComLayoutParams();
                            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(layoutParams.mLayoutWidth, layoutParams.mLayoutHeight);
                            containerParams.leftMargin = layoutParams.mLayoutMarginLeft;
                            containerParams.topMargin = layoutParams.mLayoutMarginTop;
                            containerParams.rightMargin = layoutParams.mLayoutMarginRight;
                            containerParams.bottomMargin = layoutParams.mLayoutMarginBottom;
                            container.setLayoutParams(containerParams);

                            com.vivo.mobilead.model.AdContext finalResult = new com.vivo.mobilead.model.AdContext(vafContext, container);
                            finalResult.setScale(ratio);
                            return finalResult;
                        }
                        // The template bound, but at least one image was missing from the cache.
                        // This is reported with sub-code 3.
                        ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 3, decrypt_string.decrypt(new int[]{35449,30,28,13,48,20,24,30,28,89,23,12,21,21}));
                        return null;
                    }
                }
            }
        } catch (ELIllegalArgumentException e) {
            String errorMsg = e.getMessage();
            if (!TextUtils.isEmpty(errorMsg)) {
                // Long messages are cut to their first 108 characters. For example, a
                // 150-character message is reported as characters 0 to 107.
                reportErrorMsg = errorMsg.length() > 108 ? errorMsg.substring(0, 108) : errorMsg;
            }

            ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 2, reportErrorMsg);
            VOpenLog.w(TAG,decrypt_string.decrypt(new int[]{48383,152,154,139,187,134,145,158,146,150,156,182,145,153,144,206,210,210,193}) + e.getMessage());
            return null;
        } catch (Throwable e) {
            String errorMsg = e.getMessage();
            if (!TextUtils.isEmpty(errorMsg)) {
                reportErrorMsg = errorMsg.length() > 108 ? errorMsg.substring(0, 108) : errorMsg;
            }

            ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 4, reportErrorMsg);
            VOpenLog.w(TAG,decrypt_string.decrypt(new int[]{54013,154,152,137,185,132,147,156,144,148,158,180,147,155,146,207,208,208,195}) + e.getMessage());
            return null;
        }
    }

    /**
     * 获取第三方页面是否支持api
     */
    private boolean getWXAppSupportAPI(String appId) {
        // loadAd only calls this when the app id is non-empty, and sends the result as
        // setSupportOpenApi in the fetch request.
        return com.vivo.mobilead.manager.WxApiManager.getInstance(context).isSupportOpenApi(appId);
    }

    private void refreshUuid() {
        // Only reqId is replaced here. token and puuid keep their values across requests.
        reqId = HashHelper.generateReqId();

    }

    private void reportFailed(AdError adError) {
        // Skipped while isNeedReport is false, which is the case after onMaterialFailed.
        if (isNeedReport) {
            ReportUtil.reportAdRequestFailed(adError, adParams.getPositionId(), adParams.getSourceAppend(),
                    getReportAdType(), getOrientation(), requestType, uiVersion, renderType,
                    AdConstants.sdkType, materialType, isBidding());
        }
    }

    private void reportLink(AdItem adItem) {
        // With a null item, style id, ad id and ad code fall back to the decrypt_string value.
        // fullScreen is "1" only when the splash info has type 1, otherwise "0".
        String empty = decrypt_string.decrypt(new int[]{14738});
        String styleId = adItem == null ? empty : String.valueOf(adItem.getAdStyle());
        String adId = adItem == null ? empty : adItem.getSource();
        String adCode = adItem == null ? empty : adItem.getIconUrl();
        String clientInfo = ClientInfoUtil.getClientInfo();
        String adPositionId = adParams != null ? adParams.getPositionId() : empty;
        AdTag splashInfo = adItem == null ? null : adItem.getSplashInfo();
        String fullScreen = String.valueOf(splashInfo != null && 1 == splashInfo.getType() ? 1 : 0);
        String reqId = this.reqId;
        String materialType = String.valueOf(this.materialType);
        String renderType = String.valueOf(this.renderType);
        String uiVersion = String.valueOf(this.uiVersion);
        String adType = String.valueOf(getAdType());
        StringEncoder.reportLink(adCode, adPositionId, clientInfo, styleId, fullScreen, reqId, materialType, adId, decrypt_string.decrypt(new int[]{14293,230,229,229,228,229,229,229}), renderType, uiVersion, adType);
    }

    private void reportRequest(int materialType, int renderType) {
        // First call: requestType 1, and the constructor's reqId is kept. Every later call:
        // requestType 2 and a new reqId. So two loadAd calls report ids A and then B, and each
        // fetch request carries the id reported for it.
        if (isUnion) {
            requestType = 1;
            isUnion = false;
        } else {
            requestType = 2;
            refreshUuid();
        }
        ReportUtil.reportAdRequest(getReportAdType(), reqId, adParams.getPositionId(),
                adParams.getSourceAppend(), getOrientation(), materialType, requestType, uiVersion, renderType, renderStyle, adParams.getFloorPrice(), AdConstants.sdkType, isBidding());
    }

    protected boolean checkBidPrice(AdItem adItem, int amount) {
        return bidding.checkBidPrice(adItem, amount);
    }

    /**
     * Binds item to the bidding helper, preprocesses it, starts the style download, then runs
     * materialLoad and reports a failure through StringEncoder. It returns materialLoad's result,
     * which means the material task was submitted, not that it finished. item must be non-null: it
     * is used before the null-guarded report below.
     */
    public boolean doGalbeTecLoad(AdItem item, long costTimeout) {
        this.adItemData = item;
        // A null adParams only changes the bidding key. The lines that follow use adParams
        // directly, so it must be non-null here.
        String pulledId = adParams == null ? decrypt_string.decrypt(new int[]{41835}) : adParams.getSourceAppend();
        bidding.bindAd(item, pulledId);

        // Preprocessing runs before the cache config and template id are written, so those writes
        // are not touched by it.
        com.vivo.mobilead.util.preprocess.AdItemPreprocessor.process(item);

        item.getCacheConfig().setRenderType(renderType);
        item.setTemplateId(adParams.getWxAppId());
        // The ad's style (its template file, for the orientation waitDynamicInfo picks) is fetched into
        // the cache beside the materials; waitDynamicInfo waits for it.
        AdDetailInfo style = item.getConfigInfo();
        if (style != null) {
            // Orientation 1 maps to mode 1 and anything else to mode 2, the same mapping
            // waitDynamicInfo applies.
            style.setMode(getOrientation() == 1 ? 1 : 2);
            // CachedAdLoader fetches the style URL into the cache on the executor. Its Integer
            // result is never read; waitDynamicInfo only waits on the future and then looks the
            // file up in DiskCache.
            FutureTask<Integer> preload = new FutureTask<>(new CachedAdLoader(adParams.getPositionId(), style.getUrl(), null));
            TaskExecutor.execute(preload);
            styleFuture = preload;
        }
        // Stamped before materialLoad, so the material request report covers the whole material
        // phase, including submitting the task.
        materialLoadStart = System.currentTimeMillis();
        boolean isSuccess;
        if (materialLoad(costTimeout)) {
            isSuccess = true;
        } else {
            // Reached when materialLoad returns false, either because no item is bound or because
            // the item has no materials. In the no-materials case, onFailed has already been
            // called with 40219.
            String clientIdentify = ClientInfoUtil.getClientInfo();
            String sourceType = item == null ? decrypt_string.decrypt(new int[]{41835}) : String.valueOf(item.getAdStyle());
            String splashType = String.valueOf(0);
            if (item != null) {
                AdTag splashInfo = item.getSplashInfo();
                // splashType becomes "1" only for splash type 1. A null splash info or any other
                // type leaves "0".
                splashType = splashInfo != null ? 1 == splashInfo.getType() ? String.valueOf(1) : splashType : splashType;
            }

            String errorMsg = item == null ? decrypt_string.decrypt(new int[]{41835}) : item.getSource();
            String adPostionId = adParams.getPositionId();
            String reqId = this.reqId;
            String renderType = String.valueOf(this.renderType);
            String uiVersion = String.valueOf(this.uiVersion);
            String adType = String.valueOf(getAdType());
            StringEncoder.reportMaterialLoadFailed(adPostionId, clientIdentify, sourceType, splashType, reqId, errorMsg, decrypt_string.decrypt(new int[]{14282,249,250,250,250,250,250,255}), renderType, uiVersion, adType);

            isSuccess = false;
        }
        // Runs whether or not material loading was started.
        AdDataPreparer.prepare(item);
        return isSuccess;
    }

    protected void downloadActiveView() {
        // The whole body runs on a background thread. Every download here is synchronous, so they
        // run one after another in the order written. adItemData is read when the task runs, not
        // when it is queued.
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adItemData != null) {
                    downloadActiveButton(adItemData.getDefaultAd());
                    downloadActiveButton(adItemData.getPopupAd());
                    AdDetailInfo detailInfo = adItemData.getConfigInfo();
                    if (detailInfo != null){
                        downloadActiveButton(detailInfo.getMainAd());
                        downloadActiveButton(detailInfo.getSubAd());
                    }
                    RewardInfo rewardInfo = adItemData.getRewardInfo();
                    if (rewardInfo != null) {
                        if (rewardInfo.needDownload) {
                            // A reward file is only fetched when needDownload is set on the reward
                            // info.
                            final String downloadSource = rewardInfo.getDownloadUrl();
                            //检查一下是否已经下载了
                            String cachePath = DiskCache.getInstance().getFilePath(downloadSource);
                            if (!TextUtils.isEmpty(cachePath)) {
                                TaskExecutor.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        zkDownLoadSuccess(new ZkDownloadTask.Result());
                                    }
                                });
                                // When the reward file is already cached, success is dispatched
                                // with an empty Result and the downloads below still run.
                            } else {
                                final long start = System.currentTimeMillis();
                                ZkDownloadTask dir;
                                try {
                                    // The success callback calls zkDownLoadSuccess directly, not
                                    // through runOnUiThread, and then reports the size and elapsed
                                    // milliseconds. For example, a start at 1000 and a callback at
                                    // 1450 report 450.
                                    dir = new ZkDownloadTask(downloadSource, new DownloadCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            final ZkDownloadTask.Result downLoadResult = (ZkDownloadTask.Result) result;
                                            zkDownLoadSuccess(downLoadResult);
                                            long end = System.currentTimeMillis();
                                            ReportUtil.reportZkDownLoad(adItemData, getReportAdType(), token, downLoadResult.size, (end - start),decrypt_string.decrypt(new int[]{38843,137}), 1);
                                        }
                                    });
                                    HttpRequestTask requestTask = new HttpRequestTask(dir);
                                    requestTask.doRequest();
                                } catch (final RequestException requestException) {
                                    // On a request failure, zkDownLoadFailed and a report with
                                    // size 0 and time 0 run on the UI thread.
                                    TaskExecutor.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            zkDownLoadFailed(requestException);
                                            ReportUtil.reportZkDownLoad(adItemData, getReportAdType(), token, 0, 0,decrypt_string.decrypt(new int[]{61812,70}), 0);
                                        }
                                    });
                                }

                            }

                        }
                    }

                    if (adItemData.getMaterialInfo() != null && adItemData.getMaterialInfo().getAttachment() != null){
                        boolean autoDown = adItemData.getMaterialInfo().getAttachment().isAutoDownload();
                        // The attachment is fetched only when it is set to auto-download, has a
                        // non-empty URL and is not in the primary cache yet.
                        if (autoDown  && !TextUtils.isEmpty(adItemData.getMaterialInfo().getAttachment().getUrl())){
                            boolean isCache = DiskCache.getInstance().hasPrimary(adItemData.getMaterialInfo().getAttachment().getUrl());
                            if (!isCache){
                                ResourceRequest downRequest = new ResourceRequest(adItemData.getMaterialInfo().getAttachment().getUrl(), null);
                                HttpRequestTask requestTask = new HttpRequestTask(downRequest);
                                try {
                                    requestTask.doRequest();
                                }catch (final RequestException e) {}
                            }
                        }
                    }

                    // Preload URLs are fetched one by one. Empty and already cached URLs are
                    // skipped, and failures are ignored so that the loop continues.
                    List<String> urls = adItemData.getPreloadUrls();
                    if (urls != null && urls.size() > 0) {
                        for (String url : urls) {
                            if (!TextUtils.isEmpty(url)) {
                                boolean isCache = DiskCache.getInstance().hasPrimary(url);
                                if (!isCache) {
                                    ResourceRequest downRequest = new ResourceRequest(url, null);
                                    HttpRequestTask requestTask = new HttpRequestTask(downRequest);
                                    try {
                                        requestTask.doRequest();
                                    } catch (final RequestException e) {}
                                }
                            }
                        }
                    }

                    if (adItemData.getConfigInfo() != null) {
                        // Flagged items from the config info follow the same rules as the preload
                        // URLs.
                        List<String> flaggItems = adItemData.getConfigInfo().getFlaggedItems();
                        if (flaggItems != null && flaggItems.size() > 0) {
                            for (String url : flaggItems) {
                                if (!TextUtils.isEmpty(url)) {

                                    boolean isCache = DiskCache.getInstance().hasPrimary(url);
                                    if (!isCache) {
                                        ResourceRequest downRequest = new ResourceRequest(url, null);
                                        HttpRequestTask requestTask = new HttpRequestTask(downRequest);
                                        try {
                                            requestTask.doRequest();
                                        }catch (final RequestException e) {}
                                    }
                                }
                            }
                        }
                    }

                    // The native ad's resource is only cached when AdPreloadManager allows
                    // preloading for this item.
                    if (com.vivo.mobilead.manager.AdPreloadManager.getInstance().shouldPreload(adItemData)){
                        downloadActiveButton(adItemData.getNativeAd());
                    }
                }
            }


        });
    }

    protected int getOrientation() {
        // The first computed value is kept. A later rotation does not change what this returns for
        // this loader.
        if (orientation != -1) {
            return orientation;
        }
        // For ad type 2, the orientation comes from a stored preference (default 1). All other ad
        // types read the current device orientation.
        if (getAdType() == 2) {
            orientation = com.vivo.mobilead.manager.PrefsManager.getPreferences().getInt(decrypt_string.decrypt(new int[]{61029,22,21,9,4,22,13,58,10,23,12,0,11,17,4,17,12,10,11,58,14,0,28}), 1);
        } else {
            orientation = com.vivo.mobilead.util.DensityUtils.getOrientation(context);
        }
        return orientation;
    }

    @Override
    public int getPrice() {
        return bidding.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return bidding.getPriceLevel();
    }

    protected int getScreenWidth() {
        return ClientInfoUtil.getScreenWidth(context);
    }

    protected int getUedScreen() {
        // Design width for the template view manager: 1080, or 2160 when the screen counts as
        // large.
        int ued = 1080;
        if (ClientInfoUtil.isLargeScreen(context)) {
            ued = 2160;
        }
        return ued;
    }

    protected boolean isBidding() {
        return isBidding;
    }

    public void loadAd() {
        loadAd(1);
    }

    protected boolean materialLoad(long costTimeout) {
        // Returns false without reporting when no item is bound.
        if (adItemData == null) {
            return false;
        } else {
            // Resource caching is queued even when the item turns out to have no materials.
            downloadActiveView();
            BidInfo adInfo = adItemData.getBidInfo();
            if (adInfo != null && adInfo.getMaterials() != null && adInfo.getMaterials().size() > 0) {
                // The task reports back to this object through onMaterialSuccess or
                // onMaterialFailed. A true result only means the task was submitted.
                TaskExecutor.submit(MaterialLoadTask.create().setAdItem(adItemData).setTimeout(costTimeout).setListener(this));
                return true;
            } else {
                // Restores request-failure reporting, so the 40219 error passed to onFailed is
                // reported even after an earlier onMaterialFailed.
                isNeedReport = true;
                // For this error, reqId is used as the ad id and the item's icon URL as the token,
                // together with the item's order ids as show priority.
                String adId = reqId;
                String pulledId = adItemData.getIconUrl();
                int[] shows = adItemData.getOrderIds();
                String errorMsg = decrypt_string.decrypt(new int[]{38608,129649,127449,116911,115354,125936,127360,92636,116778,73086,67357,72965});
                onFailed(new AdError(40219, errorMsg, adId, pulledId, shows));
                return false;
            }
        }
    }

    protected void notifyAdFailed(AdError adError) {
        // Copies the error's ad id, token, priority, code and message into a failed AdResponse.
        // Unlike the success response, it carries no request id.
        if (iExtendCallback != null) {
            iExtendCallback.onAdResult(new AdResponse()
                    .setId(AdConstants.sdkType)
                    .setSuccess(false)
                    .setAdId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setMessage(adError.getErrorMsg()));
        }
    }

    protected void notifyAdSuccess() {
        // Stamps the current time on the item as its last show time before the callback.
        // adItemData must be non-null here.
        setAdReadyTime(System.currentTimeMillis());
        if (iExtendCallback != null) {
            iExtendCallback.onAdResult(new AdResponse()
                    .setId(AdConstants.sdkType)
                    .setSuccess(true)
                    .setAdId(adItemData.getSource())
                    .setToken(adItemData.getIconUrl())
                    .setShowPriority(adItemData.getOrderIds())
                    .setRequestId(reqId));
        }
    }

    @Override
    public void onFailed(AdError adError) {
        // The base version only reports, and only while isNeedReport is true. Subclasses that
        // override it receive every error passed in, including 40214, 40218 and 40219.
        reportFailed(adError);
    }

    @Override
    public void onMaterialFailed(AdError adError) {
        // Reports the material request with result 0 and sends the link report.
        ReportUtil.reportMaterialRequest(
                getReportAdType(),
                adItemData,
                reqId,
                materialLoadStart,
                0);
        reportLink(adItemData);
        // Suppresses the request-failure report for the onFailed call below.
        isNeedReport = false;
        // The incoming code and message are replaced by 40214 and a fixed message. Only the ad id,
        // token and show priority are kept from the error.
        String adId = adError.getADID();
        String token = adError.getToken();
        int[] showPriority = adError.getShowPriority();
        String errorMsg = decrypt_string.decrypt(new int[]{47355,128752,79750,124548,126129,116187,122795,123338,79326,83959,78604,118843,122654,116650,116263,122580,126173,80532,123270,83959,122580,126173,125324,122866,122236,128525,123811,125011,122808,77483});
        int errorCode = 40214;
        onFailed(new AdError(errorCode, errorMsg, adId, token, showPriority));
    }

    @Override
    public void onMaterialSuccess(AdItem adItem) {
        // Reports the material request with result 1. thirdReport then sends the LOADED event,
        // once per loader.
        ReportUtil.reportMaterialRequest(
                getReportAdType(),
                adItem,
                reqId,
                materialLoadStart,
                1);
        thirdReport();
    }

    @Override
    public void onSuccess(List<AdItem> adItems, long costTimeout) {
        // Only the first item is used. An empty list or a null first item becomes error 40218,
        // with reqId as the ad id and no token or priority.
        if (adItems.size() == 0 || adItems.get(0) == null) {
            String adId = reqId;
            String errorMsg = decrypt_string.decrypt(new int[]{32848,126193,124761,122415,119834,98140,122538,68606,69527,118352,118602,119151,70045,68485});
            int errorCode = 40218;
            onFailed(new AdError(errorCode, errorMsg, adId, null, null));
        } else {
            // The success response is reported only when material loading was actually started.
            if (doGalbeTecLoad(adItems.get(0), costTimeout)) {
                reportResponseSuccess(adItems);
            }
        }
    }

    protected final void reportBiddingResult(AdItem adItem, boolean isSuccess, int winPrice, int biddingType, int reason, String ext) {
        bidding.reportResult(adItem, isSuccess, winPrice, biddingType, reason, ext);
    }

    protected void reportResponseSuccess(List<AdItem> adItems) {
        ReportUtil.reportAdRequestSuccess(adItems, getReportAdType(), adParams.getSourceAppend(),
                getOrientation(), requestType, uiVersion, AdConstants.sdkType, materialType, isBidding());
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, int adnid, String bidId) {
        bidding.sendLossNotification(winnerPrice, lossReason, adnid, bidId);
    }

    @Override
    public void sendWinNotification(int secPrice) {
        // Status 2 stores the second price. Status 3 logs a warning and calls
        // callbackBidPriceError. Any other status is ignored.
        int status = bidding.onWin(secPrice);
        switch (status) {
            case 2:
                this.biddingPrice = secPrice;
                break;
            case 3:
                VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{20191,150,177,169,190,179,182,187,255,169,190,179,170,186,255,185,176,173,255,175,190,173,190,178,186,171,186,173,255,248,175,173,182,188,186,248,241,255,156,170,173,173,186,177,171,255,182,172,255}) + secPrice + decrypt_string.decrypt(new int[]{56464,190}));
                callbackBidPriceError();
                break;
        }
    }

    public void setAdReadyTime(long adReadyTime) {
        // The time is stored on the item, not in the adReadyTime field. Without a bound item,
        // nothing is stored.
        if (adItemData != null) {
            adItemData.setLastShowTime(adReadyTime);
        }
    }

    public void setBidding(boolean bidding) {
        isBidding = bidding;
    }

    public void setExtendCallback(AdCallback iExtendCallback) {
        this.iExtendCallback = iExtendCallback;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    protected void thirdReport() {
        // Only the first call sends the event. isThirdReport is volatile, so a set from another
        // thread is seen here.
        if (!isThirdReport) {
            isThirdReport = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData,
                    ThirdPartyEventType.LOADED,
                    adParams.getSourceAppend(),
                    null);
        }
    }

    /**
     * Waits for the style template download within the time budget, then renders it through
     * getDynamicInfo. A null config info or null future returns null at once without any report.
     * The requestStartTime parameter shadows the field, so the caller decides where the budget
     * starts.
     */
    protected com.vivo.mobilead.model.AdContext waitDynamicInfo(boolean closable, Future stylePreloadFuture, long remainingTime, long requestStartTime) {
        AdDetailInfo configInfo = adItemData.getConfigInfo();
        if (configInfo == null) {
            return null;
        } else if (stylePreloadFuture == null) {
            return null;
        } else {
            // Sets the same orientation mode as doGalbeTecLoad. It is set again here because
            // getOrientation may have been resolved since then.
            if (getOrientation() == 1) {
                configInfo.setMode(1);
            } else {
                configInfo.setMode(2);
            }

            long duration = configInfo.getDuration();
            String errorMessage = decrypt_string.decrypt(new int[]{34395});
            // The wait is capped at the smaller of the config duration and the remaining budget.
            // Example: remainingTime 3000, with 1200 ms elapsed since requestStartTime, gives
            // useTime 1800; a duration of 1000 then waits 1000 ms. A duration of 0 or less skips
            // waiting entirely.
            if (duration > 0) {
                long useTime = remainingTime - (System.currentTimeMillis() - requestStartTime);
                try {
                    if (useTime > duration) {
                        stylePreloadFuture.get(duration, TimeUnit.MILLISECONDS);
                    } else {
                        // If the budget is already used up, useTime is 0 or negative. A future
                        // that is not done then throws TimeoutException at once.
                        stylePreloadFuture.get(useTime, TimeUnit.MILLISECONDS);
                    }
                } catch (TimeoutException e) {
                    // A timeout is reported with sub-code 1. Other failures are reported with
                    // sub-code 2 and their message cut to 108 characters. Either way, the method
                    // goes on, because the style file may already be in the cache.
                    ReportUtil.reportStyleDownload(getReportAdType(), adItemData, 0, 1, errorMessage);
                    VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{64857,46,56,48,45,29,32,55,56,52,48,58,16,55,63,54,104,99,99}) + e.getMessage());
                } catch (Throwable e) {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        message = message.length() > 108 ? message.substring(0, 108) : message;
                    } else {
                        message = errorMessage;
                    }
                    ReportUtil.reportStyleDownload(getReportAdType(), adItemData, 0, 2, message);
                    VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{48557,218,204,196,217,233,212,195,204,192,196,206,228,195,203,194,159,151,151}) + e.getMessage());
                }
            }

            com.vivo.mobilead.model.AdContext adContext = null;

            String url = configInfo.getUrl();
            String key = configInfo.getPackage();
            // The style's file in the cache the preload (CachedAdLoader) fetched it into.
            File styleFile = DiskCache.getInstance().getFile(url);
            // Rendering is only tried when the cache holds the style file and the config names a
            // package key. Otherwise, the method returns null with no load report.
            String binPath = styleFile == null ? null : styleFile.getPath();

            if (!TextUtils.isEmpty(binPath) && !TextUtils.isEmpty(key)) {
                // A found style file is reported as a successful download before rendering is
                // tried.
                ReportUtil.reportStyleDownload(getReportAdType(), adItemData, 1, -1, errorMessage);
                adContext = getDynamicInfo(closable, binPath, key);
            }

            // setPaused records whether rendering produced a container: false for null, true for a
            // built AdContext.
            if (adContext == null) {
                configInfo.setPaused(false);
            } else {
                configInfo.setPaused(true);
                ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 1, 1, errorMessage);
            }
            return adContext;
        }
    }

    protected abstract void callbackBidPriceError();

    public void destroy() {

    }

    protected abstract int getAdType();

    protected long getFetchAdTimeout() {
        // Fetch request timeout in milliseconds (10 seconds). Subclasses may override it.
        return 10000L;
    }

    protected abstract String getReportAdType();

    protected void zkDownLoadFailed(RequestException requestException) {
    }

    protected void zkDownLoadSuccess(ZkDownloadTask.Result downLoadResult) {
    }

    public void loadAd(int materialType) {
        // The overloads fill in defaults: renderType 1, renderStyle -1, slide true and a null
        // testMap.
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, true);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean slide) {
        loadAd(materialType, renderType, renderStyle, slide, null);
    }


    /**
     * 统一的联盟广告加载方式
     *
     * @param materialType 物料类型
     * @param renderType   渲染类型
     * @param renderStyle  渲染样式
     * @param testMap      测试逻辑
     */
    public void loadAd(final int materialType, final int renderType, final int renderStyle, boolean slide, Map<String, String> testMap) {
        // The types are stored first, so that the reports sent later for this request read the
        // same values.
        this.renderType = renderType;
        this.materialType = materialType;
        this.renderStyle = renderStyle;
        boolean useMultiProcess = AdViewBuilder.useMultiProcess();
        HostInterface hostInterface = AdViewBuilder.getHostInterface();
        if (hostInterface != null) {
            hostInterface.touchUpdatePlugin();
        }

        if (useMultiProcess) {
            // In multi-process mode, the activity tracker is registered on a background thread,
            // and only when the application context is an Application.
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (AbstractAdLoader.this.context.getApplicationContext() instanceof Application){
                        ActivityTracker.getInstance().register((Application) AbstractAdLoader.this.context.getApplicationContext());
                    }
                }
            });
        }
        // reportRequest runs before the request is built. On repeat loads it replaces reqId, so
        // the fetch request carries the same id that was just reported.
        reportRequest(materialType, renderType);
        ReportUtil.reportApplist();

        // The exit-float ad is loaded for every request except ad type 5 with render style 43.
        if (getAdType() != 5 || renderStyle != 43) {
            UnifiedVivoExitFloadAdManager.from().loadAd();
        }

        requestStartTime = System.currentTimeMillis();
        com.vivo.mobilead.unified.base.AdFetchRequest builder = com.vivo.mobilead.unified.base.AdFetchRequest.create().setReqId(reqId).setAdType(getAdType()).setMaterialType(materialType).
                setPositionId(adParams.getPositionId());
        // Without a context, the decrypt_string value is sent as the package name.
        String s = context == null ? decrypt_string.decrypt(new int[]{47794}) : context.getPackageName();
        com.vivo.mobilead.unified.base.AdFetchRequest request = builder.setPackageName(s)
                .setTimeout(getFetchAdTimeout()).setRenderStyle(renderStyle)
                .setSourceAppend(adParams.getSourceAppend()).setRenderType(renderType).setRequestExtra(AdViewBuilder.getRequestExtra()).setSlide(slide).setFloorPrice(adParams.getFloorPrice()).setWxAppId(adParams.getWxAppId()).setBrowserVersion(getBrowserVersion())
                .setTestMap(testMap).setUiVersion(uiVersion).setAdCount(adParams.getAdCount()).setListener(this);
        // The open-API flag is only set when an app id is configured.
        if (!TextUtils.isEmpty(adParams.getWxAppId())) {
            boolean openApi = getWXAppSupportAPI(adParams.getWxAppId());
            request.setSupportOpenApi(openApi);
        }

        // The request's listener is this object, so the result arrives through onSuccess or
        // onFailed.
        TaskExecutor.submit(request);
    }

    protected float styleScaleRatio() {
        // Scale passed to the template container and stored on the AdContext. 1.0 leaves template
        // sizes unchanged.
        return 1.0f;
    }
}
