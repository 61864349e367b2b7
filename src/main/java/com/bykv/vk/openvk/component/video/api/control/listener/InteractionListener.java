package com.bykv.vk.openvk.component.video.api.control.listener;

/** Hears the user's taps on a player's controls; a player may take one and keep it. */
public interface InteractionListener {
}
