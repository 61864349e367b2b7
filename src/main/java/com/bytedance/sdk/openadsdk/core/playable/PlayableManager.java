package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.volume.AdCallback;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The playable ads being played: when each started, and the ads its page may ask for next (kept
 * until asked for once).
 */
public final class PlayableManager {
    private static final PlayableManager INSTANCE = new PlayableManager();

    private final Map<AdInfo, Long> startTimes = new WeakHashMap<>();
    private final Map<AdInfo, List<AdInfo>> nextAds = new WeakHashMap<>();

    private PlayableManager() {
    }

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    /** The playable started now. */
    public synchronized void start(AdInfo adInfo) {
        if (adInfo != null) {
            startTimes.put(adInfo, System.currentTimeMillis());
        }
    }

    /** When the playable started (ms), 0 when it didn't. */
    public synchronized long getStartTime(AdInfo adInfo) {
        Long start = adInfo == null ? null : startTimes.get(adInfo);
        return start == null ? 0L : start;
    }

    /** Keeps the ads the playable's page may ask for next. */
    public synchronized void putNextAds(AdInfo adInfo, List<AdInfo> ads) {
        if (adInfo != null && ads != null) {
            nextAds.put(adInfo, ads);
        }
    }

    /** The playable's page is gone: its start time and kept ads are dropped. */
    public synchronized void release(AdInfo adInfo) {
        if (adInfo != null) {
            startTimes.remove(adInfo);
            nextAds.remove(adInfo);
        }
    }

    /** Answers the page's ask for ads with the kept ones (true), or false when none are kept. */
    public boolean tryCallback(AdInfo adInfo, AdCallback callback) {
        List<AdInfo> ads;
        synchronized (this) {
            ads = adInfo == null ? null : nextAds.remove(adInfo);
        }
        if (ads == null || callback == null) {
            return false;
        }
        callback.onResult(true, ads, true);
        return true;
    }

    /** Told when a playable ad's check ended: canceled when the ad has no playable page. */
    public interface Callback {
        void onResult(boolean canceled);
    }

    /**
     * Checks a playable ad before it shows: an ad with a playable page is marked started; the
     * callback hears on the main thread whether the check went through.
     */
    public void checkPlayable(final AdInfo adInfo, final Callback callback) {
        final boolean playable = adInfo != null && !android.text.TextUtils.isEmpty(adInfo.getPlayUrl());
        if (playable) {
            start(adInfo);
        }
        if (callback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(!playable);
                }
            });
        }
    }
}
