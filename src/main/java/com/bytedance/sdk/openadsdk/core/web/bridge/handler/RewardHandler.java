package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Grants the ad's reward: the reward listener is told the reward is verified, with its amount and
 * name, and the grant is reported.
 */
@MappableClass
public class RewardHandler extends AdBridgeHandler {
    static final String LABEL = "reward_verify";

    @MappableField(key = "reward_listener")
    private RewardVideoListener rewardListener;

    @MappableField(key = "reward_amount")
    private int rewardAmount;

    @MappableField(key = "reward_name")
    private String rewardName;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (rewardListener == null) {
            task.notifyResult(wrapped);
            return false;
        }
        rewardListener.onRewardVerify(true, rewardAmount, rewardName, 0, null);
        JSONObject extra = new JSONObject();
        try {
            extra.put("reward_amount", rewardAmount);
            extra.putOpt("reward_name", rewardName);
        } catch (JSONException ignored) {
        }
        report(LABEL, extra);
        task.notifyLoaded(wrapped);
        return true;
    }
}
