package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.model.VideoStats;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.bridge.model.extra.ExtraModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.InteractionInfo;

import java.util.Map;

/**
 * One step of an ad view's click (a filter, a request that fills the click's params, a handler
 * that opens the ad): it knows the ad, the view and what the view's owner set on it (its render,
 * dislike info, video stats, click shield, tag and extra), and acts on a click's params. True
 * from execute means the step took the click.
 */
public abstract class ClickStep {
    protected AdInfo adInfo;
    protected Context context;
    protected View view;
    protected InteractionInfo renderer = new InteractionInfo();
    protected DislikeInfo dislikeInfo;
    protected VideoStats videoInfo;
    protected ClickShieldConfig clickShieldConfig = new ClickShieldConfig();
    protected String tag;
    protected ExtraModel extra;

    public abstract boolean execute(Map<String, Object> params);

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setRenderer(InteractionInfo renderer) {
        this.renderer = renderer == null ? new InteractionInfo() : renderer;
    }

    public void setDislikeInfo(DislikeInfo dislikeInfo) {
        this.dislikeInfo = dislikeInfo;
    }

    public void setVideoInfo(VideoStats videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setClickShieldConfig(ClickShieldConfig config) {
        this.clickShieldConfig = config == null ? new ClickShieldConfig() : config;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(ExtraModel extra) {
        this.extra = extra;
    }
}
