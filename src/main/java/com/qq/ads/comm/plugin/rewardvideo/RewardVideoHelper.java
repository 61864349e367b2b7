package com.qq.ads.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.request.AdType;

/** Reward-video rules the ad records share. */
public final class RewardVideoHelper {

    private RewardVideoHelper() {
    }

    /** A mediation result's rank holds the id of its ad format (AdType ids). */
    public static boolean isRewardVideo(int rank) {
        return rank == AdType.REWARDVIDEOAD.getId();
    }

    /** One reward for an ad whose result is a reward video, none otherwise. */
    public static int resolveRewardAmount(RewardVideoAdData ad) {
        return ad.isRewardVideo() ? 1 : 0;
    }

    /** A cache index of 0 or less: the ad didn't come from a numbered cache slot. */
    public static boolean isSpecialCacheIndex(int cacheIndex) {
        return cacheIndex <= 0;
    }

    /** The reward type a download report carries: 1 for a reward-video ad, else 0. */
    public static int getRewardType(AdRecord adRecord) {
        return adRecord != null && adRecord.isRewardVideo() ? 1 : 0;
    }
}
