package com.qq.e.comm.plugin.feed.card;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.placeholder.FrameInfo;

/** The landing page a feed video ad shows over or after its player (ViewFactory.create). */
public interface AdOverlay {

    void attachTo(ViewGroup container);

    void setListener(AdListener listener);

    /** The player's state; true when the overlay handled it. */
    boolean onPlayerStateChanged(FrameInfo frameInfo, long cacheTs, long loadTs);

    void hideOverlay();

    void showOverlay();

    void show();

    void onDestroy();
}
