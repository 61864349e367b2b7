package com.qq.e.comm.plugin.download;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad events of the slide-up landing page (a ComponentCache component). */
public interface LandingPageCallback extends Component {

    AdAction<Void> onMinimize();

    AdAction<Void> onCountdownSkipped();

    AdAction<Void> onCollapsed();

    AdAction<Void> onRestored();

    /** Seconds left of the landing page countdown. */
    AdAction<Integer> onCountdown();
}
