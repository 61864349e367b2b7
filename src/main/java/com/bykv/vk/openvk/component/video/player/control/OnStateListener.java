package com.bykv.vk.openvk.component.video.player.control;

public interface OnStateListener {
    void onStateChanged(IPlayerController player);
}
