package com.qq.e.comm.plugin.callback.biz;

import android.util.Pair;

import com.qq.ads.comm.plugin.rewardvideo.RewardInfo;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/**
 * Per-ad events of a full-screen page (looked up through ComponentCache): what the user did (clicks,
 * close, complaint), what the page showed (exposure, end card, end page, playable) and the reward.
 */
public interface AdCallback extends Component {

    AdAction<Void> onExpose();

    AdAction<AdEventHub> onClick();

    AdAction<Void> onClickHandled();

    AdAction<AdEventHub> onEndCardClick();

    AdAction<Void> onCloseClick();

    AdAction<Void> onClose();

    AdAction<Boolean> onSkip();

    AdAction<Void> onDestroy();

    AdAction<Void> onPlayEnd();

    AdAction<Void> onEndCardShow();

    AdAction<Void> onEndPageShow();

    AdAction<Void> onPlayableShow();

    AdAction<Void> onComplainClick();

    AdAction<Void> onComplainSuccess();

    /** The reward threshold was reached, with the reward amount. */
    AdAction<Long> onRewardReached();

    /** The end card's reward: the end card's id and the amount. */
    AdAction<Pair<Integer, Long>> onEndCardReward();

    AdAction<RewardInfo> onReward();
}
