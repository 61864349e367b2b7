package com.vivo.mobilead.unified.base.popup;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONArray;

/**
 * The page of a reward video ad as its format drives it: bind the ad, set the listeners and the
 * mute, pass on the host's pause and resume, close and destroy it.
 */
public abstract class BaseRewardVideoView extends RelativeLayout {
    /** The context the page was built with (the page's views may wrap it). */
    protected Context originContext;
    /** When the ad was shown (ms), the base of the click delays. */
    protected long showTime;

    public BaseRewardVideoView(Context context) {
        super(context);
        originContext = context;
    }

    /**
     * source: the report's source; reqSource: where the request came from; extraFlag: the format's
     * extra flags; mute: the media asked for a muted start.
     */
    public abstract void bindAd(AdItem item, BackUrlInfo backUrl, String source, int reqSource, int extraFlag, boolean mute);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setMute(boolean mute);

    public abstract void onCloseClick();

    public abstract void onHostPause();

    public abstract void onHostResume();

    public abstract void refresh();

    public abstract void destroy();

    /** The page's close buttons, for reports; null or empty without one. */
    public abstract JSONArray getCloseCompntInfos();
}
