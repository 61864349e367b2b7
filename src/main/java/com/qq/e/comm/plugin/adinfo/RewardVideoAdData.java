/*
 * Represents a reward-video ad on top of AdRecord: the constructor passes the JSON to the
 * superclass with AdType.REWARDVIDEOAD, then RewardVideoFieldLoader fills title, url and
 * videoUrl3, and RewardVideoHelper derives the reward amount. The constructor also writes values
 * back into the caller's JSONObject, so that object is changed by construction. checkAvailable
 * requires a non-empty url that passes the host check, and isValid2 accepts either the verified
 * flag or AdValidator's verdict on the page index. rewardVideo and verified are set afterwards by
 * callers through their setters.
 */
package com.qq.e.comm.plugin.adinfo;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoManager;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.AdValidator;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdData extends AdRecord implements AdDataProvider {
    int rewardAmount;
    String url;
    String title;
    String videoUrl3;
    private boolean verified = false;
    private RewardVideoManager rewardVideo;

    public RewardVideoAdData(final String appId, final String posId, final String traceId, final String sessionId, final JSONObject jsonObject, final AdPosition position) {
        super(appId, posId, traceId, sessionId, AdType.REWARDVIDEOAD, jsonObject, position);

        RewardVideoFieldLoader.fillFields(this, jsonObject);

        // Runs after super and fillFields, so the helper sees every parsed field of this record.
        this.rewardAmount = RewardVideoHelper.resolveRewardAmount(this);
        try {
            // When iconUrl is empty, the first entry of an array in the JSON becomes iconUrl and
            // is also stored back into the JSON under another key.
            if (TextUtils.isEmpty(this.iconUrl)) {
                final JSONArray optJSONArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{9061, 12, 8, 2, 58, 9, 12, 22, 17}));
                if (!ListUtils.isEmpty(optJSONArray)) {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{32559, 70, 66, 72}), this.iconUrl = optJSONArray.optString(0));
                }
            }
            // Writes the resolved amount into the shared JSON, so later readers of that object see
            // the derived value.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{49189, 70, 68, 87, 65, 122, 86, 77, 74, 82, 122, 81, 76, 72, 64}), this.rewardAmount);
        } catch (JSONException ex) {
        }
    }

    // On API 25 and below, a url whose host appears in the configured value is rejected.
    private boolean isHostValid() {
        final String tag = decrypt_string.decrypt(new int[]{63571, 48, 59, 54, 48, 56, 16, 60, 62, 35, 50, 39, 58, 49, 63, 54});
        // Reads a configured string from the plugin statistics, falling back to the default passed
        // here when no value is stored.
        final String configValue = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{45948, 14, 12, 30, 16, 23, 16}), decrypt_string.decrypt(new int[]{44715, 195, 223, 223, 219, 216, 145, 132, 132, 154, 155, 155, 155, 155, 155, 154, 147, 146, 156, 156, 156, 133, 217, 206, 223, 202, 194, 199, 133, 197, 133, 220, 206, 194, 198, 196, 201, 133, 200, 196, 198, 132, 216, 202, 202, 216, 132, 217, 206, 223, 202, 194, 199, 132, 154, 155, 155, 155, 155, 155, 154, 147, 146, 156, 156, 156, 132, 153, 154, 155, 152, 157, 156, 156, 156, 132, 204, 196, 196, 207, 216, 132, 207, 206, 223, 202, 194, 199, 135, 195, 223, 223, 219, 216, 145, 132, 132, 159, 157, 202, 156, 146, 156, 159, 154, 133, 205, 210, 206, 207, 216, 152, 133, 200, 196, 198, 132}));
        if (!TextUtils.isEmpty(configValue)) {
            try {
                if (configValue.contains(new URL(this.url).getHost())) {
                    // The rejection only happens on API level 25 and below; on 26 and later any
                    // host passes.
                    if (Build.VERSION.SDK_INT <= 25) {
                        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{52244, 122, 123, 96, 52, 119, 123, 121, 100, 117, 96, 125, 118, 120, 113, 56, 52, 97, 102, 120, 52, 46, 52}) + this.url);
                        return false;
                    }
                }
            } catch (Exception ex) {
                Logger2.logMessage(tag, ex.getMessage());
            }
        }
        return true;
    }

    @Override
    public final AdRecord getSelf() {
        return this;
    }

    public final void setRewardVideo(final RewardVideoManager rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    @Override
    public final String getAdTitle() {
        return this.title;
    }

    @Override
    public final String getAdDesc() {
        return this.url;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setVerified(final boolean verified) {
        this.verified = verified;
    }

    @Override
    public boolean isUnfilled() {
        return false;
    }

    @Override
    public final boolean isValid2() {
        // A verified record is valid without consulting AdValidator.
        return this.verified || AdValidator.isValid(this.getPageIndex());
    }

    public final int getRewardAmount() {
        return this.rewardAmount;
    }

    public final RewardVideoManager getRewardVideo() {
        return this.rewardVideo;
    }

    public String getVideoUrl3() {
        return videoUrl3;
    }

    /**
     * An empty url returns false before the host check, so no URL parsing is attempted.
     */
    public boolean checkAvailable() {
        return !TextUtils.isEmpty(this.url) && this.isHostValid();
    }

}
