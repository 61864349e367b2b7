package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;

/**
 * The base of the SDK's ad players: a RelativeLayout that builds its content in initView (called
 * once, from the constructor) and is then driven through loadAd, pause, resume and stop, telling its
 * media callback what happens. A loading indicator shows over the content until playback starts.
 */
public abstract class BaseVideoView extends RelativeLayout {
    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        initView();
    }

    /** Builds the player's views; ends with completeInit. */
    protected abstract void initView();

    /** The views built by initView are in place: the loading indicator goes over them, centred. */
    protected void completeInit() {
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void setNeedLooper(boolean isPlayInBackground);

    public abstract void loadAd(AdItem adItem);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();

    public abstract void setMediaCallback(VideoPlayerListener mediaCallback);

    public abstract void setOnTouchListenerIntercept(boolean isIntercept);
}
