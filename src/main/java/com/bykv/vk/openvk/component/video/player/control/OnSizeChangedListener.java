package com.bykv.vk.openvk.component.video.player.control;

public interface OnSizeChangedListener {
    void onSizeChanged(IPlayerController player, int width, int height, int pixelWidth, int pixelHeight);
}
