package com.bykv.vk.openvk.component.video.player.control;

public interface OnCompletionListener {
    void onCompletion(IPlayerController player);
}
