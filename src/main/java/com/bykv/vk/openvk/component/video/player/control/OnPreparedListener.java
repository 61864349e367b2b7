package com.bykv.vk.openvk.component.video.player.control;

public interface OnPreparedListener {
    void onPrepared(IPlayerController player);
}
