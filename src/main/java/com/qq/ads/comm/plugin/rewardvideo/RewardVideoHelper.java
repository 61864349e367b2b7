package com.qq.ads.comm.plugin.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONException;
import org.json.JSONObject;

/** Reward-video rules the ad records share. */
public final class RewardVideoHelper {

    private RewardVideoHelper() {
    }

    /** Reward videos need nothing beyond the SDK's own full-screen activities. */
    public static boolean isSupported() {
        return true;
    }

    /** Opens the ad's full-screen page; a context that is not an activity starts it in a new task. */
    public static void show(Context context, RewardVideoAdData ad) {
        AdLauncher.launchActivity(context, ad, !(context instanceof Activity));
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

    /** The longest an ad's video plays, in seconds: its length. */
    public static int getMaxDuration(AdRecord adRecord) {
        return adRecord.getVideoDuration();
    }

    /**
     * What an ad's page is told about the ad it sits on (its bridge's view info): the reward type
     * and the video length in seconds. The page's own key names aren't known; these are plain ones.
     */
    public static JSONObject buildViewInfo(Context context, AdRecord adRecord) throws JSONException {
        return new JSONObject().put("rewardType", getRewardType(adRecord))
                .put("videoDuration", adRecord == null ? 0 : adRecord.getVideoDuration());
    }
}
