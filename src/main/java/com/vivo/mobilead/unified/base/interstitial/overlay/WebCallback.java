package com.vivo.mobilead.unified.base.interstitial.overlay;

import com.vivo.mobilead.model.ClickInfo;

/** Events of the overlay's web page and card to their host. */
public interface WebCallback {
    /** A click the page's script reports; type 1 is a gesture click, others an install click. */
    void onJsClick(int type, ClickInfo info);

    void onPageLoaded();

    void onPageClosed();

    void onProgressChanged(int progress);
}
