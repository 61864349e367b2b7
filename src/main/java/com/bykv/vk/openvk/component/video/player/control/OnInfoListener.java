package com.bykv.vk.openvk.component.video.player.control;

public interface OnInfoListener {
    boolean onInfo(IPlayerController player, int what, int extra);
}
