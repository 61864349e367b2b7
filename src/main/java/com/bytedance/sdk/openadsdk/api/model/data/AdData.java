package com.bytedance.sdk.openadsdk.api.model.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loaded full-screen ad as the host holds it: the ad, its slot, the load settings it came with,
 * and its state (preloaded from the cache, skipped, status 1 once its video is ready, valid until
 * timeout in ms). Showing it opens its page, which finds it again by its id.
 */
public abstract class AdData {
    /** The intent extra naming the ad a page shows. */
    public static final String EXTRA_AD_ID = "ad_data_id";

    private static final Map<String, AdData> SHOWING = new ConcurrentHashMap<>();

    protected final GlobalConfig.ControlConfig loadParams;
    protected final AdInfo adInfo;
    protected final AdSlotConfig slotConfig;
    private boolean preload;
    private boolean skipped;
    private int status;
    private long timeout;
    private int type;
    private RewardVideoListener interactionListener;

    protected AdData(GlobalConfig.ControlConfig loadParams, AdInfo adInfo, AdSlotConfig slotConfig) {
        this.loadParams = loadParams;
        this.adInfo = adInfo;
        this.slotConfig = slotConfig;
    }

    /** The ad a page was opened for (see EXTRA_AD_ID), or null. */
    public static AdData find(String id) {
        return id == null ? null : SHOWING.get(id);
    }

    /** The page closed: the ad is no longer found by its id. */
    public static void release(String id) {
        if (id != null) {
            SHOWING.remove(id);
        }
    }

    /** Opens the ad's page (an activity class) from the host's activity (or the app when null). */
    protected void openPage(Context from, Class<? extends Activity> page) {
        String id = String.valueOf(System.identityHashCode(this));
        SHOWING.put(id, this);
        Intent intent = new Intent(from, page);
        intent.putExtra(EXTRA_AD_ID, id);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Opens the ad's page over the host's activity. */
    public abstract void show(Activity activity);

    /** Hears the ad's page: shown, clicked, the video's end or error, skipped, closed, rewarded. */
    public void setInteractionListener(RewardVideoListener listener) {
        this.interactionListener = listener;
    }

    public RewardVideoListener getInteractionListener() {
        return interactionListener;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdSlotConfig getSlotConfig() {
        return slotConfig;
    }

    public GlobalConfig.ControlConfig getLoadParams() {
        return loadParams;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setSkipped() {
        skipped = true;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 101 from the cache, 102 freshly loaded. */
    public int getType() {
        return type;
    }
}
