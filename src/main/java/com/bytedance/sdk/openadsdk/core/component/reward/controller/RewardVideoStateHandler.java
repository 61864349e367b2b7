/*
 * Keeps a reward video's mute state in step with the device's system volume. init stores the
 * player, ad, slot id and end card once, then builds a VolumeController and reads the starting
 * volume, unless the activity's reward controller is a RewardCountdownController. onResume
 * registers the receiver and mutes on zero volume, and onPause clears a flag so volume callbacks
 * stop changing sound. Volume callbacks, toggleSound and updateVideoState all write one flag,
 * videoCompleted, and pass it on as the mute setting. Most public methods do nothing when
 * AdTypeHelper.isValidAd rejects the stored ad.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardCountdownController;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.volume.VolumeChangeListener;
import com.bytedance.sdk.openadsdk.core.volume.VolumeController;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoStateHandler implements VolumeChangeListener {
    private final TTBaseVideoActivity activity;
    
    /**
     * Set true by onResume and false by onPause; while false, onVolumeChanged still records the
     * new volume but leaves the player and end card alone.
     */
    private boolean receiverRegistered = false;
    /**
     * Holds the current mute flag: true means sound off, and it is the value handed to
     * player.setMuted.
     */
    private boolean videoCompleted;
    /**
     * Last system volume read or reported; -1 until initNetworkMonitor reads it.
     */
    private int networkState = -1;
    /**
     * Null when the ad is invalid or a countdown reward controller is in use; every volume check
     * then treats the volume as non-zero.
     */
    protected VolumeController networkReceiver;
    
    private boolean initialized = false;
    private RewardVideoPlayer player;
    private AdInfo adInfo;
    private String adSlotId;
    private TopBarController endCard;

    public RewardVideoStateHandler(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    public void init(RewardVideoPlayer player, AdInfo adInfo, String adSlotId, TopBarController endCard) {
        // Later calls are ignored, so the collaborators and the volume monitor are set up only
        // once.
        if (initialized) {
            return;
        }
        
        initialized = true;
        this.player = player;
        this.adInfo = adInfo;
        this.adSlotId = adSlotId;
        this.endCard = endCard;
        
        // Runs after adInfo is stored because its isValidAd check reads that field.
        initNetworkMonitor();
    }

    public void onResume() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }

        receiverRegistered = true;
        registerNetworkReceiver();
        
        if (player.isVideoShowing() || isVideoPlaying()) {
            // Mute is already on; this re-check on resume can only turn mute on, never off.
            if (videoCompleted) {
                return;
            }
            
            // Example: system volume 0 on resume sets the flag and mutes both the end card and the
            // player.
            if (networkReceiver != null && networkReceiver.readSystemVolume() == 0) {
                videoCompleted = true;
                endCard.setSoundMute(true);
                player.setMuted(true);
            }
        }
    }

    public void onPause() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        // The receiver stays registered here; only the flag is cleared, so callbacks keep updating
        // networkState without changing sound.
        receiverRegistered = false;
    }

    public void onDestroy() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        unregisterNetworkReceiver();
    }

    public void initNetworkMonitor() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        
        // Countdown reward controllers get no volume monitor, leaving networkReceiver null.
        if (activity.getRewardController() instanceof RewardCountdownController) {
            return;
        }
        
        networkReceiver = new VolumeController(activity.getApplicationContext());
        networkReceiver.setListener(this);
        networkState = networkReceiver.readSystemVolume();
        String volumeLogMsg = decrypt_string.decrypt(new int[]{26259, 252, 253, 208, 225, 246, 242, 231, 246, 179, 173, 173, 173, 173, 173, 173, 179, 254, 197, 252, 255, 230, 254, 246, 179, 174, 179}) + networkState;
        LogUtils.debug(decrypt_string.decrypt(new int[]{11817, 70, 71, 127, 70, 69, 92, 68, 76, 106, 65, 72, 71, 78, 76, 77}), volumeLogMsg);
        
        // Only the flag is set here; the player and end card are not touched by this method.
        if (networkState == 0) {
            videoCompleted = true;
        }
    }

    private void registerNetworkReceiver() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        
        if (networkReceiver != null) {
            // The listener is attached again because unregisterNetworkReceiver clears it.
            networkReceiver.setListener(this);
            networkReceiver.registerReceiver();
        }
    }

    private void unregisterNetworkReceiver() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        
        if (networkReceiver != null) {
            networkReceiver.unregisterReceiver();
            networkReceiver.setListener(null);
        }
    }

    public void updateVideoState(boolean isSecondaryPlay) {
        // Players that report their sound as not controllable are left unchanged.
        if (player == null || !player.isSoundControllable()) {
            return;
        }
        
        // Example: isSecondaryPlay true mutes whatever the volume; false with volume 0 mutes;
        // false with no receiver unmutes.
        boolean noSound = isSecondaryPlay || (networkReceiver != null && networkReceiver.readSystemVolume() == 0);
        
        // Unlike onResume, this path can also turn mute off.
        videoCompleted = noSound;
        endCard.setSoundMute(noSound);
        player.setMuted(noSound);
    }

    public void reportPlayEvent() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        
        Map<String, Object> params = new HashMap<>();
        // The title entry is added only when the ad has video info; otherwise an empty map is
        // reported.
        if (AdSettings2.getVideoInfo(adInfo) != null) {
            final String adTitle = AdTypeHelper.getAdName(adInfo);
            final String titleKey = decrypt_string.decrypt(new int[]{54135, 7, 27, 22, 14, 22, 21, 27, 18, 40, 2, 5, 27});
            params.put(titleKey, adTitle);
        }
        
        AdEventReporter.reportEvent(adInfo, adSlotId, 
            decrypt_string.decrypt(new int[]{12397, 14, 1, 4, 14, 6, 50, 29, 1, 12, 20, 12, 15, 1, 8, 50, 9, 2, 26, 3, 1, 2, 12, 9, 50, 15, 24, 25, 25, 2, 3, 50, 1, 2, 12, 9, 4, 3, 10}), 
            params);
    }

    @Override
    public void onVolumeChanged(int state) {
        // Stored before the flag check so the latest volume is kept even while paused.
        networkState = state;
        
        if (!receiverRegistered) {
            return;
        }
        
        if (player.isVideoShowing() || isVideoPlaying()) {
            // Any non-zero volume unmutes: volume 3 gives noSound false, and both end card and
            // player get sound.
            boolean noSound = (state == 0);
            videoCompleted = noSound;
            endCard.setSoundMute(noSound);
            player.setMuted(videoCompleted);
        }
    }

    public void toggleSound() {
        if (!AdTypeHelper.isValidAd(adInfo)) {
            return;
        }
        
        if (player.isVideoShowing() || isVideoPlaying()) {
            // Flips the flag and applies it to the player only; the end card's mute state is not
            // changed here.
            videoCompleted = !videoCompleted;
            player.setMuted(videoCompleted);
        }
    }

    public void onPlayerStateChanged(boolean noSound, boolean isSecondaryPlay) {
        String tag = decrypt_string.decrypt(new int[]{16539, 201, 254, 236, 250, 233, 255, 221, 238, 247, 247, 203, 247, 250, 226, 250, 249, 247, 254, 214, 250, 245, 250, 252, 254, 233});
        String msg = decrypt_string.decrypt(new int[]{52820, 39, 32, 53, 38, 32, 4, 38, 49, 4, 59, 39, 49, 4, 56, 53, 45, 53, 54, 56, 49});
        LogUtils.debug(tag, msg);
        player.refreshPlayerView();
        
        updateVideoState(noSound);
        setSoundEnabled(isSecondaryPlay);
    }

    public void onRewardFinished() {
        String tag = decrypt_string.decrypt(new int[]{58133, 71, 112, 98, 116, 103, 113, 83, 96, 121, 121, 69, 121, 116, 108, 116, 119, 121, 112, 88, 116, 123, 116, 114, 112, 103});
        String msg = decrypt_string.decrypt(new int[]{65171, 246, 235, 250, 231, 195, 225, 246, 195, 252, 224, 246, 195, 255, 242, 234, 242, 241, 255, 246});
        LogUtils.debug(tag, msg);
        player.onRewardFinished();
        // The button text comes from the activity's current reward controller.
        String btnText = activity.getRewardController().getPlayAgainText();
        endCard.setPlayAgainText(btnText);
    }

    public boolean isVideoPlaying() {
        if (player != null) {
            return player.isVideoPlaying();
        }
        return false;
    }

    public boolean isPlayable() {
        // The player is asked only when the ad passes the clickable check.
        if (!AdTypeHelper.isAdClickable(adInfo)) {
            return false;
        }
        return player.isPlayable();
    }

    public void setSoundEnabled(boolean isSecondaryPlay) {
        player.setSoundEnabled(isSecondaryPlay);
    }

    public void updateSize(int width, int height) {
        player.updateSize(width, height);
    }

    /**
     * Replaces the ad read by the validity checks; the volume monitor is not rebuilt.
     */
    public void setAdInfo(AdInfo ad) {
        this.adInfo = ad;
    }

    public boolean isVideoCompleted() {
        return videoCompleted;
    }
}
