package com.bytedance.sdk.component.player.alternative;

import android.content.Context;

import com.bykv.vk.openvk.component.video.impl.player.DefaultVideoPlayer;

/**
 * The player picked when the SDK carries the alternative engine (player type 1); that engine is
 * not in this build (SdkVersion.supportsAlternativePlayer), so it plays through the system player.
 */
public class AlternativeVideoPlayer extends DefaultVideoPlayer {
    public AlternativeVideoPlayer(Context context, String playerId) {
        super(playerId);
    }
}
