package com.qq.ads.comm.plugin.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.strategy.StrategyFactory;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A reward-video ad of one position: loadAD requests it (event 100 when it arrived, 107 with the
 * error code when not), showAD opens its full-screen page. Events go to the listener unless
 * handleAdEvent takes them.
 */
public class RewardVideoAd {
    private static final int EVENT_LOADED = 100;
    private static final int EVENT_ERROR = 107;

    protected final Context context;
    protected final String appId;
    protected final String posId;
    private final String traceId;
    private final ADListener listener;
    private RewardVideoAdData ad;
    private long expireTimestamp;

    public RewardVideoAd(Context context, String appId, String posId, String traceId, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.traceId = traceId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdRequestConfig config = buildRequestParams();
        ConfigLoader.loadConfig(config, new ReportContext(AdType.REWARDVIDEOAD, posId), new ConfigLoader.ConfigListener() {
            @Override
            public void onError(LoadError error) {
                fireEvent(EVENT_ERROR, error.getErrorCode());
            }

            @Override
            public void onSuccess(JSONObject response) {
                ReportCallback callback = new ReportCallback().setAdType(AdType.REWARDVIDEOAD).setPosId(posId);
                Pair<JSONArray, Pair<Integer, Integer>> result = CacheConfigUtil.getAdDataArray(response, posId, callback, config.hasPosId());
                JSONArray ads = result.first;
                if (ads == null || ads.length() == 0) {
                    fireEvent(EVENT_ERROR, result.second.first);
                    return;
                }
                ad = new RewardVideoAdData(appId, posId, traceId, null, ads.optJSONObject(0), AdPosition.DEFAULT);
                AdStrategy strategy = StrategyFactory.create(ad);
                long expireTime = strategy == null ? 0L : strategy.getExpireTime();
                expireTimestamp = expireTime == Long.MAX_VALUE ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + expireTime;
                fireEvent(EVENT_LOADED);
            }
        });
    }

    /** Opens the loaded ad's page; does nothing before an ad arrived. */
    public void showAD() {
        if (ad == null) {
            return;
        }
        AdStrategy strategy = StrategyFactory.create(ad);
        if (strategy != null) {
            strategy.show(context);
        }
    }

    /** When the loaded ad expires, in SystemClock.elapsedRealtime() milliseconds; 0 before loading. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Lets a subclass take an event before the listener; true means taken. */
    protected boolean handleAdEvent(int event) {
        return false;
    }

    protected AdRequestConfig buildRequestParams() {
        AdRequestConfig config = new AdRequestConfig();
        config.setAppId(appId);
        config.setPosId(posId);
        config.setAdType(AdType.REWARDVIDEOAD);
        return config;
    }

    private void fireEvent(int type, Object... params) {
        if (handleAdEvent(type) || listener == null) {
            return;
        }
        listener.onADEvent(new ADEvent(type, params));
    }
}
