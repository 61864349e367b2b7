package com.bykv.vk.openvk.component.video.player.control;

public interface OnErrorListener {
    boolean onError(IPlayerController player, int what, int extra);
}
