package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.RewardInfo;

/**
 * What a reward video ad's page shows and does as the ad configures it: the end card on a jump,
 * the light component, the task layer's kind, and the texts of the reward (the ad's own, else
 * plain defaults).
 */
public class RewardConfigUtil {
    private RewardConfigUtil() {
    }

    /** End card type 1: a click's jump shows the end card instead of the landing page. */
    public static boolean isEndCardOnJump(AdItem item) {
        return item != null && item.getBidding() != null && item.getBidding().getEndCardType() == 1;
    }

    /** An H5 light component needs its light config and its page (the end card info's URL). */
    public static boolean hasLightComponent(AdItem item) {
        return item != null && item.getLightConfig() != null && item.getEndCardInfo() != null
                && !TextUtils.isEmpty(item.getEndCardInfo().getUrl());
    }

    /** The task layer for the reward type: 1 a click task (2 to 5), 2 a countdown task (6), 0 none. */
    public static int getLayerType(AdItem item) {
        int rewardType = item == null ? 0 : item.getRewardType();
        return rewardType >= 2 && rewardType <= 5 ? 1 : rewardType == 6 ? 2 : 0;
    }

    public static String getRewardedText(AdItem item) {
        RewardInfo info = info(item);
        return text(info == null ? null : info.getRewardedText(), "Reward granted");
    }

    public static String getCompletedText(AdItem item) {
        RewardInfo info = info(item);
        return text(info == null ? null : info.getCompletedText(), "Tap to get the reward");
    }

    public static String getCountingText(AdItem item) {
        RewardInfo info = info(item);
        return text(info == null ? null : info.getCountingText(), "%ds to the reward");
    }

    /** A format with one %d, the seconds left. */
    public static String getCountdownFormat(AdItem item) {
        RewardInfo info = info(item);
        String format = info == null ? null : info.getCountdownFormat();
        return format != null && format.contains("%d") ? format : "Watch %d more seconds for the reward";
    }

    public static String getDefaultTitle(AdItem item) {
        RewardInfo info = info(item);
        return text(info == null ? null : info.getRetainTitle(), "Leave without the reward?");
    }

    private static RewardInfo info(AdItem item) {
        return item == null ? null : item.getRewardInfo();
    }

    private static String text(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
