package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.network.AdListCallback;
import com.vivo.mobilead.network.AdListTask;
import com.vivo.mobilead.unified.base.web.AdLoadListener;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One ad list fetch of a loader, built fluently and handed to TaskExecutor.submit: runs AdListTask
 * and answers the listener once, with the ads and the time taken, or with the error (40213 when the
 * answer doesn't come within the timeout).
 */
public class AdFetchRequest implements Runnable {
    private String reqId;
    private int adType;
    private int materialType;
    private String positionId;
    private String packageName;
    private long timeout;
    private int renderStyle;
    private String sourceAppend;
    private int renderType;
    private Map<String, String> requestExtra;
    private boolean slide;
    private int floorPrice;
    private String wxAppId;
    private int browserVersion;
    private Map<String, String> testMap;
    private int uiVersion;
    private int adCount;
    private boolean supportOpenApi;
    private AdLoadListener listener;

    public static AdFetchRequest create() {
        return new AdFetchRequest();
    }

    public AdFetchRequest setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public AdFetchRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdFetchRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public AdFetchRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdFetchRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdFetchRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdFetchRequest setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public AdFetchRequest setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdFetchRequest setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdFetchRequest setRequestExtra(Map<String, String> requestExtra) {
        this.requestExtra = requestExtra;
        return this;
    }

    public AdFetchRequest setSlide(boolean slide) {
        this.slide = slide;
        return this;
    }

    public AdFetchRequest setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public AdFetchRequest setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public AdFetchRequest setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public AdFetchRequest setTestMap(Map<String, String> testMap) {
        this.testMap = testMap;
        return this;
    }

    public AdFetchRequest setUiVersion(int uiVersion) {
        this.uiVersion = uiVersion;
        return this;
    }

    public AdFetchRequest setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdFetchRequest setSupportOpenApi(boolean supportOpenApi) {
        this.supportOpenApi = supportOpenApi;
        return this;
    }

    public AdFetchRequest setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        final long start = System.currentTimeMillis();
        // The extra request values and the test values go with the list request's own parameters.
        Map<String, String> ext = new HashMap<>();
        if (requestExtra != null) {
            ext.putAll(requestExtra);
        }
        if (testMap != null) {
            ext.putAll(testMap);
        }
        final AdError[] error = new AdError[1];
        AdListTask task = new AdListTask(positionId, reqId, adType,
                NetworkUtils.getNetworkType(VivoAdHelper.from().getContext()), 0, 0, 0, null, ext,
                null, new AdListCallback() {
                    @Override
                    public void onSuccess(List<AdItem> items) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        error[0] = new AdError(code, message, reqId, null, null);
                    }
                }, adCount, -1, null, null, 0, 0);
        FutureTask<List<AdItem>> future = new FutureTask<>(task);
        TaskExecutor.execute(future);
        List<AdItem> items = null;
        try {
            items = timeout > 0 ? future.get(timeout, TimeUnit.MILLISECONDS) : future.get();
        } catch (TimeoutException e) {
            future.cancel(true);
            error[0] = new AdError(40213, "ad list request timed out", reqId, null, null);
        } catch (Exception e) {
            error[0] = new AdError(40216, String.valueOf(e.getMessage()), reqId, null, null);
        }
        if (listener == null) {
            return;
        }
        if (items != null) {
            listener.onSuccess(items, System.currentTimeMillis() - start);
        } else {
            listener.onFailed(error[0] != null ? error[0] : new AdError(40216, "no ad list", reqId, null, null));
        }
    }
}
