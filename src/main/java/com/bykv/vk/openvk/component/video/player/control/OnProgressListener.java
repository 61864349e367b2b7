package com.bykv.vk.openvk.component.video.player.control;

public interface OnProgressListener {
    void onProgress(IPlayerController player, int percent);
}
