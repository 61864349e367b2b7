package com.qq.e.comm.plugin.banner;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/** The banner's presenter (CountdownDestroyer) as the banner view calls it. */
interface BannerPresenter {

    void onAdLoaded(AdRecord adData);

    /** The banner became visible (true) or hidden (false). */
    void onPauseChanged(boolean visible);

    void onClose();
}
