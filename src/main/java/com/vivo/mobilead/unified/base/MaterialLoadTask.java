package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.network.HttpRequestTask;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.network.ResourceRequest;
import com.vivo.mobilead.unified.base.web.MaterialLoadListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The material load of an ad, built fluently and run on a worker: each material URL (those given,
 * else the ad's bid info materials) not yet in the cache is fetched into it in turn (one fetch of a
 * URL at a time, across ads). The listener hears once: the ad when all are cached within the
 * timeout, else the first failure (40213 when the time ran out).
 */
public class MaterialLoadTask implements Runnable {
    /** One lock a material URL, held while it is fetched into the cache. */
    private static final Map<String, Object> MATERIAL_LOCKS = new ConcurrentHashMap<>();
    private AdItem adItem;
    private long timeout;
    private List<String> urls;
    private MaterialLoadListener listener;
    /** The ad came without its detail config: its materials are optional, a failed fetch is skipped. */
    private boolean configMissing;

    public static MaterialLoadTask create() {
        return new MaterialLoadTask();
    }

    public MaterialLoadTask setAdItem(AdItem adItem) {
        this.adItem = adItem;
        return this;
    }

    public MaterialLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MaterialLoadTask setUrls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MaterialLoadTask setConfigMissing(boolean configMissing) {
        this.configMissing = configMissing;
        return this;
    }

    public MaterialLoadTask setListener(MaterialLoadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        List<String> materials = urls;
        if (materials == null && adItem != null) {
            BidInfo bidInfo = adItem.getBidInfo();
            materials = bidInfo == null ? null : bidInfo.getMaterials();
        }
        AdError error = null;
        if (materials != null) {
            for (String url : materials) {
                if (timeout > 0 && System.currentTimeMillis() - start > timeout) {
                    error = error(40213, "material load timed out");
                    break;
                }
                if (url == null || url.isEmpty()) {
                    continue;
                }
                // Two ads fetching one material take turns: the later finds it cached, which counts as loaded.
                synchronized (MATERIAL_LOCKS.computeIfAbsent(url, key -> new Object())) {
                    if (DiskCache.getInstance().hasPrimary(url)) {
                        continue;
                    }
                    try {
                        new HttpRequestTask(new ResourceRequest(url, null)).doRequest();
                    } catch (RequestException e) {
                        if (configMissing) {
                            continue;
                        }
                        error = error(e.getErrorCode(), e.getErrorMessage());
                        break;
                    }
                }
            }
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onMaterialSuccess(adItem);
        } else {
            listener.onMaterialFailed(error);
        }
    }

    private AdError error(int code, String message) {
        return adItem == null ? new AdError(code, message, null, null, null)
                : new AdError(code, message, adItem.getSource(), adItem.getIconUrl(), adItem.getOrderIds());
    }
}
