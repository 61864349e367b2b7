package com.qq.e.comm.plugin.fs;

import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad events of a full-screen (reward video / interstitial) ad, looked up through ComponentCache. */
public interface FSCallback extends Component {

    AdAction<Long> playTickEvent();

    AdAction<AdEventHub> actionEvent();

    AdAction<Void> openEvent();

    AdAction<Void> autoActionEvent();

    AdAction<AdEventHub> startEvent();

    AdAction<Void> hideEvent();

    AdAction<Void> endEvent();

    AdAction<Float> progressEvent();

    AdAction<Void> resumeEvent();

    AdAction<Void> playEvent();

    AdAction<Float> ratingEvent();

    AdAction<AdEventHub> adEvent();

    AdAction<Void> closeEvent();

    AdAction<Void> finishEvent();
}
